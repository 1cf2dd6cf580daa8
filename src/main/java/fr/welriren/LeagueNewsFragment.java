package fr.welriren;

import android.os.Bundle;

import fr.welriren.tasks.GetAllNewsByLeagueJsonData;

/**
 * 
 * The news of one league: its top news in the carousel, the others in the grid
 * 
 */
public class LeagueNewsFragment extends NewsFragment {

	/**
	 * Used by the system when it recreates the fragment; the league comes back from the arguments.
	 */
	public LeagueNewsFragment() {
	}

	/**
	 * The league code is appended unescaped to the feed URL as league_id.
	 */
	public LeagueNewsFragment(String league) {
		// The league is kept in the arguments, not a field, so it survives the system recreating
		// the fragment through the empty constructor.
		Bundle args = new Bundle();
		args.putString("league_type", league);
		setArguments(args);
	}

	@Override
	protected void loadNews() {
		// This swaps the feed of all news for the feed of this one league. The view handling is
		// the same as in NewsFragment.
		new GetAllNewsByLeagueJsonData(getActivity(), this)
				.execute("http://feeds.example/app/feed/news/get.json?league_id="
						+ getArguments().getString("league_type"));
	}
}
