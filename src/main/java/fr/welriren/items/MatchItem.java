/*
 * Plain holder for one match, with a getter and a setter for each field except current, which can
 * only be set. Nothing is checked or copied: getSets hands back the stored list, so changes made
 * to that list change the match.
 */
package fr.welriren.items;

import java.util.ArrayList;

/**
 * One match: its two sides, its sets and the details of its statistics and live feeds. Every
 * field may be null (0 for the spectators) until it is set.
 */
public class MatchItem {

	private String id;
	private String current;
	private String matchDateTime;
	private String videoLink;
	private String firstReferee;
	private String secondReferee;
	/**
	 * Held as an int, so a value of 0 cannot tell an unset count from a match with no spectators.
	 */
	private int nbSpectators;
	/**
	 * The home side is teamItem and the guest side is guestItem, each of its own type.
	 */
	private HomeTeamItem teamItem;
	private GuestTeamItem guestItem;
	/**
	 * Kept as an ArrayList rather than a List, so callers get and give that concrete type.
	 */
	private ArrayList<SetItem> sets;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCurrent(String current) {
		this.current = current;
	}
	public String getMatchDateTime() {
		return matchDateTime;
	}
	public void setMatchDateTime(String matchDateTime) {
		this.matchDateTime = matchDateTime;
	}
	public String getVideoLink() {
		return videoLink;
	}
	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}
	public String getFirstReferee() {
		return firstReferee;
	}
	public void setFirstReferee(String firstReferee) {
		this.firstReferee = firstReferee;
	}
	public String getSecondReferee() {
		return secondReferee;
	}
	public void setSecondReferee(String secondReferee) {
		this.secondReferee = secondReferee;
	}
	public int getNbSpectators() {
		return nbSpectators;
	}
	public void setNbSpectators(int nbSpectators) {
		this.nbSpectators = nbSpectators;
	}
	public HomeTeamItem getTeamItem() {
		return teamItem;
	}
	public void setTeamItem(HomeTeamItem teamItem) {
		this.teamItem = teamItem;
	}
	public GuestTeamItem getGuestItem() {
		return guestItem;
	}
	public void setGuestItem(GuestTeamItem guestItem) {
		this.guestItem = guestItem;
	}
	public ArrayList<SetItem> getSets() {
		return sets;
	}
	public void setSets(ArrayList<SetItem> sets) {
		this.sets = sets;
	}
}
