/*
 * Supplies the item type grid from the caller's Widget list. Every cell is a fresh
 * module_home_item view, with its image set from the widget's drawable id and its text from its
 * title. The position also serves as the item id, so click handlers receive the grid position.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.R;
import com.lannoro.creator.entity.Widget;

import java.util.List;

/**
 * Grid of the item types, each an image over its title. Positions index the caller's list.
 */
public class WidgetAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<Widget> widgets;

    public WidgetAdapter(Context context, List<Widget> widgets) {
        inflater = LayoutInflater.from(context);
        this.widgets = widgets;
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Object getItem(int position) {
        return widgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; no stable id is kept.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.module_home_item, null);

        Widget widget = widgets.get(position);

        ((ImageView) view.findViewById(R.id.image)).setImageResource(widget.getImage());
        ((TextView) view.findViewById(R.id.title)).setText(widget.getTitle());

        return view;
    }
}
