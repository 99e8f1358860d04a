/*
 * Builds and shows a dialog whose title, layout, views and tips are looked up by name through
 * ResourceHelper. Submitting trims both fields and rejects blanks with a toast. Otherwise it sends
 * the user ID, name and ID number to RealNameRegister. Success closes the dialog and passes the
 * returned info to URNRule; failure re-enables the button and shows a tip. Both outcomes go
 * through runOnMainThread, so the views are changed on the UI thread whichever thread calls the
 * listener.
 */
package com.torlavio.sdk.realname.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.realname.data.RealNameInfo;
import com.torlavio.sdk.realname.protocol.RealNameRegister;
import com.torlavio.sdk.realname.protocol.base.IRealNameResultListener;
import com.torlavio.sdk.realname.rule.URNRule;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.verify.UToken;

/**
 * 实名认证界面：姓名 + 身份证号，提交到服务器登记
 */
public class MARRealNameDialog {

    public static void showDialog(final Activity activity, final UToken userInfo) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(ResourceHelper.getString(activity, "R.string.mar_rn_dialog_title"));
        // Back press and outside touch cannot close it; in this code only a successful
        // registration dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(ResourceHelper.getIdentifier(activity, "R.layout.mar_rn_dialog_layout"));
        final EditText nameEdit = dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.mar_rn_name"));
        final EditText idCardEdit = dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.mar_rn_idcard"));
        dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id.mar_rn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                // Checked after trim, so whitespace-only input counts as empty and no request is
                // sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    showTip(activity, "R.string.mar_rn_empty");
                    return;
                }
                // Disabled during the request to block repeat submissions; only the failure path
                // turns it back on, because success dismisses the dialog.
                v.setEnabled(false);
                RealNameRegister.start(userInfo.getUserID(), name, idCard, new IRealNameResultListener() {
                    @Override
                    public void onRealNameSuccess(final RealNameInfo info) {
                        MARSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                URNRule.getInstance().startRule(info);
                            }
                        });
                    }

                    @Override
                    public void onRealNameFailed() {
                        MARSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                                showTip(activity, "R.string.mar_rn_failed");
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    private static void showTip(Activity activity, String name) {
        Toast.makeText(activity, ResourceHelper.getString(activity, name), Toast.LENGTH_SHORT).show();
    }

}
