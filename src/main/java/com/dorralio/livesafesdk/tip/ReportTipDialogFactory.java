/*
 * Builds two alert dialogs: an exit warning whose exit button runs the caller's listener, and an
 * upload-failure notice with one button that runs the caller's listener.
 */
package com.dorralio.livesafesdk.tip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorralio.livesafesdk.R;

class ReportTipDialogFactory {

    /**
     * Shared by every exit warning, so its cancel button only dismisses and the caller's listener
     * runs only on exit.
     */
    private static DialogInterface.OnClickListener simpleOnClickListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    static AlertDialog exitWarning(Context context, DialogInterface.OnClickListener onClickExit) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.activity_report_tip_popup_exit_msg)
                .setCancelable(true)
                .setPositiveButton(R.string.exit, onClickExit)
                .setNegativeButton(R.string.cancel, simpleOnClickListener)
                .create();
    }

    /**
     * Cancelable, so the back key closes it without calling onClick.
     */
    static AlertDialog tipSubmitFailed(Context context, DialogInterface.OnClickListener onClick) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.activity_report_tip_upload_failed_popup_title)
                .setMessage(R.string.activity_report_tip_upload_failed_popup_message)
                .setCancelable(true)
                .setPositiveButton(R.string.activity_report_tip_upload_failed_popup_dismiss_button, onClick)
                .create();
    }
}
