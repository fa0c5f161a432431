/*
 * Builds the dialog for adding or editing a link item. prepareFields registers the icon view on
 * the hosting ParentActivity and fills title and URL from the item, then the constructor attaches
 * one positive button for the mode. Both buttons copy the text back into the same Item and persist
 * it with DBUtils. Adding returns the item as the activity result and finishes; editing refreshes
 * the activity's last fragment.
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

public class LinkConfig extends ParentConfig {

    private TextView itemTitle;
    private TextView itemUrl;

    private Item item;
    private ParentActivity activity;


    /**
     * For a type other than ADD_TYPE or EDIT_TYPE, no positive button is attached.
     */
    public LinkConfig(final Context context, Item item, int type) {
        super(context, item, type == SystemUtils.EDIT_TYPE);
        this.item = item;
        activity = (ParentActivity) context;

        // Must run before the switch, because the button handlers read the views this call
        // creates.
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
        setTitle(activity.getString(R.string.link_item_configuration));

        View view = LayoutInflater.from(activity).inflate(R.layout.link_item_config, null);

        // The icon view is kept on the activity, and displayImage and the button handlers read it
        // back through getItemIcon.
        activity.setItemIcon((ImageView) view.findViewById(R.id.icon));

        itemTitle = (TextView) view.findViewById(R.id.title);
        itemUrl = (TextView) view.findViewById(R.id.url);


        itemTitle.setText(item.getTitle());
        itemUrl.setText(item.getUrl());

        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);

        setView(view);
    }


    private void addConfig() {
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                item.setTitle(itemTitle.getText().toString());
                item.setUrl(itemUrl.getText().toString());

                // The icon view's content description is written as the path for the item's icon
                // before the item row is stored.
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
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
                item.setUrl(itemUrl.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateItem(item);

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
    }


    @Override
    public void onBackPressed() {
        // A module left with no items in the database is deleted before the default back handling
        // runs.
        if(DBUtils.getAllItems(item.getModuleId()).isEmpty()) DBUtils.deleteModule(item.getModuleId());
        super.onBackPressed();
    }
}
