/*
 * Renders product rows from the items held by ArrayAdapter: a title in the Style's title color, a
 * line of price and description in its text color, and an icon. The icon is resolved by
 * DBUtils.getImage from the item's icon reference. An empty path falls back to a bundled module
 * icon. Any other path is loaded by the image loader of the hosting activity, so the context must
 * be an AccessActivity.
 */
package com.lannoro.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    private Context context;

    private Style appStyle;

    public ProductAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.appStyle = appStyle;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.product_item, null);

        Item item = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(item.getTitle());
        // The title takes the style's title color; the description line below takes its text
        // color.
        title.setTextColor(appStyle.getTitle());

        TextView description = (TextView) view.findViewById(R.id.description);

        description.setTextColor(appStyle.getText());
        // The price is formatted with %s, so it appears however its own toString renders it. For
        // example, price 9.5 and description "Mug" give "9.5, Mug".
        description.setText(String.format("%s, %s", item.getPrice(), item.getDescription()));

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        Image image = DBUtils.getImage(item.getIcon());

        if (image.getPath().isEmpty()) {
            // Without a path, the built-in icon is chosen by the image's lannoro id cast to int.
            icon.setImageResource(SystemUtils.MODULES_ICONS.get((int) image.getLannoroId()));
        } else {
            ((AccessActivity) context).getImageLoader().displayImage(image.getPath(), icon);
            // As in the other item adapters, the loaded path also becomes the content description.
            icon.setContentDescription(image.getPath());
        }

        return view;
    }
}
