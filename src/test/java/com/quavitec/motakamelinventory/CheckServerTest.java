/*
 * Drives the login screen's server check. Each test types an address into the latest dialog and
 * presses check. It waits until the result dialog's done button is enabled, then compares the
 * status text and the status icons. One test uses serverAddress() and expects both icons on; the
 * other uses a closed local port and expects a refused connection.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitec.motakamelinventory.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CheckServerTest extends AppTest {
    /** Types the address into the settings dialog, presses check and waits for the check dialog's result. */
    private Dialog check(LoginActivity login, String address) throws Exception {
        // Assumes the settings dialog with the address field is the most recently shown dialog
        // when this is called.
        Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.server_url)).setText(address);
        settings.findViewById(R.id.btnCheck).performClick();
        // Pressing check shows a new dialog, so getLatestDialog now returns the check dialog
        // rather than the settings one.
        Dialog check = ShadowDialog.getLatestDialog();
        // The result is read only once done is enabled, which these tests take as the end of the
        // check.
        waitFor(() -> check.findViewById(R.id.btn_done).isEnabled());
        return check;
    }

    private static int image(Dialog dialog, int view) {
        // Compares icons by the resource id their drawable was created from, read through
        // Robolectric's shadow, rather than by pixels.
        return shadowOf(((ImageView) dialog.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reportsServerAndWebServiceReady() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        Dialog check = check(login, serverAddress());
        assertEquals(login.getString(R.string.tv_msg_server_ready), ((TextView) check.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(R.drawable.ic_server_on, image(check, R.id.imgVuServer));
        assertEquals(R.drawable.db_on, image(check, R.id.imgVuWebService));
    }

    @Test
    public void wrongAddressShowsFailure() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The test expects nothing to listen on closedPort(), so the server icon turns off and the
        // error text reports a refused connection.
        Dialog check = check(login, "127.0.0.1:" + closedPort());
        assertEquals(login.getString(R.string.txt_fail_chk_server), ((TextView) check.findViewById(R.id.tvStatus)).getText().toString());
        assertTrue(((TextView) check.findViewById(R.id.tvServerErrorMsg)).getText().toString().contains("Connection refused"));
        assertEquals(R.drawable.ic_server_off, image(check, R.id.imgVuServer));
    }
}
