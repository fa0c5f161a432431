/*
 * Lists the items of one module and lets the user open or configure each. onResume does all the
 * work: it colours the title bar and separator from appStyle, loads the module's items from
 * DBUtils by module id and binds them through NewsAdapter. A tap pushes a NewsDetailScreen for the
 * item onto the hosting AccessActivity, and a long press asks CreaterActivity to show that item's
 * news settings. module and appStyle must be set before onResume runs, as newInstance does, and
 * setModule reruns onResume to redraw for another module.
 */
package com.lannoro.creator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.NewsAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class NewsScreen extends SherlockFragment implements AccessScreen {
	
	private View view;
	private Module module;
	
	private Style appStyle;

	public static NewsScreen newInstance(Module initModule, Style initAppStyle) {
		NewsScreen fragment = new NewsScreen();
		fragment.setInitModule(initModule);
		fragment.setAppStyle(initAppStyle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.default_module_screen, null);
		
		return view;
	}

	@Override
	public void onResume() {
		// Runs on each resume and on each setModule call, rebuilding the adapter and listeners, so
		// the list shows whatever the database holds at that moment.
		view.setBackgroundColor(appStyle.getBackground());
		
		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		titleBar.setText(module.getName());
		view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());
		
		ListView listView = (ListView) view.findViewById(R.id.itemList);
		
		// The listeners close over this same list, so a row's position indexes the item the
		// adapter drew there; tapping the third row gives position 2 and items.get(2).
		final List<Item> items = DBUtils.getAllItems(module.getId());
		NewsAdapter adapter = new NewsAdapter(getActivity(), R.layout.news_item, items, appStyle);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
				((AccessActivity) getActivity()).pushFragment(NewsDetailScreen.newInstance(items.get(position), appStyle));
		    }
		});
		
		// Returning true marks the long press as handled, so the tap listener does not also fire.
		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				((CreaterActivity) getActivity()).showNewsConfig(items.get(position));
				return true;
			}
		});
		super.onResume();
	}
	
	@Override
	public Module getModule() {
		return module;
	}
	
	/**
	 * Calls onResume directly, so it may only be used once onCreateView has set view.
	 */
	@Override
	public void setModule(Module module) {
		this.module = module;
		onResume();
	}
	
	/**
	 * Sets the module without redrawing, for use before the view exists.
	 */
	public void setInitModule(Module module) {
		this.module = module;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}

}
