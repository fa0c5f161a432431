/*
 * Registers the device with the backend when no user is stored yet, then hands on to image upload.
 * The background step sends the device's Android ID, saves the returned email and password as the
 * user, and reports success. If a user already exists, it does nothing and reports success.
 * Afterwards the progress dialog closes, and either a lost-connection dialog is shown or an
 * UploadImage task starts with the same app and QR flag.
 */
package com.lannoro.creator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.User;

import org.json.JSONObject;

public class DeviceRegister extends AsyncTask<Void, Integer, Boolean> {

    private ProgressDialog globalProgress;
    private Context context;
    private JSONObject json;
    private App app;
    private boolean showQR;

    public DeviceRegister(Context context, App app, boolean showQR) {
        globalProgress = new DismissProgressDialog(context, this);
        this.context = context;
        this.app = app;
        this.showQR = showQR;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This is the same check as in doInBackground, so the dialog appears only when a request
        // will be made.
        if (DBUtils.getUser() == null) {
            globalProgress.setTitle("Registration");
            globalProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            globalProgress.setProgressNumberFormat("");
            globalProgress.setProgressPercentFormat(null);
            globalProgress.setIndeterminate(true);
            globalProgress.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (DBUtils.getUser() == null) {
            try {
                String deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Log.i("Fenix REGISTER", " " + deviceId);
                json = new JSONObject(SystemUtils.postRegister(deviceId));
                // The response carries the account credentials, so only its keys are logged
                Log.i("Fenix REGISTER RES", " " + json.names());
                // optString yields an empty string rather than throwing, so a user is stored even
                // when the reply lacks one of these keys.
                DBUtils.addUser(new User(json.optString("email"), json.optString("password")));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Dismissing is harmless when the dialog was never shown because a user already existed.
        globalProgress.dismiss();
        if (aBoolean != null) {
            if (!aBoolean) {
                new LostConnection(context).show();
            } else {
                new UploadImage(context, app, showQR).execute();
            }
        }
    }
}
