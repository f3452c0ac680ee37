/*
 * Drives the login screen against the test server. The first test covers the init123 password.
 * With the same year it only downloads users and keeps documents; with another year it asks twice,
 * then clears users, documents and lines. The second test checks each field's required error, the
 * toast for each refused login, and a successful login that stores the login row and opens main.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavitec.motakamelinventory.DataBase.LocalLoginData;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {
    private static long users(int year) {
        // Counts stored users of a year whose BRN_USR is 1.
        return BaseActivity.realm.where(Tbl_User.class).equalTo("BRN_YEAR", year).equalTo("BRN_USR", 1).count();
    }

    @Test
    public void init123DownloadsUsersAndResetsOnAnotherYear() throws Exception {
        LoginActivity login = initUsers(); // new database: two confirmations, then GetUsers
        assertEquals(3, users(2026));

        // A saved document shows that a same-year init keeps documents.
        saveDocument(1, 0);
        EditText password = login.findViewById(R.id.edUserPass);
        typeLogin(login, "2026", "1", "init123"); // same year and active no: GetUsers alone
        // A progress dialog shows during the download, and the emptied password field marks its
        // end.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        waitFor(() -> password.getText().length() == 0);
        assertEquals(3, users(2026));
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());

        typeLogin(login, "2027", "1", "init123"); // another year (the server has no users for it)
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dlg_msg_continue_to_delete), ((TextView) first.findViewById(R.id.txtDialogMsg)).getText().toString());
        // Both confirmations are needed, the first asking to continue deleting; afterwards users,
        // documents and lines are all gone.
        confirm();
        confirm();
        waitFor(() -> password.getText().length() == 0);
        assertEquals(0, BaseActivity.realm.where(Tbl_User.class).count());
        assertEquals(0, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());
        assertEquals(0, BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).count());
    }

    @Test
    public void loginChecksInputAndOpensMain() throws Exception {
        LoginActivity login = initUsers();
        int[] fields = {R.id.edYear, R.id.edActiveNo, R.id.edBranchNo, R.id.edUserId, R.id.edUserPass};
        int[] errors = {R.string.msg_err_enter_year, R.string.msg_err_enter_active, R.string.msg_err_enter_branch,
                R.string.msg_err_enter_user, R.string.msg_err_enter_password};
        for (int i = 0; i < fields.length; i++) {
            String[] typed = {"2026", "1", "1", "1", "1234"};
            // A single space stands for a blank field: each pass blanks one field and expects that
            // field's own error.
            typed[i] = " ";
            typeLogin(login, typed[0], typed[1], typed[2], typed[3], typed[4]);
            assertEquals(login.getString(errors[i]), ((EditText) login.findViewById(fields[i])).getError().toString());
        }
        // Each row holds the year, active number, user ID, password and expected toast, and the
        // branch is always 1.
        Object[][] refused = {
                {"2026", "1", "9", "1234", R.string.msg_err_no_users},
                {"2025", "1", "1", "1234", R.string.msg_err_invalid_year},
                {"2026", "2", "1", "1234", R.string.msg_err_invalid_active},
                {"2026", "1", "1", "4444", R.string.msg_err_invalid_pass}};
        for (Object[] typed : refused) {
            typeLogin(login, (String) typed[0], (String) typed[1], "1", (String) typed[2], (String) typed[3]);
            assertEquals(login.getString((Integer) typed[4]), toast());
            // A refused login stores no login row.
            assertNull(DatabaseHelper.getLocalLogin(BaseActivity.realm));
        }

        typeLogin(login, "2026", "1", "1", "1", "1234");
        LocalLoginData stored = DatabaseHelper.getLocalLogin(BaseActivity.realm);
        // All four typed values are kept in the single login row.
        assertEquals("2026/1/1/1", stored.getYear() + "/" + stored.getActiveNo() + "/" + stored.getBranchNo() + "/" + stored.getUserID());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
