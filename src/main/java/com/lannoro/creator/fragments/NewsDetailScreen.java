/*
 * Shows the full detail of one news item. The title bar shows the item's title, and the screen
 * also shows its image, description, formatted start date and a link. newInstance sets the item
 * and style, onResume reads both and fills every view, and setItem swaps the item and redraws. The
 * image is loaded through the host activity's image loader, and tapping the link opens it in
 * another app when it uses http or https.
 */
package com.lannoro.creator.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lannoro.creator.AccessActivity;
import com.lannoro.creator.AccessDetailScreen;
import com.lannoro.creator.R;
import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;
import com.lannoro.creator.utils.SystemUtils;

import java.util.Date;

import org.apache.commons.validator.UrlValidator;

public class NewsDetailScreen extends SherlockFragment implements AccessDetailScreen {

    /**
     * Item whose fields fill the screen. Its image field holds an id that is resolved through
     * DBUtils.getImage.
     */
    private Item item;
    private Style appStyle;
    /**
     * Root view from onCreateView. onResume looks up its children, so onResume has to run after
     * the view exists.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_detail_screen, null);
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
        titleBar.setText(item.getTitle());

        view.findViewById(R.id.titlebar_separator).setBackgroundColor(appStyle.getSeparator());

        ImageView image = (ImageView) view.findViewById(R.id.image);

        final Image itemImage = DBUtils.getImage(item.getImage());
        // An empty stored path means the item has no image, so the bundled default_image is shown
        // instead. Any other path is handed to the image loader.
        if (!itemImage.getPath().isEmpty()) {
            ((AccessActivity) getActivity()).getImageLoader().displayImage(itemImage.getPath(), image);
        } else {
            image.setImageResource(R.drawable.default_image);
        }

        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(item.getDescription());
        // The description and the date prefix use the style's text colour, while the date and the
        // link use the title colour.
        description.setTextColor(appStyle.getText());

        TextView datePrefix = (TextView) view.findViewById(R.id.date_prefix);
        datePrefix.setTextColor(appStyle.getText());

        TextView date = (TextView) view.findViewById(R.id.date);
        // The start date is treated as milliseconds since the epoch by Date(long) and formatted
        // with the shared SystemUtils.DATE_FORMAT.
        date.setText(SystemUtils.DATE_FORMAT.format(new Date(item.getStartDate())));
        date.setTextColor(appStyle.getTitle());

        TextView link = (TextView) view.findViewById(R.id.url);
        // The URL is shown as stored, whether or not it is valid. The check happens only on click.
        link.setText(item.getUrl());
        link.setTextColor(appStyle.getTitle());
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only http and https pass, so a link with any other scheme, or none, does nothing
                // when tapped.
                UrlValidator validator = new UrlValidator(new String[]{"http", "https"});
                if (validator.isValid(item.getUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
                }
            }
        });

        super.onResume();
    }

    public Item getItem() {
        return this.item;
    }

    /**
     * Replaces the item and refreshes every view at once through onResume, so the view must
     * already be inflated.
     */
    public void setItem(Item item) {

        this.item = item;
        onResume();
    }

    public static NewsDetailScreen newInstance(Item item, Style appStyle) {
        NewsDetailScreen newsDetailScreen = new NewsDetailScreen();
        newsDetailScreen.setInitItem(item);
        newsDetailScreen.setAppStyle(appStyle);
        return newsDetailScreen;
    }

    /**
     * Stores the item without redrawing, so it can be used before the view exists, as newInstance
     * does.
     */
    public void setInitItem(Item item) {

        this.item = item;
    }

    public void setAppStyle(Style appStyle) {
        this.appStyle = appStyle;
    }
}
