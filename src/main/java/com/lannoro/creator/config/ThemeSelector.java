/*
 * Dialog for paging through seven numbered themes and applying one. The pager is built over theme
 * numbers 1 to 7 and opens on the page for the given 1-based position. Apply converts the current
 * page back to its theme number, draws that preview into the activity's theme image and records
 * the number as text in that view's content description. Cancel only closes the dialog.
 */
package com.lannoro.creator.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.lannoro.creator.ParentActivity;
import com.lannoro.creator.R;
import com.lannoro.creator.adapter.ThemePagerAdapter;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.utils.SystemUtils;

import java.util.Arrays;

public class ThemeSelector extends AlertDialog {

    /**
     * Cast from the context, which must be a ParentActivity for the Apply handler to reach
     * getThemeImage.
     */
    private ParentActivity activity;

    public ThemeSelector(Context context, App app, int themePosition) {
        super(context);
        activity = (ParentActivity) context;

        View themeDialog = LayoutInflater.from(context).inflate(R.layout.theme_select_screen, null);
        final ViewPager pager = (ViewPager) themeDialog.findViewById(R.id.pager);
        // The adapter receives this dialog as well as the fixed list of theme numbers 1 to 7.
        PagerAdapter adapter = new ThemePagerAdapter(context, this, Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7}));

        pager.setAdapter(adapter);
        // Keeps up to three pages on each side alive; from page index 3, that covers every page
        // from 0 to 6.
        pager.setOffscreenPageLimit(3);
        // Theme numbers are 1-based and pager indexes 0-based, so theme 1 opens page 0 and theme 7
        // opens page 6.
        pager.setCurrentItem(themePosition - 1);

        // negative margin lets neighbouring themes peek in
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        // The 45 dp are converted for the screen density, for example 90 px at density 2.0, and
        // applied negated.
        pager.setPageMargin(-pageMargin);
        // Every callback is empty, so page changes have no effect until Apply is pressed.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setView(themeDialog);

        setButton(BUTTON_POSITIVE, context.getString(R.string.apply), new OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The page index plus one gives the theme number: page 2 applies theme 3.
                SystemUtils.showPreviewTheme(activity.getThemeImage(), pager.getCurrentItem() + 1);
                activity.getThemeImage().setContentDescription(String.valueOf(pager.getCurrentItem() + 1));
            }
        });

        // The handler does nothing, so Cancel only dismisses the dialog and leaves the theme image
        // unchanged.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

}
