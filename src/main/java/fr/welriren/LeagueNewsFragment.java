package fr.welriren;

import fr.welriren.tasks.GetAllNewsByLeagueJsonData;

/**
 * 
 * The news of one league: its top news in the carousel, the others in the grid
 * 
 */
public class LeagueNewsFragment extends NewsFragment {

	private String leagueType = "";

	/**
	 * The league code is appended unescaped to the feed URL as league_id.
	 */
	public LeagueNewsFragment(String league) {
		this.leagueType = league;
	}

	@Override
	protected void loadNews() {
		new GetAllNewsByLeagueJsonData(getActivity(), this)
				.execute("http://feeds.example/app/feed/news/get.json?league_id="
						+ leagueType);
	}
}
