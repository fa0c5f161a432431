/*
 * Add-or-edit dialog for a sound item. Its layout has title and description fields, icon and image
 * views, and a sound button, all registered with the activity or kept as fields. The inherited
 * helpers show the current icon, image and sound path and bind each to a picker. Add writes the
 * fields, image paths and, when one was chosen, the sound path, inserts the item, returns it as
 * the activity result and finishes the activity. Save updates the stored item and refreshes the
 * fragment below. Back and Cancel both drop the module when it has no items.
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

public class SoundConfig extends ParentConfig {
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = SoundConfig.class.getSimpleName();

    private Item item;
    private ParentActivity activity;
    private TextView itemTitle, itemDescription;

    public SoundConfig(Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);

        this.item = item;
        // Logs the item as received, before any edits.
        Log.i(TAG, item.toString());

        activity = (ParentActivity) context;

        // Fields are filled first; the switch then adds the positive button only for ADD_TYPE or
        // EDIT_TYPE.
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
        setTitle(activity.getString(R.string.music_item_configuration));

        View musicDialog = LayoutInflater.from(activity).inflate(R.layout.sound_item_config, null);

        // The icon, image and sound views are kept on the activity, and the click handlers read
        // them back from there.
        activity.setItemIcon((ImageView) musicDialog.findViewById(R.id.icon));
        activity.setItemImage((ImageView) musicDialog.findViewById(R.id.image));
        itemTitle = (TextView) musicDialog.findViewById(R.id.title);
        itemDescription = (TextView) musicDialog.findViewById(R.id.description);
        // The sound view is a plain View whose tag carries the chosen path.
        activity.setItemSound(musicDialog.findViewById(R.id.sound));

        itemTitle.setText(item.getTitle());
        itemDescription.setText(item.getDescription());

        // Sets the tag to the stored sound path, or to the default file title when the path is
        // empty, and binds the audio picker.
        displaySound(activity.getItemSound(), DBUtils.getFile(item.getSound()), SystemUtils.SELECT_AUDIO);
        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);
        displayImage(activity.getItemImage(), item, DBUtils.getImage(item.getImage()), SystemUtils.SELECT_IMAGE);

        setView(musicDialog);
    }

    private void addConfig() {

        setButton(BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Values are read from the text views at click time.
                item.setTitle(itemTitle.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                // Both image paths come from the content descriptions that displayImage set.
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());

                // The cast holds while the tag is the String that displaySound stored.
                String tag = (String) activity.getItemSound().getTag();
                // If the tag still equals the default file title, the sound file's stored path is
                // left as it was; any tag text that equals that title is skipped the same way.
                if (!activity.getString(R.string.default_file_title).equals(tag)) {
                    DBUtils.updateFilePath(item.getSound(), tag);
                }

                // The item is inserted after its image and file paths are written.
                DBUtils.addItem(item);

                // The new item is returned to the activity's caller, and the activity then
                // finishes.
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
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
                // Edit mode applies the same default-title check before writing the sound path.
                String tag = (String) activity.getItemSound().getTag();
                if (!activity.getString(R.string.default_file_title).equals(tag)) {
                    DBUtils.updateFilePath(item.getSound(), tag);
                }

                // The row is updated in place; the logged item shows the values just saved.
                DBUtils.updateItem(item);
                Log.i(TAG, item.toString());
                SherlockFragment lastFragment = activity.getLastFragment();
                // A detail screen is given the updated item; any other screen reloads through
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
        // Same cleanup as Cancel: an item-less module is deleted before the dialog closes.
        if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
            DBUtils.deleteModule(item.getModuleId());
        }

        super.onBackPressed();
    }
}
