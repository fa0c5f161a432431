/*
 * Shows a module's items as a grid of images, built in onResume from the items DBUtils returns for
 * the module and drawn by a GaleryAdapter that uses the hosting activity's image loader.
 * newInstance sets the module and style before the fragment is shown, and onResume reads both
 * without checks. A tap pushes a GaleryDetailScreen for the item, a long press asks the activity
 * to open the gallery configuration for it, and tapping the title acts as Back.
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
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.GaleryAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class GaleryScreen extends SherlockFragment implements AccessScreen {

	/**
	 * Module whose items fill the grid and whose name is the title. It is set by setInitModule or
	 * setModule.
	 */
	private Module module;
	private Style appStyle;
	/**
	 * Root view from onCreateView. onResume looks up its children, so onResume has to run after
	 * the view exists.
	 */
	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.galery_module_screen, null);
		return view;
	}

	@Override
	public void onResume() {

		view.setBackgroundColor(appStyle.getBackground());

		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		titleBar.setText(module.getName());

		view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// Items are read again on each resume. The list is final so that the click listeners index
		// the same list the adapter shows, and a grid position maps straight onto it.
		final List<Item> items = DBUtils.getAllItems(module.getId());
		// The host activity has to implement AccessActivity for this cast and the one in the tap
		// listener to succeed.
		GaleryAdapter adapter = new GaleryAdapter(getActivity(), items, ((AccessActivity) getActivity()).getImageLoader());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((AccessActivity) getActivity()).pushFragment(GaleryDetailScreen.newInstance(items.get(position), appStyle));
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((CreaterActivity) getActivity()).showGaleryConfig(items.get(position));
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});

		super.onResume();
	}

	public Module getModule() {
		return this.module;
	}

	/**
	 * Replaces the module and rebuilds the screen at once by calling onResume directly, so the
	 * view must already be inflated.
	 */
	public void setModule(Module module) {
		this.module = module;
		onResume();
	}

	public static GaleryScreen newInstance(Module module, Style appStyle) {
		GaleryScreen galeryScreen = new GaleryScreen();
		galeryScreen.setInitModule(module);
		galeryScreen.setAppStyle(appStyle);
		return galeryScreen;
	}

	/**
	 * Stores the module without rebuilding, so it can be used before the view exists, as
	 * newInstance does.
	 */
	public void setInitModule(Module module) {
		this.module = module;
	}

	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
}
