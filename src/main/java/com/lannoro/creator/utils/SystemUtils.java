/*
 * Holds constants and static helpers shared across the app: intent extra keys, activity request
 * codes, module type indexes with parallel drawable tables, and backend endpoint URLs. It also has
 * small helpers for uploads, media, locale and theme previews. Each post helper builds one
 * HttpPost and sends it through postExecute, which returns the reply body on HTTP 200 and null
 * otherwise, so callers treat null as a failed network step. The multipart uploads attach the
 * stored user's email and password, so device registration must have saved a user before they run.
 */
package com.lannoro.creator.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class SystemUtils {
    private static final String FENIX = "Fenix";
    /**
     * Keys for values passed between activities in intent extras.
     */
    public static final String EXTRA_VIDEO = "VIDEO";
    public static final String EXTRA_APP = "APP";
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    public static final String EXTRA_POS = "EXTRA_POS";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final int ADD_TYPE = 1;
    public static final int EDIT_TYPE = 2;

    /**
     * Each endpoint URL is BASE_URL followed by the endpoint name; for example, APP_REGISTER_URL
     * ends in "registerDevice". The system property creator.baseUrl points it at another backend.
     */
    private static final String BASE_URL = System.getProperty("creator.baseUrl", "https://api.example/appbuilder/androidappapi/");
    /**
     * String.format just concatenates here, so BASE_URL must end with a slash for each endpoint
     * name to form its own path segment.
     */
    public static final String IMAGE_UPLOAD_URL = String.format("%s%s", BASE_URL, "uploadImage");
    public static final String FILE_UPLOAD_URL = String.format("%s%s", BASE_URL, "uploadFile");
    public static final String APP_UPLOAD_URL = String.format("%s%s", BASE_URL, "uploadApp");
    public static final String APP_REGISTER_URL = String.format("%s%s", BASE_URL, "registerDevice");

    public static final String LANNORO_LATITUDE = "51.50817480";
    public static final String LANNORO_LONGITUDE = "-0.09776190";
    public static final long MIN_TIME = 400;
    public static final float MIN_DISTANCE = 1000;

    /**
     * Request codes for startActivityForResult; each value is distinct so that onActivityResult
     * can tell the replies apart.
     */
    public static final int SELECT_ICON = 100;
    public static final int SELECT_IMAGE = 101;
    public static final int SELECT_AUDIO = 102;
    public static final int SELECT_VIDEO = 103;
    public static final int RETURN_VIDEO = 104;
    public static final int RETURN_ITEM = 105;
    public static final int RETURN_BACK = 106;

    /**
     * Codes for the camera and crop steps. They lie outside the 100 to 106 range above, so they
     * never collide with those codes.
     */
    public static final int IMAGE_CROP = 125;
    public static final int IMAGE_CAMERA = 127;
    public static final int ICON_CROP = 126;
    public static final String EMPTY_STRING = "";
    /**
     * Day, month and four-digit year joined by hyphens, with day and month padded to two digits.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

    public static final int DEFAULT_APP_ICON_ID = 2;
    public static final int DEFAULT_APP_SPLASH_ID = 3;

    /**
     * Module type indexes into the parallel lists below; for example, VIDEO_MODULE (6) picks
     * R.drawable.video_module and R.drawable.video_widget.
     */
    public static final int BLOG_MODULE = 0;
    public static final int EVENT_MODULE = 1;
    public static final int GALERY_MODULE = 2;
    public static final int PRODUCT_MODULE = 3;
    public static final int MAP_MODULE = 4;
    public static final int MUSIC_MODULE = 5;
    public static final int VIDEO_MODULE = 6;
    public static final int NEWS_MODULE = 7;
    public static final int LINK_MODULE = 8;

    /**
     * Nine IDs in the same order as the module indexes. Each is also a key of MODULES_ICONS, so
     * index 6 leads to R.drawable.video.
     */
    public static final List<Integer> MODULES_IMAGE_ID = Arrays.asList(400479, 400482, 400486, 400480, 400484, 400483, 400487, 400485, 400481);
    public static final List<Integer> MODULES_IMAGE = Arrays.asList(R.drawable.blog_module, R.drawable.event_module,
            R.drawable.photo_module, R.drawable.product_module, R.drawable.map_module, R.drawable.music_module, R.drawable.video_module,
            R.drawable.news_module, R.drawable.link_module);
    public static final List<Integer> WIDGET_IMAGE = Arrays.asList(R.drawable.blog_widget, R.drawable.event_widget,
            R.drawable.photo_widget, R.drawable.product_widget, R.drawable.map_widget, R.drawable.music_widget, R.drawable.video_widget,
            R.drawable.news_widget, R.drawable.link_widget);
    /**
     * Filled by an instance initializer, which makes it an anonymous HashMap subclass; it remains
     * an ordinary mutable map.
     */
    public static final Map<Integer, Integer> MODULES_ICONS = new HashMap<Integer, Integer>() {

        {
            put(400479, R.drawable.blog);
            put(400482, R.drawable.event);
            put(400486, R.drawable.photo);
            put(400480, R.drawable.product);
            put(400484, R.drawable.map);
            put(400483, R.drawable.music);
            put(400487, R.drawable.video);
            put(400485, R.drawable.news);
            put(400481, R.drawable.link);
        }
    };

    /**
     * The class has only static members; the private constructor blocks instantiation.
     */
    private SystemUtils() {

    }

    /**
     * nextInt(n) returns 0 to n-1, so adding 1 gives a theme number from 1 to n. With 7 styles
     * stored, that is 1 to 7, matching the cases of showPreviewTheme. The style count must be
     * positive, or nextInt throws.
     */
    public static int getRandomTheme() {
        Random random = new Random();
        Log.i(FENIX, " " + DBUtils.getStyleCount());
        return random.nextInt(DBUtils.getStyleCount()) + 1;
    }

    /**
     * Sends the device ID as a form field. It returns the reply body, or null when the request
     * fails or the status is not 200.
     */
    public static String postRegister(String deviceId) {
        HttpPost post = new HttpPost(APP_REGISTER_URL);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("deviceId", deviceId));
        try {
            post.setEntity(new UrlEncodedFormEntity(nvps));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postExecute(post);
    }

    /**
     * Posts the JSON text as a UTF-8 body. It returns EMPTY_STRING when the entity cannot be
     * built, which callers can tell apart from null, a failed request.
     */
    public static String postAppData(String json) {
        HttpPost post = new HttpPost(APP_UPLOAD_URL);
        post.setHeader("Content-Type", "application/json");
        try {
            StringEntity se = new StringEntity(json, "application/json", HTTP.UTF_8);
            se.setContentEncoding(HTTP.UTF_8);
            se.setContentType("application/json");
            post.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return EMPTY_STRING;
        }
        return postExecute(post);
    }

    /**
     * Uploads the file at the given path as a multipart part named file, with the stored user's
     * credentials as text parts. getUser must return a user, since its fields are read directly.
     */
    public static String postFileData(String path) {
        HttpPost post = new HttpPost(FILE_UPLOAD_URL);
        MultipartEntity entity = new MultipartEntity();
        File myfile = new File(path);
        FileBody fileBody = new FileBody(myfile);
        entity.addPart("file", fileBody);
        User user = DBUtils.getUser();
        try {
            entity.addPart("email", new StringBody(user.getEmail()));
            entity.addPart("password", new StringBody(user.getPassword()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.setEntity(entity);
        return postExecute(post);
    }

    /**
     * Works like postFileData, but the file goes in a part named image and is sent to the image
     * endpoint.
     */
    public static String postImageData(String path) {
        HttpPost post = new HttpPost(IMAGE_UPLOAD_URL);
        MultipartEntity entity = new MultipartEntity();
        File myfile = new File(path);
        FileBody fileBody = new FileBody(myfile);
        entity.addPart("image", fileBody);
        User user = DBUtils.getUser();
        try {
            entity.addPart("email", new StringBody(user.getEmail()));
            entity.addPart("password", new StringBody(user.getPassword()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        post.setEntity(entity);
        return postExecute(post);
    }

    /**
     * A new client is made per call and shut down after it. Any status other than 200, and any
     * exception, yields null.
     */
    private static String postExecute(HttpPost httpPost) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            Log.i(FENIX, String.valueOf(status));
            if (status == HttpStatus.SC_OK) {
                // The body is read inside the try, before the finally shuts down the connection
                // manager and releases the connection it comes from.
                return streamToString(response.getEntity().getContent());
            }
        } catch (Exception e) {
            Log.e("ERROR", "loadDate", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Reads one char at a time with the platform default charset. The stream is closed after the
     * read, whether or not it completes.
     */
    private static String streamToString(InputStream content) throws Exception {
        StringBuilder stringBuffer = new StringBuilder();
        InputStreamReader inputStreamReader = new InputStreamReader(content);
        char array[] = new char[1];
        try {
            while (inputStreamReader.read(array) != -1) {
                // append(char[]) adds the whole one-slot array, which is exactly the char just
                // read, because a read into a one-char buffer that does not return -1 reads one
                // char.
                stringBuffer.append(array);
            }
        } finally {
            content.close();
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the DATA column of the first row, or null when the cursor is empty or there is none.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        String res = null;
        // This DATA constant is the path column from MediaColumns, shared by the media tables, so
        // image and video URIs work here too.
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. This reflects link state only, not
     * whether the backend answers.
     */
    public static boolean isInternetConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }

        return false;
    }

    /**
     * Offers gallery or camera for a picture. The first argument is the request code: a gallery
     * pick comes back under it unchanged. The camera writes to a fixed file on external storage
     * and replies under ICON_CROP when the code is SELECT_ICON, and under IMAGE_CAMERA otherwise,
     * so onActivityResult must read the photo from that file. The context must be an Activity,
     * since it is cast to one.
     */
    public static void startSelectAction(final int resultCode, final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getString(R.string.action));
        dialog.setMessage(context.getString(R.string.select_an_action));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.gallery), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                ((Activity) context).startActivityForResult(photoPickerIntent, resultCode);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.camera), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoPickerIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (resultCode == SystemUtils.SELECT_ICON) {
                    photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp_crop.jpg")));
                    ((Activity) context).startActivityForResult(photoPickerIntent, SystemUtils.ICON_CROP);
                } else {
                    photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp_image.jpg")));
                    ((Activity) context).startActivityForResult(photoPickerIntent, IMAGE_CAMERA);
                }
            }
        });
        dialog.show();
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with the largest power-of-two
     * sample size that still keeps both sides at or above the required size. For a 4000x3000 image
     * with 1000x700 required, scale goes 1, 2, 4 and stops because 4000/4/2 is 500, so the bitmap
     * comes out 1000x750. Returns null when the file cannot be read.
     */
    public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight) {
        Bitmap b = null;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream bounds = new FileInputStream(f);
            BitmapFactory.decodeStream(bounds, null, o);
            bounds.close();
            int scale = 1;
            while (o.outWidth / scale / 2 >= requiredWidth && o.outHeight / scale / 2 >= requiredHeight) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream pixels = new FileInputStream(f);
            b = BitmapFactory.decodeStream(pixels, null, o2);
            pixels.close();
        } catch (IOException e) {

        }
        return b;
    }

    /**
     * Theme numbers 1 to 7 select theme_1 to theme_7; any other value leaves the current image in
     * place, and invalidate asks for a redraw either way.
     */
    public static void showPreviewTheme(ImageView themeImage, int currentTheme) {
        switch (currentTheme) {
            case 1:
                themeImage.setImageResource(R.drawable.theme_1);
                break;
            case 2:
                themeImage.setImageResource(R.drawable.theme_2);
                break;
            case 3:
                themeImage.setImageResource(R.drawable.theme_3);
                break;
            case 4:
                themeImage.setImageResource(R.drawable.theme_4);
                break;
            case 5:
                themeImage.setImageResource(R.drawable.theme_5);
                break;
            case 6:
                themeImage.setImageResource(R.drawable.theme_6);
                break;
            case 7:
                themeImage.setImageResource(R.drawable.theme_7);
                break;
        }
        themeImage.invalidate();
    }

    /**
     * Only English and Bahasa are recognised, mapping to en_US and in_ID; any other name leaves
     * the locale as it is. The name must not be null, since equals is called on it, and
     * getSelectLanguage returns null until a choice is saved.
     */
    public static void setLocal(String language, Context context) {
        String languageToLoad = null;
        if (language.equals("English")) {
            languageToLoad = "en_US";
        } else if (language.equals("Bahasa")) {
            languageToLoad = "in_ID";
        }
        if (languageToLoad != null) {
            // Split "language_COUNTRY" so the locale gets a proper language code
            String[] parts = languageToLoad.split("_");
            Locale locale = new Locale(parts[0], parts[1]);
            // Both the JVM default and the app's resources get the new locale, so formatting and
            // string lookups follow it.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public static String getSelectLanguage(Context context) {
        // Returns null until saveSelectLanguage has stored a choice under the language key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language", null);
    }

    public static void saveSelectLanguage(String language, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes to disk synchronously on the calling thread.
        preferences.edit().putString("language", language).commit();
    }


}
