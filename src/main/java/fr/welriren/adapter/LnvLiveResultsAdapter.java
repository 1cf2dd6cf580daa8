/*
 * Shows live results in sections, one per league in the given list, with a league logo as each
 * header and one row per match. Each row shows both team names, the won-set score, both team logos
 * and, when the sets qualify, a line of per-set scores. Row counts check for a null list, a null
 * league and a null match list. Row filling runs inside a try block, so an exception leaves the
 * row partly filled instead of propagating. Tapping a row opens MatchDetailsActivity for that
 * match's id.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import fr.welriren.items.MatchItem;
import fr.welriren.items.SetItem;

import java.util.ArrayList;

public class LnvLiveResultsAdapter extends SectionAdapter {

    private Context mContext;
    private ArrayList<LeagueItem> leaguesItem;

    public LnvLiveResultsAdapter(Context context, ArrayList<LeagueItem> leagues) {
        mContext = context;
        leaguesItem = leagues;
    }

    @Override
    public int numberOfSections() {
        // The list must be non-null here, and one section is made per league entry.
        return leaguesItem.size();
    }

    @Override
    public int numberOfRows(int section) {
        // A league without a match list has no rows
        switch (section) {
            // Cases 0 to 2 read the league at the same index as the section, which is what the
            // default branch does, so section N always counts the matches of league N.
            case 0:
                if (leaguesItem != null && leaguesItem.get(0) != null && leaguesItem.get(0).getMatchs() != null) {
                    return leaguesItem.get(0).getMatchs().size();
                }
                return 0;
            case 1:
                if (leaguesItem != null && leaguesItem.get(1) != null && leaguesItem.get(1).getMatchs() != null) {
                    return leaguesItem.get(1).getMatchs().size();
                }
                return 0;
            case 2:
                if (leaguesItem != null && leaguesItem.get(2) != null && leaguesItem.get(2).getMatchs() != null) {
                    return leaguesItem.get(2).getMatchs().size();
                }
                return 0;
            // Past section 2, the section's own league gives the row count.
            default:
                if (leaguesItem != null && leaguesItem.get(section) != null && leaguesItem.get(section).getMatchs() != null) {
                    return leaguesItem.get(section).getMatchs().size();
                }
                return 0;
        }

    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section reports a header, including leagues with no matches.
        return true;
    }

    @Override
    public View getRowView(int section, int row, View convertView,
                           ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = ((Activity) mContext)
                    .getLayoutInflater();
            // The context must be an Activity for this cast to succeed.
            v = inflater.inflate(mContext.getResources().getLayout(
                    R.layout.league_live_result_item), null);
        }
        // Any exception while filling the row is swallowed, so the row keeps whatever it showed
        // before, possibly a recycled match; only the set results are cleared first.
        ((TextView) v.findViewById(R.id.all_set_results)).setText("");
        try {
            if (leaguesItem != null && leaguesItem.get(section) != null && leaguesItem.get(section).getMatchs() != null) {
                MatchItem matchItem = leaguesItem.get(section).getMatchs().get(row);
                TextView homeTeam = (TextView) v
                        .findViewById(R.id.home_team_name);
                homeTeam.setText(matchItem
                        .getTeamItem().getName());
                TextView resultText = (TextView) v.findViewById(R.id.result_text_view);
                // Won sets are joined home first, so home 3 and guest 0 gives "3 - 0".
                resultText.setText(matchItem
                        .getTeamItem().getNumberWonSetInGivenMatch()
                        + " - "
                        + matchItem
                        .getGuestItem().getNumberWonSetInGivenMatch());
                TextView guestTeam = (TextView) v
                        .findViewById(R.id.guest_team_name);
                guestTeam.setText(matchItem
                        .getGuestItem().getName());

                ImageView homeTeamlogo = (ImageView) v.findViewById(R.id.home_team);
                // Logo file names are TeamLogo_ followed by the team id and .jpg, for the home
                // team here and the guest team below.
                Picasso.with(mContext).load(
                        "http://logos.example:8080/lnv/TeamLogo/100/100/TeamLogo_"
                                + matchItem
                                .getTeamItem().getId() + ".jpg")
                        .into(homeTeamlogo);


                ImageView guestTeamLogo = (ImageView) v.findViewById(R.id.guest_team);
                Picasso.with(mContext).load(
                        "http://logos.example:8080/lnv/TeamLogo/100/100/TeamLogo_"
                                + matchItem
                                .getGuestItem().getId() + ".jpg")
                        .into(guestTeamLogo);

                //Set all Results
                String allSetResults = "";
                // Set scores are strings. A set is listed only if both scores are non-null and
                // neither is "0", so both unplayed sets and sets where one side scored zero are
                // left out.
                if(matchItem.getSets() != null && matchItem.getSets().size() > 0) {
                    // The five sets are read by fixed indexes 0 to 4. With a list shorter than
                    // five, get throws, the catch below ends the fill, and the set line stays
                    // blank as cleared above.
                    SetItem set1 = matchItem.getSets().get(0);
                    if (set1.getHomeScore() != null && !set1.getHomeScore().equals("0") && set1.getGuestScore() != null && !set1.getGuestScore().equals("0")) {
                        // Sets one to four end with a slash and set five does not. Five played
                        // sets 25-20, 23-25, 25-18, 20-25, 15-12 give
                        // "25-20/23-25/25-18/20-25/15-12", while three sets with sets four and
                        // five at "0" give "25-20/25-18/25-22/".
                        allSetResults += set1.getHomeScore() + "-" + set1.getGuestScore() + "/";
                    }
                    SetItem set2 = matchItem.getSets().get(1);
                    if (set2.getHomeScore() != null && !set2.getHomeScore().equals("0") && set2.getGuestScore() != null && !set2.getGuestScore().equals("0")) {
                        allSetResults += set2.getHomeScore() + "-" + set2.getGuestScore() + "/";
                    }
                    SetItem set3 = matchItem.getSets().get(2);
                    if (set3.getHomeScore() != null && !set3.getHomeScore().equals("0") && set3.getGuestScore() != null && !set3.getGuestScore().equals("0")) {
                        allSetResults += set3.getHomeScore() + "-" + set3.getGuestScore() + "/";
                    }
                    SetItem set4 = matchItem.getSets().get(3);
                    if (set4.getHomeScore() != null && !set4.getHomeScore().equals("0") && set4.getGuestScore() != null && !set4.getGuestScore().equals("0")) {
                        allSetResults += set4.getHomeScore() + "-" + set4.getGuestScore() + "/";
                    }
                    SetItem set5 = matchItem.getSets().get(4);
                    if (set5.getHomeScore() != null && !set5.getHomeScore().equals("0") && set5.getGuestScore() != null && !set5.getGuestScore().equals("0")) {
                        allSetResults += set5.getHomeScore() + "-" + set5.getGuestScore() ;
                    }

                    //Set results
                    if (!TextUtils.isEmpty(allSetResults)) {
                        TextView tvAllSetResults = (TextView) v.findViewById(R.id.all_set_results);
                        // The set line is written only here, after all five sets were read without
                        // an exception.
                        tvAllSetResults.setText(allSetResults);
                    }
                }
            }
        } catch (Exception e){

        }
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
                    R.layout.list_view_header_lnv_live_result), null);
        }

        ImageView headerImageView = (ImageView) v.findViewById(R.id.header_image_view);
        // Headers show the section's own league logo. An id other than LAF, LAM or LBM leaves the
        // image as it was on a recycled header.
        switch (leaguesItem.get(section).getLeagueId()) {
            case "LAF":
                headerImageView.setImageResource(R.drawable.logo_laf);
                break;

            case "LAM":
                headerImageView.setImageResource(R.drawable.logo_lam);
                break;

            case "LBM":
                headerImageView.setImageResource(R.drawable.logo_lbm);
                break;
            default:
                break;
        }

        return v;
    }


    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long rowId) {
        // After the base handler runs, the tapped match's id is passed to MatchDetailsActivity
        // under the "match_id" extra.
        super.onRowItemClick(parent, view, section, row, rowId);

        String idMatch = leaguesItem.get(section).getMatchs().get(row).getId();
        Intent i = new Intent(mContext, MatchDetailsActivity.class);
        i.putExtra("match_id", idMatch);
        mContext.startActivity(i);
    }
}
