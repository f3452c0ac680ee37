/*
 * Reaches the same reset outcome in two ways, through a special password typed at login and
 * through a long press on the transfer screen's toolbar. Each test first stores two documents and
 * then checks the result with assertReset.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Transfer.TransferDataActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;

public class ResetTransferTest extends AppTest {
    /** Every document and line is unposted again, without invoice number or serial. */
    private static void assertReset() {
        assertEquals("RESET COMPLETE", toast());
        for (Tbl_INV_Machine_Mst document : BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).findAll()) {
            assertEquals("0/0/0", document.getPosted() + "/" + document.getINV_NO() + "/" + document.getINV_SERIAL());
        }
        assertEquals(0, BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Posted", 1).count());
        // The two saved documents hold two lines in all, and after the reset both must be back at
        // Posted 0.
        assertEquals(2, BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Posted", 0).count());
    }

    @Test
    public void resettransfer123AtLogin() throws Exception {
        // Without stored server settings, the login screen opens with its settings dialog instead,
        // as StartTest checks.
        storeServerSettings();
        saveDocument(1, 2);
        saveDocument(2, 1);
        LoginActivity login = start(LoginActivity.class);
        typeLogin(login, "2026", "1", "resettransfer123");
        assertReset();
    }

    @Test
    public void longPressOnTransferToolbar() throws Exception {
        loggedIn();
        saveDocument(1, 2);
        saveDocument(2, 1);
        TransferDataActivity transfer = start(TransferDataActivity.class);
        // A long press on the toolbar, and no menu or button, triggers the reset on this screen.
        transfer.toolbar.performLongClick();
        assertReset();
    }
}
