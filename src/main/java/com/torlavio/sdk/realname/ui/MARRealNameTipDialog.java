/*
 * Shows a titled message box with a single OK button that dismisses the box and then calls the
 * listener.
 */
package com.torlavio.sdk.realname.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MARRealNameTipDialog {

    public interface IRealNameTipClickListener {
        void onClicked();
    }

    /**
     * With cancelable false, only OK closes the dialog; with true, back or an outside touch can
     * close it without calling the listener.
     */
    public static void showDialog(Activity activity, String title, String content, boolean cancelable, final IRealNameTipClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClicked();
                    }
                })
                .show();
    }

}
