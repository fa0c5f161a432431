/*
 * Shows the result of an app upload as a dialog: the app's name, the web address from the server
 * reply, an optional QR code image, a share button and an OK button. The reply's webview value is
 * both shown and opened on click, and its qr value is loaded into the image view only when showQR
 * is set. Sharing sends the QR as a JPEG with the message and link when a bitmap is on screen.
 * Otherwise it falls back to a plain text share, which is also used when writing the JPEG fails.
 */
package com.lannoro.creator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.entity.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.validator.UrlValidator;
import org.json.JSONObject;

public class UploadResults extends AlertDialog {
    public UploadResults(final Context context, final App app, final JSONObject json, final boolean showQR) {
        super(context);
        setTitle(context.getString(R.string.upload_completed_));
        LayoutInflater inf = LayoutInflater.from(context);
        View view = inf.inflate(R.layout.upload_completed, null);
        ((TextView) view.findViewById(R.id.app_name)).setText(String.format("%s:", app.getName()));
        TextView url = (TextView) view.findViewById(R.id.url);
        final String appUrl = json.optString("webview");
        url.setText(appUrl);
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlValidator urlValidator = new UrlValidator(new String[]{"http", "https"});
                // Only addresses with an http or https scheme that the validator accepts open a
                // viewer; for any other text the click does nothing.
                if (urlValidator.isValid(appUrl)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                }
            }
        });

        final ImageView qrCodeImage = (ImageView) view.findViewById(R.id.qr_code);
        if (showQR) {
            // The view is revealed before loading; the next line's cast needs the context to be an
            // AccessActivity, whose image loader fills the view from the reply's qr address.
            qrCodeImage.setVisibility(View.VISIBLE);
            ((AccessActivity) context).getImageLoader().displayImage(json.optString("qr"), qrCodeImage);
        }

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until the QR has loaded a bitmap, or when its load failed, the text alone is
                // shared.
                Bitmap bitmap = qrCodeImage.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qrCodeImage.getDrawable()).getBitmap() : null;
                // Both branches share the same string resource plus a newline and the link; only
                // the attached image differs.
                if (showQR && bitmap != null) {
                    createQRShare(context, bitmap, app.getName(), context.getString(R.string.check_out_the_new_app_i_ve_created_on_appbuilder) + "\n" + appUrl);
                } else {
                    creatTextShare(context, app.getName(), context.getString(R.string.check_out_the_new_app_i_ve_created_on_appbuilder) +  "\n" + appUrl);
                }
            }
        });

        setView(view);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The OK button only closes the dialog; nothing else is saved or sent.
                dismiss();
            }
        });

    }

    private void createQRShare(Context context, Bitmap bitmap, String appName, String link) {

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // Quality 100 keeps the JPEG as close to the bitmap as the format allows; the bytes are
        // buffered in memory before the file is opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Each share writes to the same file name in external storage, replacing the previous QR
        // image.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "qr_file.jpg");
        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // With no image file written, the text alone is shared.
            creatTextShare(context, appName, link);
            return;
        } finally {
            try {
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The stream extra points the receiving app at the written JPEG, while title, subject and
        // text carry the name and link alongside it.
        share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/qr_file.jpg"));


        share.putExtra(android.content.Intent.EXTRA_TITLE, appName);
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
        share.putExtra(android.content.Intent.EXTRA_TEXT, link);

        // The chooser lets the user pick the receiving app each time, titled with the share
        // string.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_)));

    }

    /**
     * Used when the QR is hidden or has no image to share, sharing only the message and link.
     */
    private void creatTextShare(Context context, String appName, String link) {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        // A text/plain type limits the chooser to apps that accept text.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, appName);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_)));
    }


}
