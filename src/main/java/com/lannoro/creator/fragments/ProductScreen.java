/*
 * Lists one module's product items; a tap opens the item's detail screen and a long press opens
 * its settings. Everything happens in onResume: the title bar and separator take colours from
 * appStyle, DBUtils.getAllItems fetches the items by module id, and ProductAdapter draws them with
 * the product_item row layout. Taps push ProductDetailScreen onto the hosting AccessActivity and
 * long presses call showProductConfig on CreaterActivity, so the host must be of both types.
 * newInstance sets module and appStyle, which onResume dereferences; setModule swaps the module
 * and redraws.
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
import com.lannoro.creator.adapter.ProductAdapter;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Module;
import com.lannoro.creator.entity.Style;

import java.util.List;

public class ProductScreen extends SherlockFragment implements AccessScreen {
	
	private View view;
	private Module module;
	
	private Style appStyle;
	
	public static ProductScreen newInstance(Module initModule, Style initAppStyle) {
		ProductScreen fragment = new ProductScreen();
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
		// Rebuilt on every resume and every setModule call, so changes stored in the database
		// appear the next time either happens.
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
		
		// Final so both listeners index the list the adapter shows: a tap on the first row gives
		// position 0 and items.get(0).
		final List<Item> items = DBUtils.getAllItems(module.getId());
		ProductAdapter adapter = new ProductAdapter(getActivity(), R.layout.product_item, items, appStyle);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
	        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
				((AccessActivity) getActivity()).pushFragment(ProductDetailScreen.newInstance(items.get(position), appStyle));
		    }
		});
		
		// The true result consumes the long press, keeping the tap listener from running as well.
		listView.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				((CreaterActivity) getActivity()).showProductConfig(items.get(position));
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
	 * view must already exist, since onResume reads it.
	 */
	@Override
	public void setModule(Module module) {
		this.module = module;
		onResume();
	}
	
	public void setInitModule(Module module) {
		this.module = module;
	}
	
	public void setAppStyle(Style appStyle) {
		this.appStyle = appStyle;
	}

}
