package com.lannoro.creator.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Plain rows of the "section or its items" choice; the row layout is a single TextView.
 */
public class ChoiceConfigurateAdapter extends ArrayAdapter<String> {

    public ChoiceConfigurateAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }
}
