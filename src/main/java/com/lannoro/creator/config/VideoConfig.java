/*
 * Add-or-edit dialog for a video item. Its layout has title and description fields, an icon view
 * and a video button; only the icon and video views are registered with the activity. The
 * inherited helpers show the current icon and video path and bind each to a picker. Add writes the
 * fields, the icon path and, if one was chosen, the video path, inserts the item, returns it as
 * the activity result and finishes the activity. Save updates the item and refreshes the fragment
 * below. Back and Cancel both remove a module that has no items.
 */
package com.lannoro.creator.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.utils.SystemUtils;

public class VideoConfig extends ParentConfig {
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = VideoConfig.class.getSimpleName();

    private Item item;
    private ParentActivity activity;
    private TextView itemTitle, itemDescription;

    public VideoConfig(Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);

        this.item = item;

        activity = (ParentActivity) context;

        // Fields are filled before the switch; only ADD_TYPE or EDIT_TYPE get a positive button.
        prepareFields();

        // 1 = add, 2 = edit
        switch (type) {
            case SystemUtils.ADD_TYPE:
                addConfig();
                break;
            case SystemUtils.EDIT_TYPE:
                editConfig();
                break;
        }
    }

    private void prepareFields() {
        setTitle(activity.getString(R.string.video_item_configuration));

        View videoDialog = LayoutInflater.from(activity).inflate(R.layout.video_item_config, null);

        // This layout has no separate image view, so only the icon is registered, and only the
        // icon's path is saved.
        activity.setItemIcon((ImageView) videoDialog.findViewById(R.id.icon));
        itemTitle = (TextView) videoDialog.findViewById(R.id.title);
        itemDescription = (TextView) videoDialog.findViewById(R.id.description);
        // The video view is a plain View whose tag carries the chosen path.
        activity.setItemVideo(videoDialog.findViewById(R.id.video));

        itemTitle.setText(item.getTitle());
        itemDescription.setText(item.getDescription());

        // Sets the tag to the stored video path, or to the default file title when none exists,
        // and binds the video picker.
        displayVideo(activity.getItemVideo(), DBUtils.getFile(item.getVideo()), SystemUtils.SELECT_VIDEO);
        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);

        setView(videoDialog);
    }

    private void addConfig() {

        setButton(BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Values are taken from the text views when the button is clicked.
                item.setTitle(itemTitle.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                // The icon path comes from the content description that displayImage set.
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                String tag = (String) activity.getItemVideo().getTag();
                // A tag equal to the default file title means no video was chosen, so the stored
                // video path is left unchanged.
                if (!activity.getString(R.string.default_file_title).equals(tag)) {
                    DBUtils.updateFilePath(item.getVideo(), tag);
                }

                // The item is inserted after its file paths are written.
                DBUtils.addItem(item);

                // The new item goes back to the activity's caller, and the activity then finishes.
                activity.setResult(SystemUtils.RETURN_ITEM, new Intent().putExtra(SystemUtils.EXTRA_ITEM, item));
                activity.finish();
            }
        });

    }

    private void editConfig() {

        setButton(BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                item.setTitle(itemTitle.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());

                // Edit mode applies the same default-title check before writing the video path.
                String tag = (String) activity.getItemVideo().getTag();
                if (!activity.getString(R.string.default_file_title).equals(tag)) {
                    DBUtils.updateFilePath(item.getVideo(), tag);
                }


                // The row is updated in place, and the dialog's activity stays open.
                DBUtils.updateItem(item);

                Log.i(TAG, item.toString());
                SherlockFragment lastFragment = activity.getLastFragment();
                // A detail screen receives the updated item; any other screen reloads through
                // onResume.
                if ((lastFragment instanceof AccessDetailScreen)) {
                    ((AccessDetailScreen) lastFragment).setItem(item);
                } else {
                    lastFragment.onResume();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the inherited Cancel: an item-less module is deleted before the dialog closes.
        if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
            DBUtils.deleteModule(item.getModuleId());
        }

        super.onBackPressed();
    }
}
