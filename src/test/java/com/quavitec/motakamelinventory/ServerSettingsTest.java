/*
 * Drives the server settings dialog that the login screen opens on a new database. Confirming with
 * only a URL is refused and nothing is stored; adding a machine id stores the URL, the machine and
 * version 5. Two logins with a special password then reopen the dialog, filled from the stored
 * row, and switch to versions 6 and 7.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServerSettingsTest extends AppTest {
    @Test
    public void confirmStoresUrlMachineAndVersion() {
        LoginActivity login = start(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText url = dialog.findViewById(R.id.server_url);
        url.setText("10.1.2.3:8080");
        // A URL alone is refused: the error toast shows, the dialog stays open and no settings row
        // is written.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(login.getString(R.string.msg_err_Server), toast());
        assertTrue(dialog.isShowing());
        assertNull(DatabaseHelper.getSettings(BaseActivity.realm));

        ((EditText) dialog.findViewById(R.id.ed_machine_id)).setText("4");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        Tbl_Settings settings = DatabaseHelper.getSettings(BaseActivity.realm);
        assertEquals("10.1.2.3:8080", settings.getServer_IP());
        assertEquals(4, settings.getMachine_Id());
        // No version was chosen in the dialog, and 5 is stored.
        assertEquals(5, settings.getVersionNo());

        // User 1 with password seting123 reopens the dialog, filled from the stored settings.
        for (int version = 6; version <= 7; version++) {
            typeLogin(login, "2026", "1", "seting123");
            Dialog reopened = ShadowDialog.getLatestDialog();
            // Each login opens a new dialog instead of showing the old one again.
            assertNotSame(dialog, reopened);
            assertEquals("10.1.2.3:8080", ((EditText) reopened.findViewById(R.id.server_url)).getText().toString());
            RadioGroup versions = reopened.findViewById(R.id.radioGroudVersion);
            assertEquals(versions.getChildAt(version - 6).getId(), versions.getCheckedRadioButtonId());
            versions.check(versions.getChildAt(version - 5).getId());
            reopened.findViewById(R.id.btn_confirm).performClick();
            assertEquals(version, DatabaseHelper.getSettings(BaseActivity.realm).getVersionNo());
            dialog = reopened;
        }
    }
}
