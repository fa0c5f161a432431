/*
 * Uploads each file row of one app in turn, stores the server ID from each reply, then starts
 * UploadJson for the same app. The file list is loaded when the task is built, and a dialog counts
 * finished files. The first failed request or unreadable reply stops the loop and shows a
 * lost-connection dialog instead.
 */
package com.lannoro.creator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.File;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile extends AsyncTask<Void, Integer, Boolean> {

    private ProgressDialog globalProgress;
    private Context context;
    private List<File> files;
    private App app;
    private boolean showQR;

    public UploadFile(Context context, App app, boolean showQR) {
        files = DBUtils.getAllFiles(app.getId());
        globalProgress = new DismissProgressDialog(context, this);
        this.context = context;
        this.app = app;
        this.showQR = showQR;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With no files, the dialog never shows and doInBackground returns true at once, so the
        // chain moves straight on to UploadJson.
        if (!files.isEmpty()) {
            globalProgress.setTitle(context.getString(R.string.upload_sound_video));
            globalProgress.setMessage(context.getString(R.string.please_wait_while_upload_all_sound_video_files));
            globalProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            globalProgress.setMax(files.size());
            globalProgress.setProgress(0);
            globalProgress.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        globalProgress.setProgress(values[0]);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        for (int i = 0; i < files.size(); i++) {
            File currentFile = files.get(i);
            String result = SystemUtils.postFileData(currentFile.getPath());
            Log.i("Fenis", "file " + result);
            // Null means postExecute failed or got a status other than 200; the remaining files
            // are not tried.
            if (result == null) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A false status skips the ID update, but the loop goes on. A reply without a
                // status key throws and ends the task with false. optLong stores 0 when the file
                // key is missing.
                if (json.getBoolean("status")) {
                    currentFile.setLannoroId(json.optLong("file"));
                    DBUtils.updateFile(currentFile);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // The count is one-based, so after the third of five files the bar reads 3 of 5.
            publishProgress(i + 1);

            // Checked after each file, so a back press in the dialog stops further uploads; a
            // cancelled task gets onCancelled, not onPostExecute.
            if (isCancelled()) {
                return null;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        globalProgress.dismiss();
        if (aBoolean != null) {
            if (!aBoolean) {
                new LostConnection(context).show();
            } else {
                new UploadJson(context, app, showQR).execute();
            }
        }
    }
}
