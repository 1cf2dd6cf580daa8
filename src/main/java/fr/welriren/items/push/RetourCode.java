package fr.welriren.items.push;

/**
 * Return code of a subscription exchange; "ok" when the push server accepted it.
 */
public class RetourCode {

	private String code;

	/**
	 * Null when the answer carries no code. "ok".equals(getCode()) also handles null.
	 */
	public String getCode() {
		return code;
	}
}
