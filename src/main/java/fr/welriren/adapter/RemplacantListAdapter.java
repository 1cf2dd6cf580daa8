/*
 * Lists team members with their name and role, striping rows white and light blue by position.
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

public class RemplacantListAdapter extends BaseAdapter {

    private List<TeamMemberItem> players;
    private Context mContext;

    public RemplacantListAdapter(List<TeamMemberItem> players, Context mContext) {
        // A null list becomes an empty one, so the list shows no rows.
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // Any exception raised while inflating or filling the row is caught and ignored, and
        // convertView is returned as it stands at that point.
        try {
            if (convertView == null) {
                convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.list_view_remplacant_item), null);
            }
            ((TextView) convertView.findViewById(R.id.remplacant_name)).setText(players.get(pos).getName());
            ((TextView) convertView.findViewById(R.id.remplacent_poste)).setText(players.get(pos).getRole());

            // Both branches set a colour because recycled views keep their old background;
            // position 0 is white, 1 light blue, 2 white again.
            if (pos % 2 == 0) {
                convertView.setBackgroundResource(R.color.white);
            } else {
                convertView.setBackgroundResource(R.color.blue_light_lnv);

            }

        } catch (Exception e) {
        }
        return convertView;
    }
}
