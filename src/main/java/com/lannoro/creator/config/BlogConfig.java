/*
 * Builds the dialog for adding or editing a blog entry Item with a title, description, URL, icon
 * and image. The ParentConfig base is told whether this is edit mode, and its displayImage shows
 * each stored image on views held by the host ParentActivity. The content descriptions of those
 * views carry the paths that the button handlers save. Adding stores the item, returns it to the
 * caller as the activity result and finishes the activity. Editing updates the item and refreshes
 * the current fragment, and back removes the item's module when that module has no items.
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
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.utils.SystemUtils;

public class BlogConfig extends ParentConfig {
	private Item item;
	private ParentActivity activity;
	private TextView itemTitle;
	private TextView itemDescription;
	private TextView itemUrl;

	public BlogConfig(Context context, Item item, int type) {
		// The base class gets a flag that is true only for EDIT_TYPE, so any other type counts as
		// not editing.
		super(context, item, type == SystemUtils.EDIT_TYPE);

		this.item = item;
		this.activity = (ParentActivity) context;

		// The fields must exist before addConfig or editConfig runs, because their handlers read
		// them.
		prepareFields();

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
		setTitle(activity.getString(R.string.blog_item_configuration));

		View view = LayoutInflater.from(activity).inflate(R.layout.blog_item_config, null);
		activity.setItemIcon((ImageView) view.findViewById(R.id.icon));
		activity.setItemImage((ImageView) view.findViewById(R.id.image));
		itemTitle = (TextView) view.findViewById(R.id.title);
		itemDescription = (TextView) view.findViewById(R.id.description);
		itemUrl = (TextView) view.findViewById(R.id.url);
		itemTitle.setText(item.getTitle());
		itemDescription.setText(item.getDescription());
		itemUrl.setText(item.getUrl());

		Image imageIcon = DBUtils.getImage(item.getIcon());
		// Icon and image go through the same displayImage call and differ only in the view, the
		// stored Image and the selection code.
		displayImage(activity.getItemIcon(), item, imageIcon, SystemUtils.SELECT_ICON);

		Image imageItem = DBUtils.getImage(item.getImage());
		displayImage(activity.getItemImage(), item, imageItem, SystemUtils.SELECT_IMAGE);

		setView(view);
	}

	private void addConfig() {
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				item.setTitle(itemTitle.getText().toString());
				item.setDescription(itemDescription.getText().toString());
				item.setUrl(itemUrl.getText().toString());
				DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				// addItem inserts the item, while editConfig calls updateItem.
				DBUtils.addItem(item);
				// The item is returned under EXTRA_ITEM with result code RETURN_ITEM, and then the
				// whole host activity closes, not only the dialog.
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
				item.setUrl(itemUrl.getText().toString());
				DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				DBUtils.updateItem(item);

				SherlockFragment lastFragment = activity.getLastFragment();

				// A detail screen receives the edited item directly. Any other fragment is
				// refreshed by calling its onResume, so getLastFragment must not return null here.
				if (lastFragment instanceof AccessDetailScreen) {
					((AccessDetailScreen) lastFragment).setItem(item);
				} else {
					lastFragment.onResume();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// This runs in both modes. If the module has no stored items, for example a new module
		// whose first item was never added, the module is deleted as well.
		if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
			DBUtils.deleteModule(item.getModuleId());
		}

		super.onBackPressed();
	}
}
