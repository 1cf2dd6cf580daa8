/*
 * Shows the teams of one league under a single header. Only the first LeagueItem is read: its
 * teams become the rows, each with a name and a logo, and the header banner follows the first
 * team's league type. numberOfRows guards against a missing or empty list. The other row methods
 * index the first league directly, so they rely on being called only for rows that count reported.
 * Tapping a row opens TeamDetailsActivity for that team.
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

import fr.welriren.R;
import fr.welriren.TeamDetailsActivity;
import fr.welriren.items.LeagueItem;

import java.util.ArrayList;

public class TeamHeaderListAdapter extends SectionAdapter {

    private Context mContext;

    /**
     * Only element 0 is ever read; further leagues in the list are ignored.
     */
    private ArrayList<LeagueItem> leaguesItem;

    public TeamHeaderListAdapter(Context mContext, ArrayList<LeagueItem> leagues) {
        this.mContext = mContext;
        this.leaguesItem = leagues;
    }

    @Override
    public int numberOfSections() {
        return 1;
    }

    @Override
    public int numberOfRows(int section) {
        // Returns 0 when the list is null, when it is empty, or when its first league has no
        // teams.
        return (leaguesItem != null && leaguesItem.size() > 0 && leaguesItem.get(0).getTeams() != null ? leaguesItem.get(0).getTeams().size() : 0);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return leaguesItem.get(0).getTeams().get(row);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.list_view_simple_header), null);

        }

        ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelam);

        // Reads the league type of the first team; the default image set just above stays when
        // there is no team, no type or an unknown type.
        String leagueType = numberOfRows(section) > 0 ? leaguesItem.get(0).getTeams().get(0).getLeagueType() : null;
        // The String switch is case-sensitive, so a lower-case "laf" keeps the default banner; the
        // null check is needed because switching on a null String throws NullPointerException.
        switch (leagueType != null ? leagueType : "") {
            case "LAF":
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelaf);
                break;
            case "LAM":
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelam);
                break;
            case "LBM":
                ((ImageView) convertView.findViewById(R.id.header_image_view)).setImageResource(R.drawable.home_header_tablelbm);
                break;
        }

        return convertView;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.list_view_team_with_header_item), null);
        }

        ((TextView) convertView.findViewById(R.id.team_name)).setText(leaguesItem.get(0).getTeams().get(row).getName());
        // The logo address is built from the team id, so team 5 loads TeamLogo_5.jpg, and Picasso
        // puts it into the row's ImageView once loaded.
        Picasso.with(mContext).load("http://images.example:8080/lnv/TeamLogo/100/100/TeamLogo_" + leaguesItem.get(0).getTeams().get(row).getId() + ".jpg").into((ImageView) convertView.findViewById(R.id.team_logo));

        return convertView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        // Passes the tapped team's id and league type under the keys team_id and league_type, and
        // runs the base class click handling only after the activity has been started.
        Intent i = new Intent(mContext, TeamDetailsActivity.class);
        i.putExtra("team_id", leaguesItem.get(0).getTeams().get(row).getId());
        i.putExtra("league_type", leaguesItem.get(0).getTeams().get(row).getLeagueType());
        mContext.startActivity(i);
        super.onRowItemClick(parent, view, section, row, id);
    }

}
