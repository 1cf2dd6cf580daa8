/*
 * Wraps a single NotifSubscr; toString inserts that object's toString, or null when it was never
 * set.
 */
package fr.welriren.items.push;

public class PushInfo {

	private NotifSubscr notifsubscr;

	public NotifSubscr getNotifsubscr() {
		return notifsubscr;
	}

	public void setNotifsubscr(NotifSubscr notifSubscr) {
		this.notifsubscr = notifSubscr;
	}

	@Override
	public String toString() {
		return "PushInfo [notifsubscr=" + notifsubscr + "]";
	}
	
}
