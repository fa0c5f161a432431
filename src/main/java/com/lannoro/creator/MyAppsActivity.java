/*
 * Home screen listing every stored app in a grid. Tapping an app opens AppSplashActivity with that
 * App as an extra; long-pressing opens the AppConfig dialog in edit mode. The action bar menu
 * finishes the screen, opens help or settings, or creates a new app through
 * ParentActivity.addNewApp. The layout and the app list are rebuilt in onResume, so apps added or
 * edited elsewhere show when the user returns.
 */
package com.lannoro.creator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lannoro.creator.adapter.AppAdapter;
import com.lannoro.creator.config.AppConfig;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class MyAppsActivity extends ParentActivity {

	private List<App> apps;
	/**
	 * Held for the anonymous grid listeners, where this is the listener.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		context = this;
		
		ActionBar actionBar = getSupportActionBar();
		// The up arrow is hidden but the home button stays enabled, so tapping the icon still
		// arrives in onMenuItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toolbar_bg));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("");
		
		actionBar.setIcon(R.drawable.ic_action_home);
		
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		// Each case breaks to the super call below, so super also sees every item.
		switch(item.getItemId()) {
		case android.R.id.home: 
			finish(); 
			break;
		
		case R.id.action_info: 
			startActivity(new Intent(this, HelpActivity.class));
			break;
			
		case R.id.action_add: 
			// Stores the new app right away, before its dialog opens.
			addNewApp();
			break;
		
		case R.id.action_config:
			
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		
		}
		
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.myapps_menu, menu);

		return true;
	}
	

	@Override
	protected void onResume() {
		// Set before super.onResume and on every resume, so showApps always binds to a freshly
		// inflated grid.
		setContentView(R.layout.app_switcher);
		super.onResume();
		showApps();
	}
	
	@Override
	public SherlockFragment getLastFragment() {return null;}

	@Override
	public void pushFragment(SherlockFragment f) {	}
	
	public void showApps() {
		// Replaced on each call; both listeners index into this field, which is the same list the
		// adapter shows, so positions match.
		apps = DBUtils.getAllApps();
		GridView gridView = (GridView) findViewById(R.id.gridView);
		final AppAdapter adapter = new AppAdapter(this, apps,getImageLoader());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent(context, AppSplashActivity.class);
				intent.putExtra(SystemUtils.EXTRA_APP, apps.get(position));
				startActivity(intent);				
				
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position,long id) {
				new AppConfig(context,apps.get(position),SystemUtils.EDIT_TYPE).show();
				// Returning true consumes the long press, so the normal click listener does not
				// also fire.
				return true;
			}
			
		});
		
	}

}
