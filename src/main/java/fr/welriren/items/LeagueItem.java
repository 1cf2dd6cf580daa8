package fr.welriren.items;

import java.util.List;

/**
 * One league block of a feed: a round of matches, a month of a club's matches, or the teams of a
 * ranking. Every field may be null until it is set.
 */
public class LeagueItem {

	/**
	 * leagueName has no getter.
	 */
	private String leagueId;
	private String leagueName;
	private String matchsDate;
	private String roundName;
	private String matchMonth;
	/**
	 * The lists are stored as given, not copied, so later changes by the caller show here.
	 */
	private List<MatchItem> matchs;
	private List<TeamItem> teams;

	public String getLeagueId() {
		return leagueId;
	}
	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}
	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}
	public String getMatchsDate() {
		return matchsDate;
	}
	public void setMatchsDate(String matchsDate) {
		this.matchsDate = matchsDate;
	}
	public String getRoundName() {
		return roundName;
	}
	public void setRoundName(String roundName) {
		this.roundName = roundName;
	}
	public String getMatchMonth() {
		return matchMonth;
	}
	public void setMatchMonth(String matchMonth) {
		this.matchMonth = matchMonth;
	}
	public List<MatchItem> getMatchs() {
		return matchs;
	}
	public void setMatchs(List<MatchItem> matchs) {
		this.matchs = matchs;
	}
	public List<TeamItem> getTeams() {
		return teams;
	}
	public void setTeams(List<TeamItem> teams) {
		this.teams = teams;
	}
}
