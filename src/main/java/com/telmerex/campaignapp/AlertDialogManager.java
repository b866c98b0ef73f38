package com.telmerex.campaignapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a simple alert with a title, a message and an OK button that closes it.
 */
public class AlertDialogManager {

	/**
	 * A null status leaves the dialog with no icon set, since only a non-null value picks one.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status picks the icon: true for information, false for an error
		if (status != null)
			alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		// The OK button only dismisses the dialog, so nothing about the tap reaches the caller.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
