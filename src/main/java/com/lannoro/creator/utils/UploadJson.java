/*
 * Sends one app's data to the server and, on success, shows the upload results. doInBackground
 * serializes the app together with the device id and the stored user's email and password, then
 * posts it. It stores the returned id on the app in the database and keeps the reply, so
 * onPostExecute can pass it to UploadResults; a failure instead shows the lost-connection dialog.
 */
package com.lannoro.creator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.lannoro.creator.R;
import com.lannoro.creator.dao.AppDAO;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.User;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class UploadJson extends AsyncTask<Void, Integer, Boolean> {

    private ProgressDialog globalProgress;
    private Context context;

    private App app;
    private JSONObject resultJson;
    private boolean showQR;

    public UploadJson(Context context, App app, boolean showQR) {
        globalProgress = new DismissProgressDialog(context, this);
        this.context = context;
        this.app = app;
        this.showQR = showQR;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        globalProgress.setTitle(context.getString(R.string.upload_json));
        globalProgress.setMessage(context.getString(R.string.prease_wait_while_upload_json));
        globalProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar spins with no count or percentage, since doInBackground never publishes
        // progress.
        globalProgress.setProgressNumberFormat("");
        globalProgress.setProgressPercentFormat(null);
        globalProgress.setIndeterminate(true);
        globalProgress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            User user = DBUtils.getUser();

            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            AppDAO appDAO = new AppDAO(deviceId, app, user.getEmail(), user.getPassword());
            String jsonInString = new ObjectMapper().writeValueAsString(appDAO);

            String result = SystemUtils.postAppData(jsonInString);
            Log.i("Fenix", " " + result);

            // Kept in a field because onPostExecute, on the main thread, hands this reply to the
            // results dialog.
            resultJson = new JSONObject(result);

            // A false or missing status counts as failure before any id is saved.
            if (!resultJson.optBoolean("status")) {
                return false;
            }
            app.setLannoroId(resultJson.optLong("id"));
            DBUtils.updateApp(app);

            if (isCancelled()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        globalProgress.dismiss();

        // A null result, from the cancellation check, ends without any dialog.
        if (result == null) {
            return;
        }

        if (!result) {
            new LostConnection(context).show();
        } else {
            new UploadResults(context, app, resultJson, showQR).show();
        }

    }

}
