/*
 * Builds the dialog for adding or editing an event Item with a title, description, URL, location,
 * start and end dates, icon and image. prepareFields wires two DatePickers so the start cannot
 * fall after the end, loads the item's stored dates into them, and shows the stored images through
 * displayImage on views held by the host ParentActivity. The handlers read the pickers back as
 * longs through ModuleUtils.getDateFromDatePicket and save the image paths carried in the views'
 * content descriptions. They then either add the item and finish the activity with it as the
 * result, or update it and refresh the current fragment. Back deletes the item's module when it
 * has no items.
 */
package com.lannoro.creator.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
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
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.utils.ModuleUtils;
import com.lannoro.creator.utils.SystemUtils;

import java.util.Calendar;

public class EventConfig extends ParentConfig {
	/**
	 * This log tag is used for the item dumps in the constructor and after saving.
	 */
	private final static String TAG = EventConfig.class.getSimpleName();
	private Item item;
	private ParentActivity activity;
	private TextView itemTitle;
	private TextView itemDescription;
	private TextView itemUrl;
	private TextView itemLocation;
	private DatePicker itemStartDate;
	private DatePicker itemEndDate;

	public EventConfig(Context context, Item item, int type) {
		super(context, item, type == SystemUtils.EDIT_TYPE);

		this.item = item;

		// Logs the item's toString as it was passed in, before any field is shown.
		Log.i(TAG, item.toString());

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
		setTitle(activity.getString(R.string.event_item_configuration));

		View view = LayoutInflater.from(activity).inflate(R.layout.event_item_config, null);
		activity.setItemIcon((ImageView) view.findViewById(R.id.icon));
		activity.setItemImage((ImageView) view.findViewById(R.id.image));
		itemTitle = (TextView) view.findViewById(R.id.title);
		itemDescription = (TextView) view.findViewById(R.id.description);
		itemUrl = (TextView) view.findViewById(R.id.url);
		itemLocation = (TextView) view.findViewById(R.id.location);
		itemStartDate = (DatePicker) view.findViewById(R.id.startDate);
		itemEndDate = (DatePicker) view.findViewById(R.id.endDate);

		// The pickers start at a fixed date and are moved to the item's own dates further down.
		// The listeners are attached now so that they apply to later changes.
		itemStartDate.init(2013, 1, 1, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				long start = ModuleUtils.getDateFromDatePicket(itemStartDate);
				long end = ModuleUtils.getDateFromDatePicket(itemEndDate);

				// Moving the start past the end drags the end to the same day. For example, with
				// the end on the 5th and the start changed to the 10th of the same month, the end
				// also becomes the 10th.
				if (start > end) {
					itemEndDate.updateDate(year, monthOfYear, dayOfMonth);
				}
			}
		});
		itemEndDate.init(2013, 1, 1, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				long start = ModuleUtils.getDateFromDatePicket(itemStartDate);
				long end = ModuleUtils.getDateFromDatePicket(itemEndDate);

				// This is the mirror rule. Moving the end before the start pulls the start to the
				// new end day, so after either change the start is not later than the end.
				if (start > end) {
					itemStartDate.updateDate(year, monthOfYear, dayOfMonth);
				}
			}
		});

		itemTitle.setText(item.getTitle());
		itemDescription.setText(item.getDescription());
		itemUrl.setText(item.getUrl());
		itemLocation.setText(item.getLocation());

		// The stored millisecond timestamps are split into year, month and day in the default time
		// zone. Calendar.MONTH is zero-based, which is the same convention that
		// DatePicker.updateDate uses.
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(item.getStartDate());
		itemStartDate.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));

		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(item.getEndDate());
		itemEndDate.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));

		Image imageIcon = DBUtils.getImage(item.getIcon());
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
				item.setLocation(itemLocation.getText().toString());
				// Both dates are read from the pickers at click time through the same helper that
				// the listeners use for comparison.
				item.setStartDate(ModuleUtils.getDateFromDatePicket(itemStartDate));
				item.setEndDate(ModuleUtils.getDateFromDatePicket(itemEndDate));
				DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				// addItem inserts the new event. The result intent then carries it back under
				// EXTRA_ITEM, and the activity closes.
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
				item.setUrl(itemUrl.getText().toString());
				item.setLocation(itemLocation.getText().toString());
				item.setStartDate(ModuleUtils.getDateFromDatePicket(itemStartDate));
				item.setEndDate(ModuleUtils.getDateFromDatePicket(itemEndDate));
				DBUtils.updateImagePath(item.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(item.getImage(), activity.getItemImage().getContentDescription());
				// updateItem is used here because the event already exists, while addConfig
				// inserts with addItem.
				DBUtils.updateItem(item);

				Log.i(TAG, item.toString());

				SherlockFragment lastFragment = activity.getLastFragment();

				// A detail screen receives the saved item. Any other fragment is refreshed through
				// onResume, which requires getLastFragment to return a non-null value.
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
		// In either mode, a module left with no items is deleted when the dialog is dismissed with
		// back.
		if (DBUtils.getAllItems(item.getModuleId()).isEmpty()) {
			DBUtils.deleteModule(item.getModuleId());
		}

		super.onBackPressed();
	}
}
