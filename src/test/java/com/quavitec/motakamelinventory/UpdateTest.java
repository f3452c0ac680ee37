package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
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
        BaseActivity.realm.beginTransaction();
        for (Class<? extends RealmObject> table : tables) BaseActivity.realm.delete(table);
        BaseActivity.realm.commitTransaction();
    }

    /** The app's failure dialog whose message holds the given text, or null. */
    private static AlertDialog failure(UpdateActivity update, String text) {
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
        clear(Tbl_Items.class, Tbl_User.class, Tbl_InventoryTypes.class);
        UpdateActivity update = openUpdate(main);

        update.findViewById(R.id.btnUpdateItems).performClick();
        waitFor(() -> count(Tbl_Items.class) == 25 && !update.thereIsUpdateInProgress);

        ((UltimateSpinner) update.findViewById(R.id.spWarehouse)).getSpinner().setSelection(1); // Main store
        shadowOf(Looper.getMainLooper()).idle();
        update.findViewById(R.id.btnUpdateAvlQnty).performClick();
        waitFor(() -> count(Tbl_ItemsAvlQty.class) == 12 && !update.thereIsUpdateInProgress);

        clear(Tbl_Warehouse.class);
        for (int box : new int[]{R.id.chkBxCustData, R.id.chkBxWarehouseData, R.id.chkBxInvTypeData}) {
            ((CheckBox) update.findViewById(box)).setChecked(true);
        }
        update.findViewById(R.id.btnUpdateSelected).performClick();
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
        assertNotNull(failure(update, String.valueOf(closedPort)));

        storeServerSettings();
        clear(Tbl_User.class);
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
}
