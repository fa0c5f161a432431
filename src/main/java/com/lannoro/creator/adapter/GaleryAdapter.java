/*
 * Supplies a gallery grid with one image cell per Item and no text. Each cell resolves the item's
 * image reference through DBUtils.getImage; this is getImage, not the icon reference read by the
 * other item adapters. When the path is empty the cell shows the packaged default_image; otherwise
 * it passes the path to the ImageLoader handed in by the caller. The items list is stored as
 * given, so later changes to it show up in getCount and getView.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GaleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private List<Item> items;

    public GaleryAdapter(Context context, List<Item> items, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.galery_item, null);

        Item item = items.get(position);

        ImageView image = (ImageView) view.findViewById(R.id.image);

        Image galery = DBUtils.getImage(item.getImage());

        // An empty path means the cell shows the bundled placeholder instead of calling the
        // loader.
        if (galery.getPath().isEmpty()) {
            image.setImageResource(R.drawable.default_image);
        } else {
            imageLoader.displayImage(galery.getPath(), image);
        }

        return view;
    }

}
