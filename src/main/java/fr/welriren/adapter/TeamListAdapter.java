/*
 * Displays teams in alphabetical order. Each row shows the team name and a logo loaded from the
 * team's logo URL. The list is sorted once, before ArrayAdapter stores it, so the positions
 * getView receives are positions in the sorted list.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.welriren.R;
import fr.welriren.items.TeamItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamListAdapter extends ArrayAdapter<TeamItem> {

    public TeamListAdapter(List<TeamItem> items, Context context) {
        // getView is overridden and inflates its own layout, so resource id 0 is not used for
        // these rows; the list handed on is the caller's own list, reordered in place.
        super(context, 0, getSortedList(items));

    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(getContext().getResources().getLayout(R.layout.team_list_view_item), null);
        }
        TextView namevw = (TextView) convertView.findViewById(R.id.team_name);
        ImageView imgvw = (ImageView) convertView.findViewById(R.id.team_logo);
        TeamItem item = getItem(pos);
        if (item != null) {
            // A null name shows as empty text, so a recycled row does not keep the previous team's
            // name.
            namevw.setText(item.getName() != null ? item.getName() : "");
            // Without a logo URL the image is cleared and its pending load cancelled, otherwise a
            // recycled row would show another team's logo.
            if (!TextUtils.isEmpty(item.getUrlLogo())) {
                Picasso.with(getContext()).load(item.getUrlLogo()).into(imgvw);
            } else {
                Picasso.with(getContext()).cancelRequest(imgvw);
                imgvw.setImageResource(0);
            }

        }
        return convertView;
    }

    // To sort the list alphabetically
    private static List<TeamItem> getSortedList(List<TeamItem> items) {
        // A null input yields a new empty list, so the adapter starts with no rows.
        if (items == null)
            items = new ArrayList<TeamItem>();
        else
            Collections.sort(items, new Comparator<TeamItem>() {
                @Override
                public int compare(TeamItem lhs, TeamItem rhs) {
                    // Null teams or names compare as equal to each other and sort before the
                    // named ones; comparison is case-sensitive.
                    int result = 0;
                    if (lhs != null && rhs != null && lhs.getName() != null && rhs.getName() != null) {
                        // String.compareTo orders by character code, so "Zebra" comes before
                        // "alpha" because 'Z' is 90 and 'a' is 97.
                        result = lhs.getName().compareTo(rhs.getName());
                    } else {
                        // Boolean.compare(false, true) is -1, which is what puts the side without
                        // a name first; two unnamed sides give 0.
                        result = Boolean.compare(lhs != null && lhs.getName() != null, rhs != null && rhs.getName() != null);
                    }
                    return result;
                }
            });
        return items;
    }
}
