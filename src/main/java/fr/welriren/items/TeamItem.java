/*
 * A changeable bean for one team that holds identity fields (id, name, club, league type),
 * ticketing and logo URLs, a download tag, ranking figures and the sets won in a given match.
 * Every value is a String, numeric ones included, and no setter parses or checks its input.
 * HomeTeamItem and GuestTeamItem extend it without changes. toString prints only the id, the name
 * and the won-set count.
 */
package fr.welriren.items;

public class TeamItem {

	/**
	 * This field name is capitalised; getId and setId map to it, and toString labels it Id.
	 */
	private String Id;
	private String name;
	private String numberWonSetInGivenMatch;
	private String club;
	private String leagueType;
	private String urlBilleterie;
	private String urlLogo;
	private String tagDl;
	/**
	 * Counts and rank are stored as text, so comparing them as Strings orders them by characters,
	 * putting "10" before "2"; parse them before any numeric use.
	 */
	private String rank;
	private String  matchPlayed;
	private String matchWon;
	private String matchLost;
	private String numberPoints; 

	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumberWonSetInGivenMatch() {
		return numberWonSetInGivenMatch;
	}
	public void setNumberWonSetInGivenMatch(String numberWonSetInGivenMatch) {
		this.numberWonSetInGivenMatch = numberWonSetInGivenMatch;
	}
	public String getClub() {
		return club;
	}
	public void setClub(String club) {
		this.club = club;
	}
	public String getLeagueType() {
		return leagueType;
	}
	public void setLeagueType(String leagueType) {
		this.leagueType = leagueType;
	}
	public String getUrlBilleterie() {
		return urlBilleterie;
	}
	public void setUrlBilleterie(String urlBilleterie) {
		this.urlBilleterie = urlBilleterie;
	}
	public String getUrlLogo() {
		return urlLogo;
	}
	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}
	public String getTagDl() {
		return tagDl;
	}
	public void setTagDl(String tagDl) {
		this.tagDl = tagDl;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getMatchPlayed() {
		return matchPlayed;
	}
	public void setMatchPlayed(String matchPlayed) {
		this.matchPlayed = matchPlayed;
	}
	public String getMatchWon() {
		return matchWon;
	}
	public void setMatchWon(String matchWon) {
		this.matchWon = matchWon;
	}
	public String getMatchLost() {
		return matchLost;
	}
	public void setMatchLost(String matchLost) {
		this.matchLost = matchLost;
	}
	public String getNumberPoints() {
		return numberPoints;
	}
	public void setNumberPoints(String numberPoints) {
		this.numberPoints = numberPoints;
	}
	
	
	
	/**
	 * Leaves out the club, league, URL, tag and ranking fields; a field that was never set prints
	 * as the text null.
	 */
	@Override
	public String toString() {
		return "TeamItem [Id=" + this.Id + ", name=" + this.name + ", numberWonSetInGivenMatch=" 
				+ this.numberWonSetInGivenMatch + "]";
	}
	
}
