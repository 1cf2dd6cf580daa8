package fr.welriren.items;

/**
 * One set of a match, its scores and duration held as text as the feeds give them.
 */
public class SetItem {

	/**
	 * idSet has no getter.
	 */
	private String idSet;
	/**
	 * Scores and duration are text, so they must be parsed before being compared or added.
	 */
	private String homeScore;
	private String guestScore;
	private String durreSet;

	public void setIdSet(String idSet) {
		this.idSet = idSet;
	}
	public String getHomeScore() {
		return homeScore;
	}
	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}
	public String getGuestScore() {
		return guestScore;
	}
	public void setGuestScore(String guestScore) {
		this.guestScore = guestScore;
	}
	public String getDurreSet() {
		return durreSet;
	}
	public void setDurreSet(String durreSet) {
		this.durreSet = durreSet;
	}
}
