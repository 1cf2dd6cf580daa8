/*
 * Lays out a sectioned match list in which each section is one league from the list given to the
 * constructor and each row is one of that league's matches. The section header shows the league's
 * match month and a banner picked by league id. Each row shows both team names, the won-set score,
 * the match date and time, and both team logos. Because getRowItem returns null, row data is read
 * straight from the shared league list by section and row index. Tapping a row opens
 * MatchDetailsActivity for that match.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.MatchDetailsActivity;
import fr.welriren.R;
import fr.welriren.items.LeagueItem;
import fr.welriren.utils.DateAndHoursUtils;

import java.util.ArrayList;

public class ClubMatchListAdapter extends SectionAdapter {

	private Context mContext;
	/**
	 * The caller's list itself is kept, not a copy, and counts and rows are read from it on every
	 * call.
	 */
	private ArrayList<LeagueItem> leaguesItem;

	public ClubMatchListAdapter(Context context, ArrayList<LeagueItem> leagues) {
		mContext = context;
		leaguesItem = leagues;
	}

	@Override
	public int numberOfSections() {
		return leaguesItem.size();
	}

	@Override
	public int numberOfRows(int section) {
		return leaguesItem.get(section).getMatchs().size();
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
		// A recycled row keeps its inflated layout, and every field below is overwritten for the
		// new match.
		if (v == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			v = inflater.inflate(mContext.getResources().getLayout(
					R.layout.list_view_single_team_result_item), null);
		}
		TextView homeTeam = (TextView) v
				.findViewById(R.id.home_team_name);
		homeTeam.setText(leaguesItem.get(section).getMatchs().get(row)
				.getTeamItem().getName());
		TextView resultText = (TextView) v.findViewById(R.id.result_text_view);
		// The score reads home sets first, then guest sets, so a 3 to 1 home win shows "3 - 1".
		resultText.setText(leaguesItem.get(section).getMatchs().get(row)
				.getTeamItem().getNumberWonSetInGivenMatch()
				+ " - "
				+ leaguesItem.get(section).getMatchs().get(row)
						.getGuestItem().getNumberWonSetInGivenMatch());
		TextView guestTeam = (TextView) v
				.findViewById(R.id.guest_team_name);
		guestTeam.setText(leaguesItem.get(section).getMatchs().get(row)
				.getGuestItem().getName());
		
		// Date
		TextView matchDate = (TextView) v.findViewById(R.id.match_date);
		matchDate.setText(DateAndHoursUtils.convertStringToDateTime(leaguesItem.get(section).getMatchs().get(row).getMatchDateTime()));
		

		ImageView homeTeamlogo = (ImageView) v.findViewById(R.id.home_team);
		// Each logo URL ends in TeamLogo_ followed by the team id and .jpg, so id 42 gives
		// TeamLogo_42.jpg.
		Picasso.with(mContext).load(
				"http://logos.example:8080/lnv/TeamLogo/100/100/TeamLogo_"
						+ leaguesItem.get(section).getMatchs().get(row)
								.getTeamItem().getId() + ".jpg")
						.into(homeTeamlogo);
		
		
		ImageView guestTeamLogo = (ImageView) v.findViewById(R.id.guest_team);
		Picasso.with(mContext).load(
				"http://logos.example:8080/lnv/TeamLogo/100/100/TeamLogo_"
						+ leaguesItem.get(section).getMatchs().get(row)
								.getGuestItem().getId() + ".jpg")
						.into(guestTeamLogo);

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
					R.layout.list_view_header_result_team), null);
		}

		TextView journeeDate = (TextView) v
				.findViewById(R.id.journee_date);
		journeeDate.setText(leaguesItem.get(section).getMatchMonth());

		ImageView headerImageView = (ImageView) v.findViewById(R.id.header_image_view);
		// A league id other than LAF, LAM or LBM leaves the image untouched, so a recycled header
		// keeps its previous banner. A null id makes this string switch throw
		// NullPointerException.
		switch (leaguesItem.get(section).getLeagueId()) {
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


    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long rowId) {
        // The base handler runs first, then the tapped match's id is passed under the "match_id"
        // extra.
        super.onRowItemClick(parent, view, section, row, rowId);

        String idMatch = leaguesItem.get(section).getMatchs().get(row).getId();
        Intent i = new Intent(mContext, MatchDetailsActivity.class);
        i.putExtra("match_id", idMatch);
        mContext.startActivity(i);
    }
}
