package fr.welriren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Lays sections of rows out as one list: a header row before each section that has one, then the
 * section's rows. List positions count the header rows, so a section of n rows with a header
 * takes n + 1 positions. A click on a row reaches onRowItemClick with its section and row; header
 * clicks do nothing.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	/**
	 * Only asked for sections whose hasSectionHeaderView is true; the default is an empty view.
	 */
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(parent.getContext());
	}

	/**
	 * Called for a click on a row (never on a header); subclasses open the row's screen.
	 */
	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
		// Nothing by default: rows of a plain section list open no screen.
	}

	/**
	 * Maps a list position to {section, row}; row is -1 for a section header, and null is
	 * returned past the last row.
	 */
	private int[] getSectionAndRow(int position) {
		// Example: section 0 has a header and 2 rows, section 1 has 3 rows and no header. Position
		// 0 gives {0, -1}, 1 and 2 give {0, 0} and {0, 1}, 3 to 5 give {1, 0} to {1, 2}, and 6
		// gives null.
		for (int section = 0; section < numberOfSections(); section++) {
			if (hasSectionHeaderView(section)) {
				if (position == 0) {
					return new int[] { section, -1 };
				}
				// The header's position is used up before rows are counted.
				position--;
			}
			int rows = numberOfRows(section);
			if (position < rows) {
				return new int[] { section, position };
			}
			position -= rows;
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		// This is recomputed on every call. It must count headers exactly as getSectionAndRow
		// does, or positions drift.
		for (int section = 0; section < numberOfSections(); section++) {
			count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] place = getSectionAndRow(position);
		// Headers and positions past the end have no item.
		return place == null || place[1] < 0 ? null : getRowItem(place[0], place[1]);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when rows are added before a row. hasStableIds
		// keeps its false default.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Headers and rows are separate view types, so their views are never recycled into each
		// other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int[] place = getSectionAndRow(position);
		// A position past the end counts as a row.
		return place != null && place[1] < 0 ? TYPE_HEADER : TYPE_ROW;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each position, which is how header rows are
		// turned off.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] place = getSectionAndRow(position);
		// The list asks only for positions below getCount, so place is not null here.
		if (place[1] < 0) {
			return getSectionHeaderView(place[0], convertView, parent);
		}
		return getRowView(place[0], place[1], convertView, parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int[] place = getSectionAndRow(position);
		if (place != null && place[1] >= 0) {
			onRowItemClick(parent, view, place[0], place[1], id);
		}
	}
}
