/*
 * Keeps at most one non-cancelable progress dialog. Showing a new one first dismisses any dialog
 * still showing, and hideDialog does nothing when none is showing.
 */
package com.prilaTo.progress_bar;

import android.app.Dialog;
import android.content.Context;

import com.prilaTo.R;

public class ProgressDialogClass {

    private Dialog dialog;

    public ProgressDialogClass(Context context) {
    }

    public void showProgressDialog(Context context) {
        hideDialog();
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
