/*
 * Backs the drawer's expandable list with the sections passed in. Group rows show only the
 * section's drawable and child rows only the entry's title. A child's id is read from the entry,
 * so a click handler gets that id directly. When the list hands back an old view it is reused, so
 * each call sets the view's content again.
 */
package fr.welriren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.welriren.R;
import fr.welriren.items.NavDrawerItem;
import fr.welriren.items.NavDrawerSection;

import java.util.List;

/**
 * Drawer menu: one group per section showing its drawable, one child per entry showing its
 * title. A child's id is the entry's own id (101 to 306), which MainActivity switches on.
 */
public class NavDrawerSectionListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<NavDrawerSection> sections;

	public NavDrawerSectionListAdapter(Context context, List<NavDrawerSection> sections) {
		mContext = context;
		this.sections = sections;
	}

	@Override
	public int getGroupCount() {
		// The section list and each section's item list must be non-null; they are stored by
		// reference and read again on each call.
		return sections.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return sections.get(groupPosition).getSectionItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sections.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return sections.get(groupPosition).getSectionItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// For example, an entry built with id 204 gives child id 204 whatever its position, which
		// is why hasStableIds can answer true; two entries sharing an id give the same child id.
		return ((NavDrawerItem) getChild(groupPosition, childPosition)).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The context must be an Activity or this cast throws; inflating without a parent
			// drops the root layout parameters of the item layout.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.drawer_group_item), null);
		}
		((ImageView) convertView.findViewById(R.id.drawer_group_icon)).setImageResource(sections.get(groupPosition).getDrawableId());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getLayout(R.layout.drawer_child_item), null);
		}
		((TextView) convertView.findViewById(R.id.drawer_child_title)).setText(((NavDrawerItem) getChild(groupPosition, childPosition)).getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
