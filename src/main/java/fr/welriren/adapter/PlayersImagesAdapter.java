/*
 * Feeds a gallery of team member pictures. Each player's image is stored as a Base64 string and is
 * decoded into a bitmap when its view is built. When a player has no image, a placeholder is
 * chosen from the league type given at construction.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fr.welriren.R;
import fr.welriren.items.TeamMemberItem;

import java.util.List;

public class PlayersImagesAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeamMemberItem> players;
    private String leagueType;

    public PlayersImagesAdapter(Context mContext, List<TeamMemberItem> players, String leagueType) {
        this.mContext = mContext;
        this.players = players;
        this.leagueType = leagueType;
    }

    @Override
    public int getCount() {
        return this.players.size();
    }

    @Override
    public Object getItem(int position) {
        return this.players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the player's own id, so item ids follow the players rather than their positions.
        return this.players.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.gallerie_players_items), null);
        }

        // Decoding runs on every getView call, on the calling thread, with no cache. Base64.decode
        // throws IllegalArgumentException for malformed text. decodeByteArray returns null for
        // bytes that are not an image, which leaves the view empty.
        if (!TextUtils.isEmpty(this.players.get(position).getImageLink())) {
            byte[] decodeBase64;
            Bitmap decodedByte = null;
            decodeBase64 = Base64.decode(this.players.get(position).getImageLink(), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
            ((ImageView) convertView.findViewById(R.id.image_player)).setImageBitmap(decodedByte);
        } else {
            // The comparison ignores case, so "lbm" and "LAM" both get the first placeholder and
            // any other type gets the second; leagueType must not be null when a player has no
            // image.
            if (this.leagueType.equalsIgnoreCase("LBM") || this.leagueType.equalsIgnoreCase("LAM")) {
                ((ImageView) convertView.findViewById(R.id.image_player)).setImageResource(R.drawable.joueur_no);
            } else {
                ((ImageView) convertView.findViewById(R.id.image_player)).setImageResource(R.drawable.joueuse_no);
            }
        }
        return convertView;
    }
}
