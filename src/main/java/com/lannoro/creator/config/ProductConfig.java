/*
 * Add-or-edit dialog for a product item. prepareFields inflates the layout, registers the icon and
 * image views with the activity, fills title, description, price and URL from the item, and shows
 * both images. The constructor then installs an Add or Save button depending on type. Add copies
 * the fields and image paths into the item and database, inserts it, returns it as the activity's
 * result and finishes the activity. Save updates the row and refreshes the fragment underneath.
 * Back, like the inherited Cancel, drops the module when it holds no items.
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

public class ProductConfig extends ParentConfig {

    /**
     * The same Item passed to the parent; the save handlers mutate it in place before writing it.
     */
    private Item item;
    /**
     * A separate reference to the same cast context, because the parent's field is private.
     */
    private ParentActivity activity;
    private TextView itemName, itemDescription, itemPrice, itemUrl;

    public ProductConfig(Context context, Item item, int type) {
        // The Delete button exists only when type is EDIT_TYPE.
        super(context, item, type == SystemUtils.EDIT_TYPE);

        this.item = item;

        activity = (ParentActivity) context;

        // Fields are filled before the buttons are set up; a type other than ADD_TYPE or EDIT_TYPE
        // leaves the dialog without a positive button.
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
        setTitle(activity.getString(R.string.product_item_configuration));

        View productDialog = LayoutInflater.from(activity).inflate(R.layout.product_item_config, null);

        // The icon and image views are stored on the activity rather than in this dialog; the save
        // handlers fetch them back with getItemIcon and getItemImage.
        activity.setItemIcon((ImageView) productDialog.findViewById(R.id.icon));
        activity.setItemImage((ImageView) productDialog.findViewById(R.id.image));
        itemName = (TextView) productDialog.findViewById(R.id.title);
        itemDescription = (TextView) productDialog.findViewById(R.id.description);
        itemPrice = (TextView) productDialog.findViewById(R.id.price);
        itemUrl = (TextView) productDialog.findViewById(R.id.url);

        itemName.setText(item.getTitle());
        itemDescription.setText(item.getDescription());
        itemPrice.setText(item.getPrice());
        itemUrl.setText(item.getUrl());

        // The icon uses SELECT_ICON, so an empty path falls back to the module icon, while the
        // image with SELECT_IMAGE falls back to the default drawable.
        displayImage(activity.getItemIcon(), item, DBUtils.getImage(item.getIcon()), SystemUtils.SELECT_ICON);
        displayImage(activity.getItemImage(), item, DBUtils.getImage(item.getImage()), SystemUtils.SELECT_IMAGE);

        setView(productDialog);
    }

    private void addConfig() {

        setButton(BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Text is read when the button is clicked, so edits made in the dialog are what
                // get saved.
                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setPrice(itemPrice.getText().toString());
                item.setUrl(itemUrl.getText().toString());

                // Each image row gets the path held in its view's content description, which
                // displayImage set from the stored path.
                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());

                // The item is inserted only after its image paths are written.
                DBUtils.addItem(item);

                // The item is returned to the activity's caller under RETURN_ITEM, and then the
                // whole activity is finished, not just the dialog.
                activity.setResult(SystemUtils.RETURN_ITEM, new Intent().putExtra(SystemUtils.EXTRA_ITEM, item));
                activity.finish();
            }
        });

    }

    private void editConfig() {

        setButton(BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                item.setTitle(itemName.getText().toString());
                item.setDescription(itemDescription.getText().toString());
                item.setPrice(itemPrice.getText().toString());
                item.setUrl(itemUrl.getText().toString());

                DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
                DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());

                // In edit mode the existing row is updated, and the activity stays open.
                DBUtils.updateItem(item);

                SherlockFragment lastFragment = activity.getLastFragment();
                // A detail screen receives the updated object directly; any other screen reloads
                // through onResume.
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
        // Matches the Cancel button, so leaving with Back also removes a module that has no items.
        if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
            DBUtils.deleteModule(item.getModuleId());
        }

        super.onBackPressed();
    }
}
