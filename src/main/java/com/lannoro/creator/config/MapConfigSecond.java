/*
 * Second step of the map item flow: shows the item's title, description, URL, coordinates and icon
 * as editable fields, then either stores the item or hands it back to MapConfigFirst. Every button
 * and back path first copies all five fields into the shared Item and writes the icon path, so
 * values survive the round trip between the two dialogs. Add stores a new row, returns the item as
 * the activity result and finishes. Save updates the row, sets the same result and refreshes the
 * last fragment. Back reopens step one with the same type.
 */
package com.lannoro.creator.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class MapConfigSecond extends ParentConfig {

    private TextView itemName;
    private TextView itemDescription;
    private TextView itemUrl;
    /**
     * Coordinates are plain text fields, so whatever is typed is stored as is and later parsed
     * with Double.valueOf when MapConfigFirst is rebuilt.
     */
    private TextView itemLatitude;
    private TextView itemLongitude;

    private Item item;
    private int type;
    private ParentActivity activity;


    /**
     * With a type other than ADD_TYPE or EDIT_TYPE, neither the positive nor the back button is
     * attached.
     */
    public MapConfigSecond(Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);
        this.item = item;
        activity = (ParentActivity) context;
        this.type = type;

        prepareFields();

        // 1 = add a new item, 2 = edit an existing one
        switch (type) {
            case SystemUtils.ADD_TYPE:
                addConfig();
                break;
            case SystemUtils.EDIT_TYPE:
                editConfig();
                break;
            default:
                break;
        }
    }

    private void prepareFields() {
        setTitle(activity.getString(R.string.tap_the_map_to_set_the_location));

        View view = LayoutInflater.from(activity).inflate(R.layout.map_item_config_second, null);

        // Replaces the icon view registered on the activity, so getItemIcon refers to this
        // dialog's view until another config dialog registers its own.
        activity.setItemIcon((ImageView) view.findViewById(R.id.icon));

        itemName = (TextView) view.findViewById(R.id.title);
        itemDescription = (TextView) view.findViewById(R.id.description);
        itemUrl = (TextView) view.findViewById(R.id.url);
        itemLatitude = (TextView) view.findViewById(R.id.latitude);
        itemLongitude = (TextView) view.findViewById(R.id.longitude);

        itemName.setText(item.getTitle());
        itemDescription.setText(item.getDescription());
        itemUrl.setText(item.getUrl());
        itemLatitude.setText(item.getLatitude());
        itemLongitude.setText(item.getLongitude());

        // The icon is loaded through DBUtils.getImage(item.getIcon()), which is why the back paths
        // write the icon path before leaving: returning here rebuilds this dialog from the
        // database.
        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);

        setView(view);
    }

    private void addConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setUrl(itemUrl.getText().toString());
                item.setLatitude(itemLatitude.getText().toString());
                item.setLongitude(itemLongitude.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.addItem(item);

                activity.setResult(SystemUtils.RETURN_ITEM, new Intent().putExtra(SystemUtils.EXTRA_ITEM, item));

                activity.finish();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setUrl(itemUrl.getText().toString());
                item.setLatitude(itemLatitude.getText().toString());
                item.setLongitude(itemLongitude.getText().toString());

                // No addItem here: going back only persists the icon path, and the item is stored
                // only when the Add button is used.
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());

                new MapConfigFirst(activity, item, type).show();
            }
        });
    }

    private void editConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setUrl(itemUrl.getText().toString());
                item.setLatitude(itemLatitude.getText().toString());
                item.setLongitude(itemLongitude.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateItem(item);

                // In edit mode the result is set but the activity is not finished, so it stays
                // open with the refreshed fragment.
                activity.setResult(SystemUtils.RETURN_ITEM, new Intent().putExtra(SystemUtils.EXTRA_ITEM, item));

                // An AccessDetailScreen receives the saved item directly; any other last fragment
                // is refreshed through onResume.
                SherlockFragment f = activity.getLastFragment();

                if (f instanceof AccessDetailScreen) {
                    ((AccessDetailScreen) f).setItem(item);
                } else {
                    f.onResume();
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setUrl(itemUrl.getText().toString());
                item.setLatitude(itemLatitude.getText().toString());
                item.setLongitude(itemLongitude.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());

                new MapConfigFirst(activity, item, type).show();
            }
        });
    }

    /**
     * Back does not call the parent handler: it saves the fields into the item, reopens step one
     * and dismisses this dialog. The empty-module cleanup therefore only runs from
     * MapConfigFirst's back handling.
     */
    @Override
    public void onBackPressed() {
        item.setTitle(itemName.getText().toString());
        item.setDescription(itemDescription.getText().toString());
        item.setUrl(itemUrl.getText().toString());
        item.setLatitude(itemLatitude.getText().toString());
        item.setLongitude(itemLongitude.getText().toString());

        DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());

        new MapConfigFirst(activity, item, type).show();

        dismiss();
    }
}
