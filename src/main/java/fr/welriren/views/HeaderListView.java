package fr.welriren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import fr.welriren.adapter.SectionAdapter;

/**
 * A ListView filling this frame, showing a SectionAdapter's sections with their header rows.
 */
public class HeaderListView extends FrameLayout {

	private ListView mListView;

	public HeaderListView(Context context) {
		super(context);
		init(context);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mListView = new ListView(context);
		// The list fills the frame and is its only child.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The adapter also takes the list's clicks, turning them into section and row.
	 */
	public void setAdapter(SectionAdapter adapter) {
		// This compiles only because a SectionAdapter is also a click listener, so replacing the
		// adapter also replaces the click handling.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
	}

	/**
	 * Callers reach the inner list here, for example to click its rows.
	 */
	public ListView getListView() {
		return mListView;
	}
}
