/*
 * Builds the dialog for adding or editing a news item with title, description, date, URL, an icon
 * and a larger image. prepareFields registers both image views on the hosting ParentActivity and
 * fills the widgets from the item. The button chosen by the constructor copies them back, writes
 * both image paths and then adds or updates the row. Adding returns the item as the activity
 * result and finishes; editing refreshes the last fragment and leaves the activity open.
 */
package com.lannoro.creator.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.utils.ModuleUtils;
import com.lannoro.creator.utils.SystemUtils;

import java.util.Calendar;

public class NewsConfig extends ParentConfig {

    private TextView itemTitle;
    private TextView itemDescription;
    private DatePicker itemDate;
    private TextView itemUrl;

    private Item item;
    private ParentActivity activity;


    public NewsConfig(final Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);
        this.item = item;
        activity = (ParentActivity) context;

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
        setTitle(activity.getString(R.string.news_item_configuration));

        View view = LayoutInflater.from(activity).inflate(R.layout.news_item_config, null);

        // Both views are stored on the activity and read back through getItemIcon and getItemImage
        // by displayImage and the button handlers.
        activity.setItemIcon((ImageView) view.findViewById(R.id.icon));
        activity.setItemImage((ImageView) view.findViewById(R.id.image));

        itemTitle = (TextView) view.findViewById(R.id.title);
        itemDescription = (TextView) view.findViewById(R.id.description);
        itemDate = (DatePicker) view.findViewById(R.id.date);
        itemUrl = (TextView) view.findViewById(R.id.url);

        itemTitle.setText(item.getTitle());
        itemDescription.setText(item.getDescription());
        // The start date is epoch milliseconds read into a Calendar in the device's default time
        // zone. Calendar.MONTH is zero-based, matching what updateDate expects. A value of 0 shows
        // 1 January 1970 only where the zone offset is zero or positive; west of UTC it shows 31
        // December 1969.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(item.getStartDate());
        itemDate.updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        itemUrl.setText(item.getUrl());


        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);
        displayImage(activity.getItemImage(), item, DBUtils.getImage(item.getImage()), SystemUtils.SELECT_IMAGE);

        setView(view);
    }


    private void addConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                item.setTitle(itemTitle.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                // The picker is turned back into a start date by ModuleUtils, which must yield the
                // milliseconds that prepareFields reads with setTimeInMillis.
                item.setStartDate(ModuleUtils.getDateFromDatePicket(itemDate));
                item.setUrl(itemUrl.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                // Both image paths are written from the views' content descriptions before the
                // item row is added.
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());

                DBUtils.addItem(item);

                activity.setResult(SystemUtils.RETURN_ITEM, new Intent().putExtra(SystemUtils.EXTRA_ITEM, item));
                activity.finish();
            }
        });
    }

    private void editConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                item.setTitle(itemTitle.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setStartDate(ModuleUtils.getDateFromDatePicket(itemDate));
                item.setUrl(itemUrl.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());

                DBUtils.updateItem(item);

                // Editing does not set a result or finish; an AccessDetailScreen gets the saved
                // item, and any other last fragment is refreshed through onResume.
                SherlockFragment f = activity.getLastFragment();

                if (f instanceof AccessDetailScreen) {
                    ((AccessDetailScreen) f).setItem(item);
                } else {
                    f.onResume();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Deletes the module when it has no items in the database, then hands over to the default
        // back handling.
        if(DBUtils.getAllItems(item.getModuleId()).isEmpty()) DBUtils.deleteModule(item.getModuleId());
        super.onBackPressed();
    }

}
