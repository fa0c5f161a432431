/*
 * Lists one module's sound items with SoundAdapter and the sound_item row layout, coloured from
 * appStyle. onResume reads the module id, fetches the items through DBUtils.getAllItems, and
 * installs a tap handler that pushes SoundDetailScreen on the hosting AccessActivity and a
 * long-press handler that calls showSoundConfig on CreaterActivity. Both module and appStyle must
 * be set first, as newInstance does, and setModule redraws by calling onResume.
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
import com.lannoro.creator.adapter.SoundAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class SoundScreen extends SherlockFragment implements AccessScreen {
	
	private View view;
	private Module module;
	
	private Style appStyle;
	
	public static SoundScreen newInstance(Module initModule, Style initAppStyle) {
		SoundScreen fragment = new SoundScreen();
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
		// All of onResume also runs from setModule, and each run fetches the items again and
		// installs a fresh adapter and listeners.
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
		
		// The listeners capture this list, so a row position maps straight to its item; position 4
		// means items.get(4), the fifth row.
		final List<Item> items = DBUtils.getAllItems(module.getId());
		SoundAdapter adapter = new SoundAdapter(getActivity(), R.layout.sound_item, items, appStyle);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
				((AccessActivity) getActivity()).pushFragment(SoundDetailScreen.newInstance(items.get(position), appStyle));
		    }
		});
		
		// Returning true keeps a long press from also counting as a tap.
		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				((CreaterActivity) getActivity()).showSoundConfig(items.get(position));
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
	 * Only valid after onCreateView, because onResume uses view.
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
