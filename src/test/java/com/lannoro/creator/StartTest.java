/*
 * Checks that a launcher brought up directly, outside the Ui helper, leaves seven styles in the
 * database and labels its two buttons New app and My apps.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.lannoro.creator.db.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheDatabaseWithSevenThemesAndOffersNewAppAndMyApps() {
        // setup runs the activity through create, start and resume, so whatever the launcher opens
        // in those steps is done before the asserts.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        assertEquals(7, DBUtils.getStyleCount());
        assertEquals("New app", ((Button) menu.findViewById(R.id.new_app)).getText().toString());
        assertEquals("My apps", ((Button) menu.findViewById(R.id.my_apps)).getText().toString());
    }
}
