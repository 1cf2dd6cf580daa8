/*
 * Plain holder for one player, with a getter and a setter for each field except size, which can
 * only be set. No setter checks its value, so negative numbers or empty texts are stored as given.
 */
package fr.welriren.items;

/**
 * One player of a team: identity, place in the composition and figures of a match. Numbers stay 0
 * and texts null until they are set.
 */
public class TeamMemberItem {

	/**
	 * An int here, while MatchItem keeps its id as a String.
	 */
	private int id;
	private String name;
	private String role;
	private int position;
	private int number;
	/**
	 * Birthday, nationality and size are kept as text, so they are never parsed or checked here.
	 */
	private String birthday;
	private String nationality;
	private String size;
	private String imageLink;
	/**
	 * The match figures are whole counts, and nothing here ties them together, so a service error
	 * count above the service total is stored as given.
	 */
	private int totalPoint;
	private int serviceTotal;
	private int serviceError;
	private int serviceWin;
	private int spikeTotal;
	/**
	 * Unlike the other figures this one is a long, so an average is held without any fractional
	 * part.
	 */
	private long spikeWinAverage;
	private int CTR;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getImageLink() {
		return imageLink;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	public int getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
	public int getServiceTotal() {
		return serviceTotal;
	}
	public void setServiceTotal(int serviceTotal) {
		this.serviceTotal = serviceTotal;
	}
	public int getServiceError() {
		return serviceError;
	}
	public void setServiceError(int serviceError) {
		this.serviceError = serviceError;
	}
	public int getServiceWin() {
		return serviceWin;
	}
	public void setServiceWin(int serviceWin) {
		this.serviceWin = serviceWin;
	}
	public int getSpikeTotal() {
		return spikeTotal;
	}
	public void setSpikeTotal(int spikeTotal) {
		this.spikeTotal = spikeTotal;
	}
	public long getSpikeWinAverage() {
		return spikeWinAverage;
	}
	public void setSpikeWinAverage(long spikeWinAverage) {
		this.spikeWinAverage = spikeWinAverage;
	}
	public int getCTR() {
		return CTR;
	}
	public void setCTR(int CTR) {
		this.CTR = CTR;
	}
}
