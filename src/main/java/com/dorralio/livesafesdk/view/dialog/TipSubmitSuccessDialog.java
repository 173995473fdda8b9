package com.dorralio.livesafesdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;


/**
 * Shown over the chat once a tip is submitted: the organization's "submitted" message as title
 * and its chat invitation as body, closed with OK.
 */
public final class TipSubmitSuccessDialog {

    private final AlertDialog dialog;

    /**
     * The arguments swap roles: submittedMessage becomes the title and chatText the body.
     */
    public TipSubmitSuccessDialog(Context context, String chatText, String submittedMessage) {
        // setCancelable(true) lets Back close the dialog as well as OK.
        dialog = new AlertDialog.Builder(context)
                .setTitle(submittedMessage)
                .setMessage(chatText)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only closes the dialog. Nothing is reported back to the caller.
                        dialog.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
