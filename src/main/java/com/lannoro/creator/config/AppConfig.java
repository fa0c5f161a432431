/*
 * Builds the settings dialog for one app record, in add or edit mode chosen by the type argument.
 * prepareFields fills the name, description, icon, splash image and theme preview from the App and
 * from DBUtils. It stores the three image views on the host ParentActivity, and the click and save
 * handlers later fetch them from there. The chosen icon and splash paths and the theme number
 * travel in those views' content descriptions, and the button handlers read them back on save. In
 * add mode, saving calls updateApp rather than an insert, and cancel or back deletes the app.
 */
package com.lannoro.creator.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.MenuActivity;
import com.lannoro.creator.MyAppsActivity;
import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.fragments.HomeScreen;
import com.lannoro.creator.utils.SystemUtils;

public class AppConfig extends AlertDialog {
	private App app;
	private ParentActivity activity;
	private TextView appName;
	private TextView appDescription;
	/**
	 * Holds SystemUtils.ADD_TYPE or EDIT_TYPE, so onBackPressed knows whether to delete the app.
	 */
	private int type;

	public AppConfig(Context context, App app, int type) {
		super(context);

		this.app = app;
		// The context must be a ParentActivity, or this cast throws ClassCastException.
		this.activity = (ParentActivity) context;
		this.type = type;

		prepareFields();

		// Any other type value leaves the dialog with no buttons set here.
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
		setTitle(R.string.app_setings);

		View view = LayoutInflater.from(activity).inflate(R.layout.app_config, null);
		// The views are stored on the activity, not in this dialog, and every later read goes
		// through the activity's getters.
		activity.setItemIcon((ImageView) view.findViewById(R.id.icon));
		activity.setItemImage((ImageView) view.findViewById(R.id.image));
		appName = (TextView) view.findViewById(R.id.name);
		appDescription = (TextView) view.findViewById(R.id.description);
		appName.setText(app.getName());
		appDescription.setText(app.getDescription());

		// Image icon
		Image imageIcon = DBUtils.getImage(app.getIcon());

		// An empty stored path shows the default icon and does not set the content description, so
		// a later save writes back whatever that description holds.
		if (imageIcon.getPath().isEmpty()) {
			activity.getItemIcon().setImageResource(R.drawable.default_app_icon);
		} else {
			activity.getImageLoader().displayImage(imageIcon.getPath(), activity.getItemIcon());
			// The path is kept in the content description so the save handlers can store it with
			// updateImagePath.
			activity.getItemIcon().setContentDescription(imageIcon.getPath());
		}

		activity.getItemIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.startSelectAction(SystemUtils.SELECT_ICON, activity);
			}
		});

		// Theme
		activity.setThemeImage((ImageView) view.findViewById(R.id.theme));
		// The app style is cast to int and kept as its decimal string, so style 3 becomes "3". The
		// theme click handler and the save handlers parse it back with Integer.valueOf.
		int theme = (int) app.getAppStyle();
		activity.getThemeImage().setContentDescription(String.valueOf(theme));
		SystemUtils.showPreviewTheme(activity.getThemeImage(), theme);

		activity.getThemeImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the theme picker from the theme currently held in the preview's content
				// description, not from the App's stored style.
				new ThemeSelector(activity, app, Integer.valueOf(activity.getThemeImage().getContentDescription().toString())).show();
			}
		});

		// Image splash
		Image imageSplash = DBUtils.getImage(app.getImage());

		if (imageSplash.getPath().isEmpty()) {
			activity.getItemImage().setImageResource(R.drawable.default_splash);
		} else {
			activity.getImageLoader().displayImage(imageSplash.getPath(), activity.getItemImage());
			activity.getItemImage().setContentDescription(imageSplash.getPath());
		}

		activity.getItemImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.startSelectAction(SystemUtils.SELECT_IMAGE, activity);
			}
		});

		setView(view);
	}

	/**
	 * In add mode, saving copies the form into the app and updates the existing record, and
	 * cancelling deletes it.
	 */
	private void addConfig() {
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.add), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				app.setName(appName.getText().toString());
				app.setDescription(appDescription.getText().toString());
				// A content description that is not a decimal number makes Integer.valueOf throw
				// NumberFormatException here.
				app.setAppStyle(Integer.valueOf(activity.getThemeImage().getContentDescription().toString()));
				DBUtils.updateImagePath(app.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(app.getImage(), activity.getItemImage().getContentDescription());
				DBUtils.updateApp(app);

				// From the menu screen the app list is opened. Any other host is cast to
				// MyAppsActivity, so add mode must be hosted by one of these two activities.
				if (activity instanceof MenuActivity) {
					activity.startActivity(new Intent(activity, MyAppsActivity.class));
				} else {
					((MyAppsActivity) activity).showApps();
				}
			}
		});

		setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DBUtils.deleteApp(app);
			}
		});
	}

	/**
	 * In edit mode, save writes the form back, delete removes the app, and cancel only closes the
	 * dialog.
	 */
	private void editConfig() {
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				app.setName(appName.getText().toString());
				app.setDescription(appDescription.getText().toString());
				app.setAppStyle(Integer.valueOf(activity.getThemeImage().getContentDescription().toString()));
				DBUtils.updateImagePath(app.getIcon(), activity.getItemIcon().getContentDescription());
				DBUtils.updateImagePath(app.getImage(), activity.getItemImage().getContentDescription());
				DBUtils.updateApp(app);

				// A list host redraws its apps. Otherwise the current fragment is refreshed only
				// when it is a HomeScreen.
				if (activity instanceof MyAppsActivity) {
					((MyAppsActivity) activity).showApps();
				} else {
					SherlockFragment lastFragment = activity.getLastFragment();

					if (lastFragment instanceof HomeScreen) {
						((HomeScreen) lastFragment).setApp(app);
					}
				}
			}
		});

		setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DBUtils.deleteApp(app);

				// After deleting, a list host redraws and any other host activity is finished.
				if (activity instanceof MyAppsActivity) {
					((MyAppsActivity) activity).showApps();
				} else {
					activity.finish();
				}
			}
		});

		setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back in add mode discards the app record, as the cancel button does. In edit mode, back
		// changes nothing that is stored.
		if (type == SystemUtils.ADD_TYPE) {
			DBUtils.deleteApp(app);
		}

		super.onBackPressed();
	}
}
