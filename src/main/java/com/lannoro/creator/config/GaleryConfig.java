/*
 * Builds the dialog for adding or editing a gallery Item that has only a title and one image. The
 * image view is held by the host ParentActivity, and its content description carries the image
 * path that the handlers save with updateImagePath. Adding inserts the item, returns it as the
 * activity result and finishes the activity. Editing updates the item and refreshes the current
 * fragment, and back deletes the module if it holds no items.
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

public class GaleryConfig extends ParentConfig {
	private Item item;
	private ParentActivity activity;
	private TextView itemTitle;

	public GaleryConfig(Context context, Item item, int type) {
		// The base class gets a flag that is true only for EDIT_TYPE.
		super(context, item, type == SystemUtils.EDIT_TYPE);

		this.item = item;
		this.activity = (ParentActivity) context;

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
		setTitle(activity.getString(R.string.galery_item_configuration));

		View view = LayoutInflater.from(activity).inflate(R.layout.galery_item_config, null);
		// Only the image view is handed to the activity, and no icon view is set here.
		activity.setItemImage((ImageView) view.findViewById(R.id.image));
		itemTitle = (TextView) view.findViewById(R.id.title);
		itemTitle.setText(item.getTitle());

		Image image = DBUtils.getImage(item.getImage());
		displayImage(activity.getItemImage(), item, image, SystemUtils.SELECT_IMAGE);

		setView(view);
	}

	private void addConfig() {
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				item.setTitle(itemTitle.getText().toString());
				// Unlike the blog and event dialogs, only the image path is written, and the
				// item's icon is left untouched.
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				DBUtils.addItem(item);
				// The result intent carries the item under EXTRA_ITEM, and finishing closes the
				// host activity, not only the dialog.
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
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				DBUtils.updateItem(item);

				SherlockFragment lastFragment = activity.getLastFragment();

				// A detail screen receives the updated item, and any other fragment reloads
				// through onResume.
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
		// An empty module, such as one whose first image was never added, is deleted when the
		// dialog is dismissed with back.
		if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
			DBUtils.deleteModule(item.getModuleId());
		}

		super.onBackPressed();
	}
}
