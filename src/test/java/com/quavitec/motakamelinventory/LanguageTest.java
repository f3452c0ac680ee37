/*
 * Opens the language dialog from the main menu. Saving the language already in use only closes the
 * dialog and stores nothing. Choosing Arabic stores "ar" in shared preferences and restarts the
 * app through the splash screen, and the screen after the splash is expected to run with an Arabic
 * locale.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Splash.SplashActivity;
import com.quavitec.motakamelinventory.Utilities.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class LanguageTest extends AppTest {
    private static AlertDialog openLanguageDialog(MainActivity main) {
        // Calls the options handler directly with a fake menu item instead of opening the menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_language));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void chosenLanguageIsStoredAndAppRestartsInIt() throws Exception {
        MainActivity main = loggedIn();
        AlertDialog dialog = openLanguageDialog(main); // saving the language already in use just closes
        dialog.findViewById(R.id.btn_dialog_saveLang).performClick();
        assertFalse(dialog.isShowing());
        // Nothing is stored when the language is unchanged.
        assertNull(SharedPreferenceHelper.getSharedPreferenceString(main, SharedPreferenceHelper.LANGUAGE_KEY, null));

        dialog = openLanguageDialog(main);
        ((RadioGroup) dialog.findViewById(R.id.radioGroudLanguages)).check(R.id.rdArabic);
        dialog.findViewById(R.id.btn_dialog_saveLang).performClick();
        assertEquals("ar", SharedPreferenceHelper.getSharedPreferenceString(main, SharedPreferenceHelper.LANGUAGE_KEY, null));
        Intent restart = restartFrom(main);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // Runs the splash screen from the restart intent, then the screen it starts.
        Activity login = startNext(startWith(restart));
        assertEquals("ar", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
