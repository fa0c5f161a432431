/*
 * Lists items as single text rows, each showing the item's title.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannoro.creator.entity.Item;

import java.util.List;

/**
 * Plain rows of the markers' titles; the row layout is a single TextView.
 */
public class MapAdapter extends ArrayAdapter<Item> {

    public MapAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the TextView row and fills it with the item's
        // toString, and the title then replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
