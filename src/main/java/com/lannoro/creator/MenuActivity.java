package com.lannoro.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannoro.creator.db.DBUtils;

/**
 * Launcher. It opens the database for every later screen and offers a new app or the list of
 * stored apps.
 */
public class MenuActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBUtils.setDBContext(getApplicationContext());
		setContentView(R.layout.menu_screen);

		findViewById(R.id.new_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewApp();
			}
		});
		findViewById(R.id.my_apps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, MyAppsActivity.class));
			}
		});
	}
}
