/*
 * Shows an app's modules as a grid and opens the matching screen for a tapped module. The style is
 * loaded from DBUtils by the app's style id whenever the app is set, and every module screen
 * pushed from here gets that same style. onResume builds the title bar, reads the modules and
 * wires the listeners. A long press asks the activity to open the configuration for that module.
 * Unlike the module screens, the title here has no Back action.
 */
package com.lannoro.creator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.HomeAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class HomeScreen extends SherlockFragment {

	private App app;
	/**
	 * Always loaded together with the app in setApp and setInitApp, so it matches the app's style
	 * id.
	 */
	private Style appStyle;
	private View view;

	/**
	 * A field, so the listeners created on each resume read the list the adapter was just given.
	 */
	private List<Module> modules;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.module_home_screen, null);
		return view;
	}

	@Override
	public void onResume() {

		view.setBackgroundColor(appStyle.getBackground());

		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		// Removes any drawable on all four sides of the title text.
		titleBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setText(app.getName());

		view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// Modules are read again on each resume, and the adapter is rebuilt with the fresh list.
		modules = DBUtils.getAllModules(app.getId());
		HomeAdapter adapter = new HomeAdapter(getActivity(), modules, appStyle);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				AccessActivity activity = (AccessActivity) getActivity();
				Module module = modules.get(position);

				// The type is narrowed to int to match the SystemUtils constants. For example, a
				// module whose type equals SystemUtils.MAP_MODULE gets a MapScreen. A type that
				// matches no case does nothing on tap.
				switch ((int) module.getType()) {

					case SystemUtils.BLOG_MODULE:
						activity.pushFragment(BlogScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.EVENT_MODULE:
						activity.pushFragment(EventScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.GALERY_MODULE:
						activity.pushFragment(GaleryScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.PRODUCT_MODULE:
						activity.pushFragment(ProductScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.MAP_MODULE:
						activity.pushFragment(MapScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.MUSIC_MODULE:
						activity.pushFragment(SoundScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.VIDEO_MODULE:
						activity.pushFragment(VideoScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.NEWS_MODULE:
						activity.pushFragment(NewsScreen.newInstance(module, appStyle));
						break;
					case SystemUtils.LINK_MODULE:
						activity.pushFragment(LinkScreen.newInstance(module, appStyle));
						break;
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((CreaterActivity) getActivity()).showModuleConfig(modules.get(position));
				// Returning true consumes the long press, so the tap handler above does not also
				// run.
				return true;
			}
		});

		super.onResume();
	}

	public App getApp() {
		return this.app;
	}

	/**
	 * Replaces the app, reloads its style and rebuilds the screen at once through onResume, so the
	 * view must already be inflated.
	 */
	public void setApp(App app) {
		this.app = app;
		this.appStyle = DBUtils.getStyle(app.getAppStyle());
		onResume();
	}

	public static HomeScreen newInstance(App app) {
		HomeScreen homeScreen = new HomeScreen();
		homeScreen.setInitApp(app);
		return homeScreen;
	}

	/**
	 * Sets the app and its style without touching the view, so it is safe to call from newInstance
	 * before the fragment is created.
	 */
	public void setInitApp(App app) {
		this.app = app;
		this.appStyle = DBUtils.getStyle(app.getAppStyle());
	}
}
