/*
 * Robolectric tests that walk the screens through the Ui helper. One picks a language in settings
 * and checks that its label and the launcher's New app button change at once and on a fresh
 * launch, then picks the first row again to bring the English texts back. The other taps each help
 * link and checks the view intent it starts.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reaches settings as a user would: a fresh launcher, My apps, then the config menu action.
     * Ui.launch clears the helper's controllers, so each call begins a new chain of activities.
     */
    private static SettingsActivity settings() {
        MenuActivity menu = Ui.launch();
        Ui.tap(menu.findViewById(R.id.my_apps));
        MyAppsActivity apps = Ui.next(menu);
        Ui.menu(apps, R.id.action_config);
        return Ui.next(apps);
    }

    private static String label(SettingsActivity settings) {
        return ((TextView) ((ViewGroup) settings.findViewById(R.id.language_container)).getChildAt(0)).getText().toString();
    }

    /**
     * The language dialog is the latest one shown; as the assertions below show, row 1 gives
     * Bahasa and row 0 gives Language.
     */
    private static void choose(SettingsActivity settings, int language) {
        Ui.tap(settings.findViewById(R.id.language_container));
        Ui.tapRow(Ui.dialog().getListView(), language);
    }

    @Test
    public void chosenLanguageShowsAtOnceAndAtTheNextStart() {
        SettingsActivity settings = settings();
        assertEquals("Language", label(settings));
        choose(settings, 1);
        assertEquals("Bahasa", Ui.text(settings.getWindow().getDecorView(), R.id.select_lang));
        assertEquals("Bahasa", label(settings));
        // A newly launched launcher must pick up the choice with no other step.
        assertEquals("Aplikasi baru", Ui.text(Ui.launch().getWindow().getDecorView(), R.id.new_app));

        settings = settings();
        choose(settings, 0);
        assertEquals("Language", label(settings));
        assertEquals("New app", Ui.text(Ui.launch().getWindow().getDecorView(), R.id.new_app));
    }

    @Test
    public void eachHelpLinkOpensItsUrl() {
        MenuActivity menu = Ui.launch();
        Ui.tap(menu.findViewById(R.id.my_apps));
        MyAppsActivity apps = Ui.next(menu);
        Ui.menu(apps, R.id.action_info);
        HelpActivity help = Ui.next(apps);
        int[] links = {R.id.lannoro_forum, R.id.lannoro_faq, R.id.lannoro_tutorials};
        String[] urls = {"http://creator.example/forum", "http://creator.example/faq", "http://creator.example/tutorials"};
        for (int i = 0; i < links.length; i++) {
            Ui.tap(help.findViewById(links[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent that its own tap started.
            Intent view = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }
}
