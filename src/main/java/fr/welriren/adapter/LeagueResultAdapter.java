/*
 * Lists league results in sections, one per entry of the given list. Each section is headed by a
 * round name, a formatted match date and a league banner, and has one row per match showing both
 * teams, the won-set score and both logos. The counting methods report zero for a null list or an
 * out-of-range section, so a missing or empty list gives an empty view. The header banner always
 * follows the first entry's league id, while the title and date follow the section's own entry.
 * Tapping a row opens MatchDetailsActivity with that match's id.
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

public class LeagueResultAdapter extends SectionAdapter {

	private Context mContext;
	private ArrayList<LeagueItem> leaguesItem;

	public LeagueResultAdapter(Context context, ArrayList<LeagueItem> leagues) {
		mContext = context;
		leaguesItem = leagues;
	}

	@Override
	public int numberOfSections() {
		// A null list counts as zero sections rather than being dereferenced.
		return leaguesItem != null ?leaguesItem.size(): 0;
	}

	@Override
	public int numberOfRows(int section) {
		// A section index at or past the list size yields zero rows, as does a null list.
		return leaguesItem != null && section < leaguesItem.size() ? leaguesItem.get(section).getMatchs().size() :0 ;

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
                    R.layout.league_result_item), null);
		}
		TextView homeTeam = (TextView) v
				.findViewById(R.id.home_team_name);
		homeTeam.setText(leaguesItem.get(section).getMatchs().get(row)
				.getTeamItem().getName());
		TextView resultText = (TextView) v.findViewById(R.id.result_text_view);
		// Home won sets come first, so 3 home and 2 guest gives "3 - 2".
		resultText.setText(leaguesItem.get(section).getMatchs().get(row)
				.getTeamItem().getNumberWonSetInGivenMatch()
				+ " - "
				+ leaguesItem.get(section).getMatchs().get(row)
						.getGuestItem().getNumberWonSetInGivenMatch());
		TextView guestTeam = (TextView) v
				.findViewById(R.id.guest_team_name);
		guestTeam.setText(leaguesItem.get(section).getMatchs().get(row)
				.getGuestItem().getName());

		ImageView homeTeamlogo = (ImageView) v.findViewById(R.id.home_team);
		// The logo file is TeamLogo_ followed by the team id and .jpg.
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
					R.layout.list_view_header_lnv_result), null);
		}

        // The month names are read from resources on each header build and handed to the date
        // formatter for the title date.
        String[] months = mContext.getResources().getStringArray(R.array.month_list);

		ImageView headerImageView = (ImageView) v.findViewById(R.id.header_image_view);
		// Every header uses entry 0's league id, so all sections share one banner. Ids other than
		// LAF, LAM and LBM leave the banner unchanged.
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
		TextView journeeTitle = (TextView) v
				.findViewById(R.id.journee_title);
		journeeTitle.setText(leaguesItem.get(section).getRoundName());
		
		TextView journeeDate = (TextView) v
				.findViewById(R.id.journee_date);
		journeeDate.setText(DateAndHoursUtils.convertStringToDateForTITLEHeader(leaguesItem.get(section).getMatchsDate(),months));

		return v;
	}


    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long rowId) {
        // After the base handler runs, the tapped match's id is sent under the "match_id" extra.
        super.onRowItemClick(parent, view, section, row, rowId);

        String idMatch = leaguesItem.get(section).getMatchs().get(row).getId();
        Intent i = new Intent(mContext, MatchDetailsActivity.class);
        i.putExtra("match_id", idMatch);
        mContext.startActivity(i);
    }
}
