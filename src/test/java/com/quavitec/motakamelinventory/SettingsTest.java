/*
 * Drives the settings screen opened from the main menu. The first test sets every option,
 * confirms, checks the stored values and the reloaded screen, and then checks that the two
 * document options are disabled once an unposted document exists. The second test checks that an
 * empty number field stops the save.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Settings.SettingsActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

public class SettingsTest extends AppTest {
    private Activity openSettings(MainActivity main) {
        // The menu selection asks for the settings screen, and startNext starts the screen that
        // was asked for.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Activity settings = startNext(main);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    private static CompoundButton button(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void optionsAreSavedReloadedAndTransferOptionsLockedWhileUnposted() throws Exception {
        MainActivity main = loggedIn();
        Activity settings = openSettings(main);
        button(settings, R.id.rdbtnCamera).setChecked(true);
        button(settings, R.id.chkbxManualInvent).setChecked(true);
        button(settings, R.id.rdbtnEnterBarcode).setChecked(true);
        ((EditText) settings.findViewById(R.id.edRowCounts)).setText("50");
        ((EditText) settings.findViewById(R.id.edGroupRecords)).setText("20");
        button(settings, R.id.chkBxCloseInvDoc).setChecked(true);
        button(settings, R.id.chkBxDeleteInvDoc).setChecked(true);
        settings.findViewById(R.id.btn_confirm).performClick();
        assertTrue(settings.isFinishing());

        // The choices above are stored as these six values, the same list that
        // SettingsControllersTest writes through SaveBarcodeSettings.
        assertEquals(Arrays.asList(2, 3, 50, 20, 1, 1), readerOptions(SettingsControllers.getSettings(BaseActivity.realm)));

        Activity again = openSettings(main);
        assertTrue(button(again, R.id.rdbtnCamera).isChecked());
        assertTrue(button(again, R.id.chkbxManualInvent).isChecked());
        assertTrue(button(again, R.id.rdbtnEnterBarcode).isChecked());
        assertEquals("50", text(again, R.id.edRowCounts));
        assertEquals("20", text(again, R.id.edGroupRecords));
        // With no documents stored, both options are checked and can still be changed.
        assertTrue(button(again, R.id.chkBxCloseInvDoc).isChecked() && button(again, R.id.chkBxCloseInvDoc).isEnabled());
        assertTrue(button(again, R.id.chkBxDeleteInvDoc).isChecked() && button(again, R.id.chkBxDeleteInvDoc).isEnabled());

        // A document stored with status 0 is enough to lock both options on the next opening.
        saveDocumentHeader(BaseActivity.realm, 1, 1, "Shelf A", 0);
        Activity locked = openSettings(main);
        assertFalse(button(locked, R.id.chkBxCloseInvDoc).isEnabled());
        assertFalse(button(locked, R.id.chkBxDeleteInvDoc).isEnabled());
    }

    @Test
    public void anEmptyNumberFieldIsRefusedAndNothingSaved() throws Exception {
        MainActivity main = loggedIn();
        Activity settings = openSettings(main);
        EditText groupRecords = settings.findViewById(R.id.edGroupRecords);
        groupRecords.setText("");
        settings.findViewById(R.id.btn_confirm).performClick();
        // The screen stays open and the empty field shows the error.
        assertFalse(settings.isFinishing());
        assertEquals(settings.getString(R.string.msg_err_enter_number), String.valueOf(groupRecords.getError()));
        // Group records keep the default of 1000, so nothing from this attempt was saved.
        assertEquals(1000, SettingsControllers.getSettings(BaseActivity.realm).getGroupRecords());
    }
}
