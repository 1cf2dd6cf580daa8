/*
 * TextView that applies the shared normal typeface from LnvApplication in each of its three
 * constructors. The typeface is skipped when isInEditMode is true, as in the layout editor
 * preview, so the preview does not depend on LnvApplication.
 */
package fr.welriren.views.txt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.welriren.application.LnvApplication;

public class NormalTextView extends TextView {

	public NormalTextView(Context context, AttributeSet attrs, int defStyle) {
	
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	public NormalTextView(Context context, AttributeSet attrs) {

		super(context, attrs);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	public NormalTextView(Context context) {

		super(context);
		if (!isInEditMode()) {
			setTypeFace();
		}
	}

	private void setTypeFace() {
		this.setTypeface(LnvApplication.getNormalFont());
	}
}
