/*
 * Main editor screen for one App. It keeps its own list of fragment screens and always shows the
 * last one in the fragment container. It opens edit dialogs for whatever screen is on top.
 * onCreate pushes the home screen, and Back never pops the last entry, so the list is never empty
 * after that. Menu actions finish the activity, open help, start the module picker for a result,
 * open config dialogs, or share. An item returned from the picker pushes the matching module
 * screen. The config action edits the app when only home is shown; otherwise it edits the top
 * screen's module or item.
 */
package com.lannoro.creator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lannoro.creator.adapter.ChoiceConfigurateAdapter;
import com.lannoro.creator.adapter.LinkAdapter;
import com.lannoro.creator.adapter.MapAdapter;
import com.lannoro.creator.adapter.ShareAdapter;
import com.lannoro.creator.config.AppConfig;
import com.lannoro.creator.config.BlogConfig;
import com.lannoro.creator.config.EventConfig;
import com.lannoro.creator.config.GaleryConfig;
import com.lannoro.creator.config.LinkConfig;
import com.lannoro.creator.config.MapConfigFirst;
import com.lannoro.creator.config.NewsConfig;
import com.lannoro.creator.config.ProductConfig;
import com.lannoro.creator.config.SoundConfig;
import com.lannoro.creator.config.VideoConfig;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.fragments.BlogScreen;
import com.lannoro.creator.fragments.EventScreen;
import com.lannoro.creator.fragments.GaleryScreen;
import com.lannoro.creator.fragments.HomeScreen;
import com.lannoro.creator.fragments.LinkScreen;
import com.lannoro.creator.fragments.MapScreen;
import com.lannoro.creator.fragments.NewsScreen;
import com.lannoro.creator.fragments.ProductScreen;
import com.lannoro.creator.fragments.SoundScreen;
import com.lannoro.creator.fragments.VideoScreen;
import com.lannoro.creator.utils.DeviceRegister;
import com.lannoro.creator.utils.SystemUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CreaterActivity extends ParentActivity {

	/**
	 * Read once from the intent; used by the home screen, the app config dialog, the module picker
	 * and share.
	 */
	private App app;
	/**
	 * Screens in the order they were pushed; the last entry is the one shown. Fragments are not
	 * added to the fragment manager's back stack, so onBackPressed pops this list itself.
	 */
	private List<SherlockFragment> fragmentsStack = new LinkedList<SherlockFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.main);
		// The App extra must be present; the home screen and several menu actions use it.
		app = (App) getIntent().getSerializableExtra(SystemUtils.EXTRA_APP);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.toolbar_bg));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		// The home icon acts as an exit button: android.R.id.home below finishes the activity.
		actionBar.setIcon(R.drawable.ic_action_exit);
		// This is the first push, so the stack is empty, the duplicate check passes, and home
		// becomes the bottom entry that Back never pops.
		pushFragment(HomeScreen.newInstance(app));
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_info:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.action_add:
			Intent intent = new Intent(this, ModuleSwitcher.class);
			intent.putExtra(SystemUtils.EXTRA_APP, app);
			// The picker's answer comes back in onActivityResult, which switches on the result
			// code rather than this request code.
			startActivityForResult(intent, SystemUtils.RETURN_ITEM);
			break;
		case R.id.action_config:
			// A stack of one means only home is shown, so the app itself is configured; any deeper
			// screen configures its module or item.
			switch (fragmentsStack.size()) {
			case 1:
				new AppConfig(this, app, SystemUtils.EDIT_TYPE).show();
				break;
			default:
				SherlockFragment fragment = fragmentsStack.get(fragmentsStack
						.size() - 1);
				// Map and link modules first ask whether to edit the module or one of its markers
				// or links; every other module goes straight to the module dialog.
				if (fragment instanceof AccessScreen) {
					Module configModule = ((AccessScreen) fragment).getModule();
					switch ((int) configModule.getType()) {
					case SystemUtils.MAP_MODULE:
						showPrepareMapConfig(configModule);
						break;
					case SystemUtils.LINK_MODULE:
						showPrepareLinkConfig(configModule);
						break;
					default:
						showModuleConfig(configModule);
						break;
					}
				} else {
					// Any other top screen must implement AccessDetailScreen for this cast to
					// hold.
					Item configItem = ((AccessDetailScreen) fragment).getItem();
					// Item types without a case here, such as map and link, open no dialog.
					switch ((int) configItem.getType()) {
					case SystemUtils.BLOG_MODULE:
						showBlogConfig(configItem);
						break;
					case SystemUtils.EVENT_MODULE:
						showEventConfig(configItem);
						break;
					case SystemUtils.GALERY_MODULE:
						showGaleryConfig(configItem);
						break;
					case SystemUtils.PRODUCT_MODULE:
						showProductConfig(configItem);
						break;
					case SystemUtils.MUSIC_MODULE:
						showSoundConfig(configItem);
						break;
					case SystemUtils.VIDEO_MODULE:
						showVideoConfig(configItem);
						break;
					case SystemUtils.NEWS_MODULE:
						showNewsConfig(configItem);
						break;
					default:
						break;
					}
				}
				break;
			}
			break;
		case R.id.action_share:
			share(app);
		default:
			break;
		}
		// The superclass also sees each selection after it is handled above.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Pops one screen and shows the new top. With only home left, Back falls to the default,
		// which ends the activity.
		if (fragmentsStack.size() > 1) {
			fragmentsStack.remove(fragmentsStack.size() - 1);
			showLastFragment();
		} else
			super.onBackPressed();
	}

	@Override
	public void pushFragment(SherlockFragment fragment) {
		// A duplicate is dropped without notice, so the stack and the shown screen stay as they
		// were.
		if (!isDublicate(fragment)) {
			fragmentsStack.add(fragment);
			showLastFragment();
		}
	}

	// A module screen is not pushed on top of another screen of the same kind
	private boolean isDublicate(SherlockFragment fragment) {
		boolean isDublicate = false;
		// Only AccessScreen fragments are checked; detail screens may stack freely.
		if (fragment instanceof AccessScreen && !fragmentsStack.isEmpty()) {
			SherlockFragment lastFragment = fragmentsStack.get(fragmentsStack
					.size() - 1);
			// isAssignableFrom holds when the top screen's class is the new one's class or a
			// subclass of it. For example, a BlogScreen on top blocks another BlogScreen, whatever
			// module either shows.
			if (fragment.getClass().isAssignableFrom(lastFragment.getClass()))
				isDublicate = true;
		}
		return isDublicate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		Log.i("Fenix", "OnActivityResult " + requestCode + " " + resultCode);
		// Switches on resultCode, so the picker must answer with RETURN_ITEM as its result code.
		// Other results go to the superclass.
		switch (resultCode) {
		case SystemUtils.RETURN_ITEM:
			// The item's module and that module's app style are looked up, so the new screen is
			// drawn in the app's style.
			Item returnedItem = (Item) returnedIntent
					.getSerializableExtra(SystemUtils.EXTRA_ITEM);
			Module module = DBUtils.getModule(returnedItem.getModuleId());
			Style appStyle = DBUtils.getStyle(DBUtils.getApp(
					module.getAppId()).getAppStyle());
			// The item type picks which module screen to push.
			switch ((int) returnedItem.getType()) {
			case SystemUtils.BLOG_MODULE:
				pushFragment(BlogScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.EVENT_MODULE:
				pushFragment(EventScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.GALERY_MODULE:
				pushFragment(GaleryScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.PRODUCT_MODULE:
				pushFragment(ProductScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.MAP_MODULE:
				pushFragment(MapScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.MUSIC_MODULE:
				pushFragment(SoundScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.VIDEO_MODULE:
				pushFragment(VideoScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.NEWS_MODULE:
				pushFragment(NewsScreen.newInstance(module, appStyle));
				break;
			case SystemUtils.LINK_MODULE:
				pushFragment(LinkScreen.newInstance(module, appStyle));
				break;
			default:
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, returnedIntent);
			break;
		}
	}
	
	private void share(final App app){
		// Without a connection, only a notice dialog is shown.
		if (SystemUtils.isInternetConnection(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.share));
			ShareAdapter arrayAdapter = new ShareAdapter(this, R.layout.share_list_item,
					Arrays.asList(getString(R.string.share), getString(R.string.app_qr_code)));
			builder.setNegativeButton(R.string.cancel, new
					 DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
					 dialog.dismiss();
					 }
					 });
			final Activity activity = this;
			builder.setAdapter(arrayAdapter, 
			 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int position) {
			 switch (position) {
			 case 0:
				// Both rows start DeviceRegister for the app and differ only in the last flag:
				// false for the share row, true for the QR code row.
				new DeviceRegister(activity, app, false).execute();
			 	break;
			 case 1:
				new DeviceRegister(activity, app, true).execute();
				 break;
			 default:
				 break;
			 }
			 }
			 });
			builder.show();
		} else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.internet);
			builder.setMessage(R.string.no_internet_connection);
			builder.setPositiveButton(R.string.ok,
			 new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 }
			 });
			builder.show();
		}
	}

	private void showLastFragment() {
		// Throws if the stack is empty; every caller runs it only after a push, or after a pop
		// that leaves at least one entry.
		SherlockFragment fragment = fragmentsStack.get(fragmentsStack.size() - 1);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace swaps the container to the top entry. commitAllowingStateLoss lets the swap run
		// after state has been saved, where a plain commit would throw.
		fragmentManager
				.beginTransaction()
				.replace(R.id.fragment_container,
						fragment).commitAllowingStateLoss();
	}

	/**
	 * Dialog to rename the module, change its icon, or delete it; all three act on the passed
	 * Module.
	 */
	public void showModuleConfig(final Module module) {
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.setTitle(getString(R.string.edit_this_section));
		View view = LayoutInflater.from(this).inflate(
				R.layout.module_config, null);
		// The icon view is stored through setItemIcon, and Save reads the chosen path back from
		// its content description.
		setItemIcon((ImageView) view.findViewById(R.id.icon));
		final TextView moduleName = (TextView) view.findViewById(R.id.name);
		displayImage(getItemIcon(), module.getType(),
				DBUtils.getImage(module.getIcon()), SystemUtils.SELECT_ICON);
		moduleName.setText(module.getName());
		builder.setView(view);
		builder.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.save), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						module.setName(moduleName.getText().toString());
						DBUtils.updateImagePath(module.getIcon(), getItemIcon()
								.getContentDescription());
						DBUtils.updateModule(module);
						// The top screen's onResume is called directly so it can redraw with the
						// saved name and icon.
						fragmentsStack.get(fragmentsStack.size() - 1).onResume();
					}
				});
		builder.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setButton(DialogInterface.BUTTON_NEUTRAL,
				getString(R.string.delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DBUtils.deleteModule(module);
						SherlockFragment fragment = fragmentsStack
								.get(fragmentsStack.size() - 1);
						// If a module or item screen is on top, Back pops it. Otherwise the top
						// screen is refreshed through onResume.
						if ((fragment instanceof AccessScreen) ||
								fragment instanceof AccessDetailScreen) {
							onBackPressed();
						} else
							fragment.onResume();
					}
				});
		builder.show();
	}

	/**
	 * Row 0 edits the link module itself; row 1 lists its links to pick one.
	 */
	public void showPrepareLinkConfig(final Module module) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.what_you_want_configure);
		ChoiceConfigurateAdapter arrayAdapter = new ChoiceConfigurateAdapter(this,
				R.layout.dialog_list_item, Arrays.asList(
						getString(R.string.module), getString(R.string.links)));
		builder.setNegativeButton(R.string.cancel, new
			 DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
			 }
			 });
		builder.setAdapter(arrayAdapter,
				 new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int position) {
				 switch (position) {
				 case 0:
					 showModuleConfig(module);
					 break;
				 case 1:
					 showLinkList(module);
					 break;
				 default:
					 break;
				 }
				 }
		});
		builder.show();
	}

	public void showLinkList(Module module) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choice_link);
		// The adapter and the click handler share this list, so a tapped position indexes the same
		// item that was shown.
		final List<Item> items = DBUtils.getAllItems(module.getId());
		Style appStyle = DBUtils.getStyle(DBUtils.getApp(
				module.getAppId()).getAppStyle());
		// Links are listed in the app's style, looked up from the module's app.
		LinkAdapter adapter = new LinkAdapter(this, R.layout.markers_list_item, items,
				appStyle);
		builder.setNegativeButton(R.string.cancel, new
				 DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 }
		});
		builder.setAdapter(adapter,
					 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int position) {
						 showLinkConfig(items.get(position));
					 }	 
		});	
		builder.show();
	}
	
	/**
	 * Each show…Config method opens that item kind's editor dialog in EDIT_TYPE mode, the same
	 * mode the app dialog uses.
	 */
	public void showLinkConfig(Item item) {
		new LinkConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}
	
	public void showNewsConfig(Item item) {
		new NewsConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showVideoConfig(Item item) {
		new VideoConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showSoundConfig(Item item) {
		new SoundConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	/**
	 * Row 0 edits the map module itself; row 1 lists its markers to pick one.
	 */
	public void showPrepareMapConfig(final Module module) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.what_you_want_configure);
		ChoiceConfigurateAdapter arrayAdapter = new ChoiceConfigurateAdapter(this,
				R.layout.dialog_list_item, Arrays.asList(
						getString(R.string.module), getString(R.string.markers)));
		builder.setNegativeButton(R.string.cancel, new
				 DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 }
				 });
		builder.setAdapter(arrayAdapter,
				 new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int position) {
				 switch (position) {
				 case 0:
					 showModuleConfig(module);
					 break;
				 case 1:
					 showMarkerList(module);
					 break;
				 default:
					 break;
				 }
				 }
		});
		builder.show();
	}

	public void showMarkerList(Module module) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choice_marker);
		final List<Item> items = DBUtils.getAllItems(module.getId());
		// Markers are listed without an app style, unlike links.
		MapAdapter adapter = new MapAdapter(this, R.layout.markers_list_item, items);
		builder.setNegativeButton(R.string.cancel, new
				 DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
				 }
		});
		builder.setAdapter(adapter,
					 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int position) {
						 // Map markers open MapConfigFirst in edit mode.
						 showMapConfigFirst(items.get(position));
					 }	 
		});	
		builder.show();
	}

	private void showMapConfigFirst(Item item) {
		new MapConfigFirst(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showGaleryConfig(Item item) {
		new GaleryConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showProductConfig(Item item) {
		new ProductConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showEventConfig(Item item) {
		new EventConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	public void showBlogConfig(Item item) {
		new BlogConfig(this, item, SystemUtils.EDIT_TYPE).show();
	}

	/**
	 * Shows the stored image, or the module type's default icon when the path is empty. For
	 * example, a GALERY_MODULE type indexes MODULES_IMAGE with that type's int value. Only a
	 * loaded image sets the content description to its path.
	 */
	private void displayImage(ImageView imageView, long moduleType,
			Image imageObject, final int requestCode) {
		if (imageObject.getPath().isEmpty()) {
			imageView.setImageResource(SystemUtils.MODULES_IMAGE
					.get((int) moduleType));
		} else {
			getImageLoader().displayImage(imageObject.getPath(), imageView);
			imageView.setContentDescription(imageObject.getPath());
		}
		final Activity activity = this;
		// Tapping the icon starts the select action under requestCode. onActivityResult passes
		// results other than RETURN_ITEM to the superclass.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.startSelectAction(requestCode, activity);
			}
		});
	}

	@Override
	public SherlockFragment getLastFragment() {
		// Throws IndexOutOfBoundsException if called before onCreate pushes home.
		return fragmentsStack.get(fragmentsStack.size() - 1);
	}

}
