package fr.welriren.items;

/**
 * One drawer entry: the id that MainActivity.onChildClick switches on and the title shown.
 */
public class NavDrawerItem {

	/**
	 * The adapter declares stable ids with this as the child id, so it must be unique across the
	 * drawer.
	 */
	private long id;
	private String title;

	public NavDrawerItem(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
