/*
 * An alert dialog with a fixed title and a lost-connection message, whose single OK button only
 * dismisses it; the upload tasks show it when a step fails.
 */
package com.lannoro.creator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LostConnection extends AlertDialog {

    public LostConnection(Context context) {
        super(context);
        this.setTitle("Connections");
        this.setMessage("Connection was lost!");
        this.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });
    }
}
