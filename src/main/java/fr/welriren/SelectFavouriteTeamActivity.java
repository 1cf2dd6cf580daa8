/*
 * Lets the user pick one of three leagues by its logo. Each logo opens
 * ChooseFavouriteTeamByLeagueActivity with the league code LAM, LBM or LAF in the League_type
 * extra. onCreate also starts GetListTeamJsonData on the full team list feed, handing it this
 * activity.
 */
package fr.welriren;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import fr.welriren.tasks.GetListTeamJsonData;

public class SelectFavouriteTeamActivity extends ActionBarActivity {
	private ImageView lamImage;
	private ImageView lbmImage;
	private ImageView lafImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar colour is set only on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.blue));
		}
		setContentView(R.layout.activity_search_team);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header_action_bar));



		// initView must run first, because initEvent sets listeners on the three image fields that
		// initView fills, and those fields are null until then.
		initView();
		initEvent();

		// The team list download runs in the background while the logos are already clickable.
		GetListTeamJsonData getListTeam  = new GetListTeamJsonData(this);
		getListTeam.execute("http://feeds.example/Ligue_National_de_Volley/feed/list_team/list_team_all.json");

    }
	
	private void initEvent() {
		lamImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent searchByLeague= new Intent(SelectFavouriteTeamActivity.this, ChooseFavouriteTeamByLeagueActivity.class);
				searchByLeague.putExtra("League_type", "LAM");
				startActivity(searchByLeague);
			}
		});
		
		lbmImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent searchByLeague= new Intent(SelectFavouriteTeamActivity.this, ChooseFavouriteTeamByLeagueActivity.class);
				searchByLeague.putExtra("League_type", "LBM");
				startActivity(searchByLeague);	
			}
		});
		
		lafImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent searchByLeague= new Intent(SelectFavouriteTeamActivity.this, ChooseFavouriteTeamByLeagueActivity.class);
				searchByLeague.putExtra("League_type", "LAF");
				startActivity(searchByLeague);	
			}
		});
	}

	private void initView() {
		lamImage = (ImageView) findViewById(R.id.logo_lam);
		lbmImage = (ImageView) findViewById(R.id.logo_lbm);
		lafImage = (ImageView) findViewById(R.id.logo_laf);
  }
	
}
