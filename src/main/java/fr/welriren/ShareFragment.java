/*
 * Shows a share icon that, when tapped, sends a plain text message with a subject and a store link
 * to an app that handles ACTION_SEND.
 */
package fr.welriren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ShareFragment extends Fragment {
    private ImageView shareBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_share, container, false);
        shareBtn = (ImageView) result.findViewById(R.id.share_icon);


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // text/plain is the type matched against receiving apps, and both extras are plain
                // strings.
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Retrouvez les Ligue AM, Ligue AF et Ligue BM sur l'application LNV!");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Retrouvez les ligues AM,Ligue AF et Ligue BM sur l'application LNV! Actus, infos, matchs en live et en vidéo sur votre mobile."
                        + " Choisissez votre équipe préférée et suivez-la partout ou vous allez.\n https://play.google.com/store/apps/details?id=fr.welriren&hl=fr");
                // The intent is started directly, with no chooser wrapped around it, so the
                // system's usual resolution picks the receiving app.
                startActivity(sharingIntent);
            }


        });
        return result;
    }
}
