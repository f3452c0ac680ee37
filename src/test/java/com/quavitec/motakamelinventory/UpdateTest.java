/*
 * Drives the data-update screen, opened from the main arc menu, against the test server. Each test
 * empties tables, taps download buttons or checks table boxes, then waits until Realm holds the
 * expected row counts and thereIsUpdateInProgress is false. The server address in the settings is
 * changed to a closed port or a mistyped value to produce failures. The tests check the failure
 * dialogs, the retry caption and the recovery after the address is restored. They also check that
 * only one download runs at a time and that a failed or single download leaves the state of the
 * other tables' downloads unchanged.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.UpdateData.UpdateActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.UltimateSpinner;

import io.realm.RealmObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {
    private static long count(Class<? extends RealmObject> table) {
        return BaseActivity.realm.where(table).count();
    }

    @SafeVarargs
    private static void clear(Class<? extends RealmObject>... tables) {
        // All the tables are deleted in one write transaction.
        BaseActivity.realm.beginTransaction();
        for (Class<? extends RealmObject> table : tables) BaseActivity.realm.delete(table);
        BaseActivity.realm.commitTransaction();
    }

    /** The app's failure dialog whose message holds the given text, or null. */
    private static AlertDialog failure(UpdateActivity update, String text) {
        // Only AlertDialogs titled with the app-level failure string count, so other dialogs that
        // mention the same text are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && update.getString(R.string.msg_app_leve_failure).equals(shadowOf((AlertDialog) dialog).getTitle().toString())
                    && shadowOf((AlertDialog) dialog).getMessage().toString().contains(text)) return (AlertDialog) dialog;
        }
        return null;
    }

    private UpdateActivity openUpdate(MainActivity main) {
        tapArcItem(main, 0);
        return (UpdateActivity) startNext(main);
    }

    @Test
    public void itemsAndStockDownloadByPagesAndCheckedTablesInSequence() throws Exception {
        MainActivity main = loggedIn();
        // Row count 5: the 25 items come in 6 pages, warehouse 1's 12 stock rows in 3.
        SettingsControllers.SaveBarcodeSettings(BaseActivity.realm, 1, 1, 5, 1000, 0, 0);
        // These tables are emptied first so that the counts afterwards come only from this test's
        // downloads.
        clear(Tbl_Items.class, Tbl_User.class, Tbl_InventoryTypes.class);
        UpdateActivity update = openUpdate(main);

        update.findViewById(R.id.btnUpdateItems).performClick();
        waitFor(() -> count(Tbl_Items.class) == 25 && !update.thereIsUpdateInProgress);

        ((UltimateSpinner) update.findViewById(R.id.spWarehouse)).getSpinner().setSelection(1); // Main store
        // Idling runs the spinner's selection handling before the stock button reads the chosen
        // warehouse.
        shadowOf(Looper.getMainLooper()).idle();
        update.findViewById(R.id.btnUpdateAvlQnty).performClick();
        waitFor(() -> count(Tbl_ItemsAvlQty.class) == 12 && !update.thereIsUpdateInProgress);

        // Warehouses are cleared after the stock download, so the three rows counted at the end
        // come from the checked-box run.
        clear(Tbl_Warehouse.class);
        for (int box : new int[]{R.id.chkBxCustData, R.id.chkBxWarehouseData, R.id.chkBxInvTypeData}) {
            ((CheckBox) update.findViewById(box)).setChecked(true);
        }
        update.findViewById(R.id.btnUpdateSelected).performClick();
        // The screen finishes itself once every checked table has downloaded, then shows the
        // all-updated toast.
        waitFor(update::isFinishing);
        assertEquals(update.getString(R.string.msg_all_update_end), toast());
        assertEquals(3, count(Tbl_User.class));
        assertEquals(3, count(Tbl_Warehouse.class));
        assertEquals(3, count(Tbl_InventoryTypes.class));
    }

    @Test
    public void serverFailureShowsItsMessageAndRetryDownloads() throws Exception {
        UpdateActivity update = openUpdate(loggedIn());
        int closedPort = closedPort();
        SettingsControllers.setServerUrl(BaseActivity.realm, "127.0.0.1:" + closedPort, "3", "5");
        Button users = update.findViewById(R.id.btnUpdateCust);
        users.performClick();
        waitFor(() -> users.getText().toString().equals(update.getString(R.string.btn_txt_retry)));
        // The failure message includes the unreachable port, so the dialog can be matched by that
        // number.
        assertNotNull(failure(update, String.valueOf(closedPort)));

        storeServerSettings();
        clear(Tbl_User.class);
        // The same button, now captioned retry, downloads again once the stored address works.
        users.performClick();
        waitFor(() -> count(Tbl_User.class) == 3);
    }

    @Test
    public void theStoredAddressIsUsedWithItsSchemeAndAMistypedOneShowsItsFailure() throws Exception {
        UpdateActivity update = openUpdate(loggedIn());
        Button users = update.findViewById(R.id.btnUpdateCust);
        SettingsControllers.setServerUrl(BaseActivity.realm, "127.0.0.1:80x", "3", "5");
        users.performClick();
        waitFor(() -> failure(update, "80x") != null);
        // Dismissing the dialog must leave the button in its retry state.
        failure(update, "80x").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(update.getString(R.string.btn_txt_retry), users.getText().toString());

        int closedPort = closedPort();
        SettingsControllers.setServerUrl(BaseActivity.realm, "http://127.0.0.1:" + closedPort, "3", "5");
        users.performClick();
        waitFor(() -> failure(update, String.valueOf(closedPort)) != null);

        SettingsControllers.setServerUrl(BaseActivity.realm, "http://" + serverAddress(), "3", "5");
        clear(Tbl_User.class);
        users.performClick();
        waitFor(() -> count(Tbl_User.class) == 3);
    }

    @Test
    public void aSecondTapWaitsForTheRunningUpdateAndAnEmptyUserListEndsIt() throws Exception {
        // The server has no users for branch 2, so their download answers with an empty list.
        LoginActivity login = initUsers();
        typeLogin(login, "2026", "1", "2", "1", "1234");
        MainActivity main = (MainActivity) startNext(login);
        // The activity that main starts has to finish before the update screen is opened from
        // main.
        waitFor(startNext(main)::isFinishing);
        destroyFinished();
        UpdateActivity update = openUpdate(main);
        clear(Tbl_Warehouse.class, Tbl_InventoryTypes.class);

        update.findViewById(R.id.btnUpdateWarehous).performClick();
        // Tapped while warehouses are still downloading, so it is refused with a toast and never
        // downloads: types stay at 0.
        update.findViewById(R.id.btnUpdateInvType).performClick();
        assertEquals(update.getString(R.string.msg_err_updt_in_progress), toast());
        waitFor(() -> count(Tbl_Warehouse.class) == 3 && !update.thereIsUpdateInProgress);
        assertEquals(0, count(Tbl_InventoryTypes.class));

        update.findViewById(R.id.btnUpdateCust).performClick();
        waitFor(() -> !update.thereIsUpdateInProgress);
        // The empty list for branch 2 ends the update without clearing the 3 users already stored.
        assertEquals(3, count(Tbl_User.class));

        // After these single updates, unchecking the only checked box brings their buttons back.
        CheckBox users = update.findViewById(R.id.chkBxCustData);
        users.setChecked(true);
        users.setChecked(false);
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnUpdateCust).getVisibility());
    }

    @Test
    public void afterFailedDownloadsItemsAndStockStillDownloadInFull() throws Exception {
        UpdateActivity update = openUpdate(loggedIn());
        UltimateSpinner warehouses = update.findViewById(R.id.spWarehouse);
        Button types = update.findViewById(R.id.btnUpdateInvType);
        Button stock = update.findViewById(R.id.btnUpdateAvlQnty);
        String retry = update.getString(R.string.btn_txt_retry);
        warehouses.getSpinner().setSelection(1); // Main store
        idle();
        SettingsControllers.setServerUrl(BaseActivity.realm, "127.0.0.1:" + closedPort(), "3", "5");
        types.performClick();
        waitFor(() -> types.getText().toString().equals(retry));
        stock.performClick();
        waitFor(() -> stock.getText().toString().equals(retry));
        // After the stock download fails, the warehouse spinner stays enabled so another warehouse
        // can be picked.
        assertTrue(warehouses.isEnabled());

        // The failed types download does not turn the items and stock downloads into resumes.
        storeServerSettings();
        clear(Tbl_Items.class);
        update.findViewById(R.id.btnUpdateItems).performClick();
        waitFor(() -> count(Tbl_Items.class) == 25 && !update.thereIsUpdateInProgress);
        ((CheckBox) update.findViewById(R.id.chkBxItemsData)).setChecked(true);
        stock.performClick();
        // The items box is checked before the stock download, so the next run of checked tables
        // shows whether stock marked items as done.
        waitFor(() -> count(Tbl_ItemsAvlQty.class) == 12 && !update.thereIsUpdateInProgress);

        // The stock download did not mark the checked items table as done.
        clear(Tbl_Items.class);
        update.findViewById(R.id.btnUpdateSelected).performClick();
        // Items download again in full under Update Selected, and the screen finishes when they
        // are done.
        waitFor(() -> count(Tbl_Items.class) == 25 && update.isFinishing());
    }
}
