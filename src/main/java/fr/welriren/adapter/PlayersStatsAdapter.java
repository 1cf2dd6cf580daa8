/*
 * Lists per-player statistics, one row per TeamMemberItem. Each row holds the number and name,
 * points, service total, errors and points, attack total and rate, and the CTR value. Rows
 * alternate in colour. The numeric values are turned into strings before setText, because setText
 * with an int would look up a string resource id instead of showing the number.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.items.TeamMemberItem;

import java.util.ArrayList;
import java.util.List;

public class PlayersStatsAdapter extends BaseAdapter {

    private List<TeamMemberItem> players;
    private Context mContext;

    public PlayersStatsAdapter(List<TeamMemberItem> players, Context mContext) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (players == null)
            this.players = new ArrayList<TeamMemberItem>();
        else
            this.players = players;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return players.get(position).getId();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // The context must be an Activity, since the cast is needed to reach its layout
            // inflater.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.list_view_stats_player_item), null);
        }

        ((TextView) convertView.findViewById(R.id.name_player)).setText(players.get(pos).getNumber() + " - " + players.get(pos).getName());
        ((TextView) convertView.findViewById(R.id.player_points)).setText(players.get(pos).getTotalPoint() + "");
        ((TextView) convertView.findViewById(R.id.total_service)).setText(players.get(pos).getServiceTotal() + "");
        ((TextView) convertView.findViewById(R.id.error_service)).setText(players.get(pos).getServiceError() + "");
        ((TextView) convertView.findViewById(R.id.point_service)).setText(players.get(pos).getServiceWin() + "");
        ((TextView) convertView.findViewById(R.id.total_attaque)).setText(players.get(pos).getSpikeTotal() + "");
        ((TextView) convertView.findViewById(R.id.rate_attaque)).setText(players.get(pos).getSpikeWinAverage() + "");
        ((TextView) convertView.findViewById(R.id.ctr_text)).setText(players.get(pos).getCTR() + "");

        // The background is set for both parities on every call because recycled rows keep the
        // colour of their previous position; positions 1, 3 and 5 get the light grey and 0, 2 and
        // 4 get white.
        if (pos % 2 == 1) {
            convertView.setBackgroundResource(R.color.grey_lnv_light);
        } else {
            convertView.setBackgroundResource(R.color.white);

        }

        return convertView;
    }
}
