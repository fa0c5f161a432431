/*
 * Base dialog for configuring a module item. The constructor installs a Cancel button and, when
 * asked, a Delete button; both remove the item's module once the database lists no items for it.
 * Subclasses call the display helpers to bind picker views in their inflated layouts. Each helper
 * stores the current path on the view, in the tag for files and in the content description for
 * images. Each also attaches a click handler that starts a picker with the given request code.
 * Subclasses read those stored values back when their positive button saves the item.
 */
package com.lannoro.creator.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.File;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.fragments.HomeScreen;
import com.lannoro.creator.utils.SystemUtils;

public abstract class ParentConfig extends AlertDialog {

    /**
     * Set by casting the constructor's context, so a context that is not a ParentActivity makes
     * the constructor throw ClassCastException.
     */
    private ParentActivity activity;

    public ParentConfig(Context context, final Item item, boolean enabledRemoveButton) {
        super(context);
        activity = (ParentActivity) context;

        // Cancelling deletes the module when it has no items, so no empty module is left behind
        // when the dialog was opened for a first item that was never added.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
                    DBUtils.deleteModule(item.getModuleId());
                }
            }
        });

        // Subclasses pass true only in edit mode, so an item that is still being added never gets
        // a Delete button.
        if (enabledRemoveButton) {
            setButton(BUTTON_NEUTRAL, activity.getString(R.string.delete), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DBUtils.deleteItem(item);

                    // The item is deleted first, so this check sees the module as it is after the
                    // removal.
                    if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
                        DBUtils.deleteModule(item.getModuleId());

                        // The module is now gone, so fragments are popped until a HomeScreen is
                        // the last fragment; the loop only ends once one is on top.
                        while (!(activity.getLastFragment() instanceof HomeScreen)) {
                            activity.onBackPressed();
                        }
                    } else {
                        // The module still has items: a detail screen for the deleted item is
                        // closed, and any other screen is refreshed by calling its onResume
                        // directly.
                        SherlockFragment lastFragment = activity.getLastFragment();
                        if (lastFragment instanceof AccessDetailScreen) {
                            activity.onBackPressed();
                        } else {
                            lastFragment.onResume();
                        }
                    }

                }
            });
        }
    }

    public void displaySound(View button, File sound, final int actionId) {
        // An empty path stores the default file title as the tag; the subclasses' save handlers
        // compare the tag with that same string to decide whether to write a path.
        if (sound.getPath().isEmpty()) {
            button.setTag(activity.getString(R.string.default_file_title));
        } else {
            button.setTag(sound.getPath());
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // actionId is used as the request code, which tells the activity's result handling
                // which picker returned.
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_audio)), actionId);
            }
        });
    }

    public void displayVideo(View button, File video, final int actionId) {
        // Same tag rule as displaySound: the default file title stands for "no video chosen".
        if (video.getPath().isEmpty()) {
            button.setTag(activity.getString(R.string.default_file_title));
        } else {
            button.setTag(video.getPath());
        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_video)), actionId);
            }
        });
    }

    public void displayImage(ImageView view, final Item item, Image image, final int actionId) {
        // With no stored path the content description is not set here, and only the drawable shows
        // a placeholder.
        if (image.getPath().isEmpty()) {
            // icon selection (100) falls back to the module's own icon
            if (actionId == SystemUtils.SELECT_ICON) {
                // The placeholder is looked up in MODULES_ICONS by the image's getLannoroId value,
                // cast to int.
                view.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
            } else {
                view.setImageResource(R.drawable.default_image);
            }
        } else {
            // The path is loaded through the activity's image loader and also kept as the content
            // description, where save handlers read it through updateImagePath.
            activity.getImageLoader().displayImage(image.getPath(), view);
            view.setContentDescription(image.getPath());
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selection is delegated to SystemUtils with the same actionId, so icon and image
                // picks can be told apart.
                SystemUtils.startSelectAction(actionId, activity);
            }
        });
    }

}
