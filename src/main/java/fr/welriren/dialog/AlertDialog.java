package fr.welriren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fr.welriren.R;

/**
 * The app's own dialog: a title, a message and one or two buttons, all given as string
 * resources. The negative button only closes the dialog; what the positive button does is set with
 * setPositiveButtonListener.
 */
public class AlertDialog extends Dialog {

	private Button positiveButton;

	public AlertDialog(Context context, int titleRes, int messageRes,
			int positiveRes) {
		this(context, titleRes, messageRes, positiveRes, 0);
	}

	/**
	 * A negativeRes of 0 leaves the dialog with the positive button only.
	 */
	public AlertDialog(Context context, int titleRes, int messageRes,
			int positiveRes, int negativeRes) {
		super(context);
		// This must come before setContentView. Requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert);

		((TextView) findViewById(R.id.alert_title)).setText(titleRes);
		((TextView) findViewById(R.id.alert_message)).setText(messageRes);
		positiveButton = (Button) findViewById(R.id.alert_positive_button);
		// Until setPositiveButtonListener is called, this button does nothing, not even close the
		// dialog.
		positiveButton.setText(positiveRes);

		Button negativeButton = (Button) findViewById(R.id.alert_negative_button);
		// 0 is never a valid resource id, so it marks the one-button dialog.
		if (negativeRes == 0) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeRes);
			negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * The listener replaces any earlier one; it must dismiss the dialog itself if it should close.
	 */
	public void setPositiveButtonListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
}
