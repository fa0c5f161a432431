/*
 * A progress dialog whose back button cancels its task, with interruption allowed, before closing
 * as usual; the task then gets onCancelled instead of onPostExecute.
 */
package com.lannoro.creator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class DismissProgressDialog extends ProgressDialog {

    private AsyncTask<Void, Integer, Boolean> task;

    public DismissProgressDialog(Context context, AsyncTask<Void, Integer, Boolean> task) {
        super(context);
        this.task = task;
    }

    @Override
    public void onBackPressed() {
        task.cancel(true);
        super.onBackPressed();
    }
}
