/*
 * Holds one notification subscription as three parts: a SecurityInfo, a NotifInfo and a
 * RetourCode, each set and read through plain accessors. toString nests each part's own toString,
 * and a part that was never set prints as null.
 */
package fr.welriren.items.push;

public class NotifSubscr {

	private SecurityInfo securityinfo;
	private NotifInfo notifinfo;
	/**
	 * The field is named returncode even though its type is RetourCode, and its accessors use the
	 * returncode spelling.
	 */
	private RetourCode returncode;
	
	
	public SecurityInfo getSecurityinfo() {
		return securityinfo;
	}
	public void setSecurityinfo(SecurityInfo securityinfo) {
		this.securityinfo = securityinfo;
	}
	public NotifInfo getNotifinfo() {
		return notifinfo;
	}
	public void setNotifinfo(NotifInfo notifinfo) {
		this.notifinfo = notifinfo;
	}
	
	
	

	public RetourCode getReturncode() {
		return returncode;
	}
	public void setReturncode(RetourCode returncode) {
		this.returncode = returncode;
	}
	@Override
	public String toString() {
		return "NotifSubscr [securityinfo=" + securityinfo + ", notifinfo=" + notifinfo + ", returncode=" + returncode
				+ "]";
	}
}
