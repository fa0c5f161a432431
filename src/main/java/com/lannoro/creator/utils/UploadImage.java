/*
 * Uploads each stored image of one app in turn, then hands over to the file upload. The
 * constructor reads the app's images from the database, and onPreExecute sizes a horizontal
 * progress dialog to that count. doInBackground posts each image and saves the server's id back to
 * the database. onPostExecute then either reports a lost connection or starts UploadFile with the
 * same app and QR flag, so the images go up before the files.
 */
package com.lannoro.creator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImage extends AsyncTask<Void, Integer, Boolean> {

    private ProgressDialog globalProgress;
    private Context context;

    private List<Image> images;
    private App app;
    private boolean showQR;

    public UploadImage(Context context, App app, boolean showQR) {
        images = DBUtils.getAllImage(app.getId());
        globalProgress = new DismissProgressDialog(context, this);
        this.context = context;
        this.app = app;
        this.showQR = showQR;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // With no images the dialog stays hidden; the loop then does nothing and the task goes
        // straight on to UploadFile.
        if (!images.isEmpty()) {
            globalProgress.setTitle(context.getString(R.string.upload_image));
            globalProgress.setMessage(context.getString(R.string.please_wait_while_upload_all_image_files));
            globalProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            globalProgress.setMax(images.size());
            globalProgress.setProgress(0);
            globalProgress.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Receives the count of finished images, so with three images the bar reads 1, 2, then 3
        // of 3.
        globalProgress.setProgress(values[0]);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        for (int i = 0; i < images.size(); i++) {

            Image image = images.get(i);

            String result =
                    SystemUtils.postImageData(SystemUtils.getRealPathFromURI(Uri.parse(image.getPath()), context));
            Log.i("Fenis", "image " + result);
            // A null reply stops the whole run as a failed upload, and the later images are not
            // tried.
            if (result == null) {
                return false;
            }

            try {
                JSONObject json = new JSONObject(result);

                // A false status leaves the image's stored id unchanged but the loop still moves
                // on; a missing status key throws and fails the run.
                if (json.getBoolean("status")) {

                    image.setLannoroId(json.optLong("image"));
                    DBUtils.updateImage(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            publishProgress(i + 1);
            if (isCancelled()) {
                return null;
            }

        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        globalProgress.dismiss();

        if (result == null) {
            return;
        }

        if (!result) {
            new LostConnection(context).show();
        } else {
            new UploadFile(context, app, showQR).execute();
        }

    }

}
