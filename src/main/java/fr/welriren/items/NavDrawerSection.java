/*
 * Groups NavDrawerItem entries under one drawable resource id. addSectionItem builds a new item
 * and appends it, and getSectionItems returns the live list, so a caller's changes to that list
 * show up here.
 */
package fr.welriren.items;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerSection {

	/**
	 * The list starts empty rather than null, so addSectionItem works at once; after
	 * setSectionItems(null), a later add would throw a NullPointerException.
	 */
	private List<NavDrawerItem> sectionItems = new ArrayList<NavDrawerItem>();
	private int drawableId;

	public NavDrawerSection(int idDrawable) {
		this.drawableId = idDrawable;
	}

	public void addSectionItem(long id, String title) {
		sectionItems.add(new NavDrawerItem(id, title));
	}

	public List<NavDrawerItem> getSectionItems() {
		return sectionItems;
	}

	public void setSectionItems(List<NavDrawerItem> sectionItems) {
		this.sectionItems = sectionItems;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	
}
