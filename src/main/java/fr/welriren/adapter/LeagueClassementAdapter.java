/*
 * Shows a league standings table as a single section built from the first league in the given
 * list, and any further entries are not read. Each row is one team from that league's team list,
 * showing its rank, name, logo, matches played, won and lost, and points. The header shows a
 * banner chosen by the league id. Rank comes only from list position, so the team list must
 * already be in standings order.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.R;
import fr.welriren.items.LeagueItem;

import java.util.ArrayList;

public class LeagueClassementAdapter extends SectionAdapter {

	private Context mContext;
	private ArrayList<LeagueItem> leaguesItem;

	public LeagueClassementAdapter(Context context, ArrayList<LeagueItem> leagues) {
		mContext = context;
		leaguesItem = leagues;
	}

	@Override
	public int numberOfSections() {
		// Only one section exists and every lookup uses leaguesItem.get(0), so the list must hold
		// at least one league.
		return 1;
	}

	@Override
	public int numberOfRows(int section) {
		return leaguesItem.get(0).getTeams().size();
	}

	@Override
	public Object getRowItem(int section, int row) {
		return null;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			v = inflater.inflate(mContext.getResources().getLayout(
					R.layout.list_view_classement_item), null);
		}

		TextView teamName = (TextView) v.findViewById(R.id.classement_team_name);
		teamName.setText(leaguesItem.get(0).getTeams().get(row).getName());

		TextView numberWonMatch = (TextView) v.findViewById(R.id.number_match_gagne);
		// Counts are turned into strings first, because passing an int to setText would be taken
		// as a string resource id.
		String matchWon = String.valueOf(leaguesItem.get(0).getTeams().get(row).getMatchWon());
		numberWonMatch.setText(matchWon);

		TextView numberPlayedMatch = (TextView) v.findViewById(R.id.number_match_joue);
		String matchPlayed = String.valueOf(leaguesItem.get(0).getTeams().get(row).getMatchPlayed());
		numberPlayedMatch.setText(matchPlayed);

		TextView lostedMatch = (TextView) v.findViewById(R.id.number_match_perdu);
		String matchLost = String.valueOf(leaguesItem.get(0).getTeams().get(row).getMatchLost());
		lostedMatch.setText(matchLost);

		TextView numberPointCollected = (TextView) v.findViewById(R.id.number_points_collected);
		String teamPoint = String.valueOf(leaguesItem.get(0).getTeams().get(row).getNumberPoints());
		numberPointCollected.setText(teamPoint);

		ImageView homeTeamlogo = (ImageView) v.findViewById(R.id.logo_team_classement);
		// The logo URL ends in TeamLogo_ followed by the team id and .jpg.
		Picasso.with(mContext).load("http://logos.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + leaguesItem.get(0).getTeams().get(row).getId() + ".jpg").into(homeTeamlogo);

		// Rank is the zero-based row plus one, so row 0 shows "1. " and row 9 shows "10. ".
		int indice = row + 1;
		TextView indiceRow = (TextView) v.findViewById(R.id.indice_row);
		String indiceString = String.valueOf(indice);
		indiceRow.setText(indiceString + ". ");
		
		return v;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			v = inflater.inflate(mContext.getResources().getLayout(
					R.layout.listview_header_classement), null);
		}

		// Header Image View 
		ImageView headerImageView = (ImageView) v.findViewById(R.id.header_image_view);
		// League ids other than LAF, LAM or LBM leave the banner as it was, including a banner
		// left on a recycled header.
		switch (leaguesItem.get(0).getLeagueId()) {
		case "LAF":
			headerImageView.setImageResource(R.drawable.home_header_tablelaf);
			break;

		case "LAM":
			headerImageView.setImageResource(R.drawable.home_header_tablelam);
			break;

		case "LBM":
			headerImageView.setImageResource(R.drawable.home_header_tablelbm);
			break;
		default:
			break;
		}
		return v;
	}
}
