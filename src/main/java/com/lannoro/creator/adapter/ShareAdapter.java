/*
 * Shows the share menu. Each row displays one string from the supplied list, and the first two
 * rows also get fixed icons: share, then QR code. The list is kept in a field that getCount reads,
 * because the superclass constructor is called without it, so ArrayAdapter's own storage stays
 * empty.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.R;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    private List<String> list;

    public ShareAdapter(Context context, int textViewResourceId, List<String> list) {
        super(context, textViewResourceId);

        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.share_list_item, null);

        TextView text = (TextView) view.findViewById(R.id.text);

        // Positions 0 and 1 get the share and QR icons; any later position keeps whatever the
        // share_list_item layout itself sets for the icon.
        switch (position) {
            case 0:
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.share_item_icon);
                break;
            case 1:
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.qr_item_icon);
                break;
        }

        text.setText(list.get(position));

        return view;
    }

    @Override
    public int getCount() {
        // The count must come from this field, since the ArrayAdapter's own list holds nothing.
        return list.size();
    }

}
