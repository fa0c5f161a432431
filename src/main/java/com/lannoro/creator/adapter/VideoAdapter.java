package com.lannoro.creator.adapter;

import android.content.Context;

import com.lannoro.creator.entity.Item;
import com.lannoro.creator.entity.Style;

import java.util.List;

/**
 * The video list: a BlogAdapter row of title, description and icon.
 */
public class VideoAdapter extends BlogAdapter {

    public VideoAdapter(Context context, int textViewResourceId, List<Item> objects, Style appStyle) {
        super(context, textViewResourceId, objects, appStyle);
    }
}
