/*
 * Fragment that lists every item of one module as a blog list, coloured by the app's Style. Each
 * onResume reloads the items from DBUtils and binds them through a BlogAdapter. A tap opens a
 * BlogDetailScreen for the tapped item, and a long press asks the host CreaterActivity to show
 * that item's blog settings. setModule swaps the module and refreshes by calling onResume, which
 * needs the view from onCreateView.
 */
package com.lannoro.creator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessScreen;
import com.lannoro.creator.CreaterActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.BlogAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class BlogScreen extends SherlockFragment implements AccessScreen {
	private View view;
	private Module module;
	private Style appStyle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public static BlogScreen newInstance(Module module, Style appStyle){
		BlogScreen blogScr = new BlogScreen();
		blogScr.setInitModule(module);
		blogScr.setAppStyle(appStyle);
		return blogScr;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.default_module_screen, null);
		
		return view;
	}
	
	@Override
	public void onResume() {
		view.setBackgroundColor(appStyle.getBackground());
		
		TextView titleBar = (TextView) view.findViewById(R.id.titlebar_text);
		titleBar.setTextColor(appStyle.getTitle());
		titleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BlogScreen.this.getActivity().onBackPressed();
			}
		});
		// The module name doubles as a back button: tapping the title bar runs the activity's back
		// handling.
		titleBar.setText(module.getName());
		
		View separator = view.findViewById(R.id.titlebar_separator);
		separator.setBackgroundColor(appStyle.getSeparator());
		
		final ListView listView = (ListView) view.findViewById(R.id.itemList);
		// The listeners below index into the same list the adapter was built from, so a list
		// position maps directly to the row the user touched.
		final List<Item> items = DBUtils.getAllItems(module.getId());
		
		BlogAdapter adapter = new BlogAdapter(getActivity(), R.layout.blog_item, items, appStyle);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((AccessActivity) BlogScreen.this.getActivity()).pushFragment(BlogDetailScreen.newInstance(items.get(position), appStyle));
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				((CreaterActivity) BlogScreen.this.getActivity()).showBlogConfig(items.get(position));
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire and push a detail screen.
				return true;
			}
		});

		super.onResume();
	}
	
	@Override
	public Module getModule() {
		return module;
	}
	
	@Override
	public void setModule(Module module) {
		this.module = module;
		onResume();
	}
	
	/**
	 * Stores the module without refreshing, for use by newInstance before any view exists.
	 */
	public void setInitModule(Module module) {
		this.module = module;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}
}
