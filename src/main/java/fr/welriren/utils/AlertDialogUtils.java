/*
 * Shows alert dialogs on the context given at construction. showSimpleAlert builds a
 * non-cancelable dialog from string resources, and its only button starts MainActivity and then
 * finishes the current screen. showAlert shows the given message under a fixed title and passes
 * the OK click to the caller's listener.
 */
package fr.welriren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import fr.welriren.MainActivity;
import fr.welriren.R;

public class AlertDialogUtils {

	private Context mContext;

	public AlertDialogUtils(Context context) {
		mContext = context;
	}

	public void showSimpleAlert() {
		AlertDialog ad = new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.popup_fav_team_chosed_title))
				.setMessage(
						mContext.getString(R.string.popup_fav_team_chosed_content))
				.setPositiveButton(mContext.getString(R.string.popup_fav_team_close),
						new DialogInterface.OnClickListener() {
							// The context is cast to Activity here, so showSimpleAlert needs an
							// Activity context.
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(mContext, MainActivity.class);
								mContext.startActivity(i);
								((Activity) mContext).finish();

							}
						}).setCancelable(false).create();
		ad.show();

	}

	public void showAlert(String msg, DialogInterface.OnClickListener listner) {
		AlertDialog ad = new AlertDialog.Builder(mContext).setMessage(msg)
				.setTitle("LNV").setPositiveButton("OK", listner).create();
		ad.show();
	}

}
