/*
 * Shows match results grouped by league in a sectioned list. Each LeagueItem is one section. Its
 * header shows a banner image chosen by section index, the round name and a formatted date. Its
 * rows show the home and guest team names, their set score and both logos. The section and row
 * indexes the list passes in are used directly as indexes into the leagues list and each league's
 * match list. Tapping a row opens MatchDetailsActivity for that match. The context must be an
 * Activity, because both view builders cast it to get a layout inflater.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class LnvResultAdapter extends SectionAdapter {
    private Context mContext;

    /**
     * Shared by every method and held by reference, not copied; its order fixes the order of the
     * sections.
     */
    private ArrayList<LeagueItem> leaguesItem;

    public LnvResultAdapter(Context mContext, ArrayList<LeagueItem> leagues) {
        this.mContext = mContext;
        this.leaguesItem = leagues;
    }

    @Override
    public int numberOfSections() {
        return leaguesItem.size();
    }

    @Override
    public int numberOfRows(int section) {
        // Sections 0, 1 and 2 each take their row count from the size of that league's match list,
        // so a league with 7 matches gives 7 rows.
        switch (section) {
            case 0:
                section = leaguesItem.get(0).getMatchs().size();
                break;
            case 1:
                section = leaguesItem.get(1).getMatchs().size();
                break;
            case 2:
                section = leaguesItem.get(2).getMatchs().size();
                break;
        }
        return section;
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
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list offers no recycled view; a recycled one is
        // refilled below, so every field must be set again on each call.
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.league_result_item), null);
        }

        ((TextView) convertView.findViewById(R.id.home_team_name)).setText(leaguesItem.get(section).getMatchs().get(row).getTeamItem().getName());
        ((TextView) convertView.findViewById(R.id.result_text_view)).setText(leaguesItem.get(section).getMatchs().get(row).getTeamItem().getNumberWonSetInGivenMatch() + " - " + leaguesItem.get(section).getMatchs().get(row).getGuestItem().getNumberWonSetInGivenMatch());
        ((TextView) convertView.findViewById(R.id.guest_team_name)).setText(leaguesItem.get(section).getMatchs().get(row).getGuestItem().getName());

        // Logo addresses are built from the team id, so team 12 loads the file TeamLogo_12.jpg;
        // Picasso fetches it asynchronously and fills the ImageView when the download ends.
        Picasso.with(mContext).load("http://images.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + leaguesItem.get(section).getMatchs().get(row).getTeamItem().getId() + ".jpg").into((ImageView) convertView.findViewById(R.id.home_team));
        Picasso.with(mContext).load("http://images.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + leaguesItem.get(section).getMatchs().get(row).getGuestItem().getId() + ".jpg").into((ImageView) convertView.findViewById(R.id.guest_team));

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.list_view_header_lnv_result), null);
        }

        // Month names are read from the month_list resource on every header call and handed to the
        // date formatter together with the league's date string.
        String months[] = mContext.getResources().getStringArray(R.array.month_list);

        // Only the banner image differs between sections 0, 1 and 2; the title and date are filled
        // the same way in each case.
        switch (section) {
            case 0:
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelaf);
                ((TextView) convertView.findViewById(R.id.journee_title)).setText(leaguesItem.get(section).getRoundName());
                ((TextView) convertView.findViewById(R.id.journee_date)).setText(DateAndHoursUtils.convertStringToDateForTITLEHeader(leaguesItem.get(section).getMatchsDate(), months));

                break;
            case 1:
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelam);
                ((TextView) convertView.findViewById(R.id.journee_title)).setText(leaguesItem.get(section).getRoundName());
                ((TextView) convertView.findViewById(R.id.journee_date)).setText(DateAndHoursUtils.convertStringToDateForTITLEHeader(leaguesItem.get(section).getMatchsDate(), months));

                break;
            case 2:
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelbm);
                ((TextView) convertView.findViewById(R.id.journee_title)).setText(leaguesItem.get(section).getRoundName());
                ((TextView) convertView.findViewById(R.id.journee_date)).setText(DateAndHoursUtils.convertStringToDateForTITLEHeader(leaguesItem.get(section).getMatchsDate(), months));

        }
        return convertView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        // The base class handling runs first. Then the tapped row's match id is sent to
        // MatchDetailsActivity under the key match_id, the key a reader of this intent must use.
        super.onRowItemClick(parent, view, section, row, id);
        String idMatch = leaguesItem.get(section).getMatchs().get(row).getId();
        Intent i = new Intent(mContext, MatchDetailsActivity.class);
        i.putExtra("match_id", idMatch);
        mContext.startActivity(i);
    }

}
