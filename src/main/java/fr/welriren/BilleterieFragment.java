/*
 * Shows three league logos and, on a tap, opens ChooseTeamWithBilleterieLinkActivity with a
 * League_type extra of LAM, LBM or LAF to match the tapped logo. The request for the full team
 * list starts in onCreate, before any view exists, so it runs once per fragment instance and not
 * on every view rebuild.
 */
package fr.welriren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.welriren.tasks.GetListTeamWithLinkBilletterieJsonData;

public class BilleterieFragment extends Fragment {

	private ImageView lamImage;
	private ImageView lbmImage;
	private ImageView lafImage;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Started here and not in onCreateView, so recreating the view after a back-stack return
		// does not fetch the list again.
		new GetListTeamWithLinkBilletterieJsonData(getActivity()).execute("http://sports-feed.example/app/feed/list_team/list_team_all.json");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_billeterie,
				container, false);
		
		lamImage = (ImageView) view.findViewById(R.id.logo_lam);
		lbmImage = (ImageView) view.findViewById(R.id.logo_lbm);
		lafImage = (ImageView) view.findViewById(R.id.logo_laf);
		
		// The three listeners differ only in the League_type string they send.
		lamImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChooseTeamWithBilleterieLinkActivity.class);
				intent.putExtra("League_type", "LAM");
				startActivity(intent);
			}
		});
		
lbmImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChooseTeamWithBilleterieLinkActivity.class);
				intent.putExtra("League_type", "LBM");
				startActivity(intent);
			}
		});

lafImage.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ChooseTeamWithBilleterieLinkActivity.class);
		intent.putExtra("League_type", "LAF");
		startActivity(intent);
	}
});

		return view;
	}

}
