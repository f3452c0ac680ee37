/*
 * Exercises the count screen for a new document against the local database. Items are scanned by
 * barcode, typed by item number or returned from the camera scanner, and each save is expected to
 * add one numbered Tbl_INV_Machine_Dtl line. Each test logs in, optionally stores stock, reader
 * settings or a second item, and opens the count screen by card or by piece. It then checks the
 * item fields, the toasts and the saved rows.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.UpdateData.ListGetItemsObjectJson;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.CaptureActivityAnyOrientation;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 12 (count by card, with expiry dates), 13 (count by piece) and 14 (camera scan). */
public class CountTest extends AppTest {
    @Test
    public void countByCardShowsItemStockAndCountedSoFarAndSavesNumberedLines() throws Exception {
        loggedIn();
        Tbl_ItemsAvlQty stock = new Tbl_ItemsAvlQty();
        stock.setI_CODE("1002");
        stock.setW_CODE("1");
        stock.setEXPIRE_DATE("1899-12-30");
        stock.setAVL_QTY(35);
        ItemsControlleres.SaveItemAvalQuntities(BaseActivity.realm, stock);
        // Commits the stock row before the count screen opens, so the 35 stored here is what the
        // screen shows as available.
        BaseActivity.realm.commitTransaction();
        readerSettings(1, 2, 1);
        InventoryActivity count = countScreenForNewDocument(false);

        scan(count, "6281001000024");
        assertEquals("1002", text(count, R.id.edItemNo));
        assertEquals("1002_Basmati rice 5kg", text(count, R.id.edItemName));
        assertEquals("Piece", text(count, R.id.edItemUnit));
        // Available quantity comes from the stock row above (35), while counted-so-far is 0.0
        // because document 1 has no line for the item yet.
        assertEquals("35", text(count, R.id.edAvlQnty));
        assertEquals("0.0", text(count, R.id.edPrevInvQuant));
        save(count, "."); // a decimal point alone is no quantity
        assertEquals(count.getString(R.string.msg_err_enter_quantity), toast());
        // An empty quantity is refused with the same message as a lone decimal point.
        save(count, "");
        assertEquals(count.getString(R.string.msg_err_enter_quantity), toast());
        save(count, "3");

        ((EditText) count.findViewById(R.id.ed_enterBarCodeNo)).setText("1002");
        // Typing the item number into the barcode field and pressing search looks the item up like
        // a scan, so counted-so-far now shows the 3 saved above.
        count.findViewById(R.id.ivSearchItems).performClick();
        idle();
        assertEquals("3.0", text(count, R.id.edPrevInvQuant));
        save(count, "2");
        // Two lines: the 3 saved after the scan and the 2 saved after the search.
        List<Tbl_INV_Machine_Dtl> lines = BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).findAll();
        assertEquals(2, lines.size());
        for (int i = 0; i < 2; i++) {
            Tbl_INV_Machine_Dtl line = lines.get(i);
            // Both lines keep document 1, item 1002, unit Piece and warehouse 1, while RecNo and
            // GrbNo both run 1 then 2 in save order.
            assertEquals(Arrays.asList(1, "1002", "Piece", 1, i == 0 ? 3.0 : 2.0, i + 1, i + 1),
                    Arrays.asList(line.getDoc_No(), line.getI_CODE(), line.getI_Unit(), line.getW_CODE(), line.getiQty(), line.getRecNo(), line.getGrbNo()));
        }

        // An unknown barcode shows the no-item toast and clears the item number field.
        scan(count, "999");
        assertEquals(count.getString(R.string.msg_no_item_found), toast());
        assertEquals("", text(count, R.id.edItemNo));

        // Saving 2 in the quantity field with 4 in the second quantity field is expected to read
        // 2.4 counted so far on the next scan of the same barcode.
        scan(count, "6281001000086");
        ((EditText) count.findViewById(R.id.edItemS_ٍQuantity)).setText("4");
        save(count, "2");
        scan(count, "6281001000086");
        assertEquals("2.4", text(count, R.id.edPrevInvQuant));
    }

    @Test
    public void looseUnitsAloneAreRefusedUntilAnItemIsScanned() throws Exception {
        loggedIn();
        InventoryActivity count = countScreenForNewDocument(false);
        ((EditText) count.findViewById(R.id.edItemS_ٍQuantity)).setText("2");
        // No item has been scanned yet, so a second quantity alone is refused.
        save(count, "");
        assertEquals(count.getString(R.string.msg_err_scan_item), toast());

        scan(count, "6281001000086");
        save(count, "3");
        ((EditText) count.findViewById(R.id.edItemS_ٍQuantity)).setText("2");
        // After a line is saved, a second quantity alone is refused again until the next scan, and
        // only the one line saved with 3 is stored.
        save(count, "");
        assertEquals(count.getString(R.string.msg_err_scan_item), toast());
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).count());
    }

    /** Versions 6 and 7 pick the stock and main unit among the items sharing a barcode. */
    @Test
    public void sharedBarcodeLoadsItsOwnStockUnitWithVersion6() throws Exception {
        loggedIn();
        SettingsControllers.setServerUrl(BaseActivity.realm, serverAddress(), "3", "6");
        ListGetItemsObjectJson carton = new ListGetItemsObjectJson();
        carton.setI_CODE("1008");
        carton.setBARCODE("6281001000086");
        carton.setITM_UNT("Carton");
        carton.setP_SIZE(24);
        carton.setEXPIRE_DATE("1899-12-30");
        // Stores item 1008 under a barcode another item already uses, with unit Carton and pack
        // size 24.
        ItemsControlleres.SaveItem(BaseActivity.realm, carton);
        BaseActivity.realm.commitTransaction();
        InventoryActivity count = countScreenForNewDocument(false);

        scan(count, "6281001000086");
        assertEquals("1008", text(count, R.id.edItemNo));
        // Item 1008 is shown, but with unit Box rather than the Carton stored with the barcode
        // row, which is what version 6 is expected to give.
        assertEquals("Box", text(count, R.id.edItemUnit));
    }

    @Test
    public void pickingAnExpiryDateShowsWhatWasCountedForThatDate() throws Exception {
        loggedIn();
        readerSettings(1, 2, 1);
        InventoryActivity count = countScreenForNewDocument(false);
        scan(count, "6281001000055");
        // The scanned item brings its own expiry date into the date field.
        assertEquals("2026-03-15", text(count, R.id.edExpireDate));
        save(count, "3");
        scan(count, "6281001000055");
        assertEquals("3.0", text(count, R.id.edPrevInvQuant));

        // Picks the same date through the picker, using month index 2 because DatePicker months
        // count from 0. The date stays 2026-03-15, and counted-so-far is re-read for it, still
        // 3.0.
        count.findViewById(R.id.edExpireDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-03-15", text(count, R.id.edExpireDate));
        assertEquals("3.0", text(count, R.id.edPrevInvQuant));
    }

    @Test
    public void countByPieceSavesOneUnitPerScanAndListsIt() throws Exception {
        loggedIn();
        InventoryActivity count = countScreenForNewDocument(true);
        // By piece there is no save step: each scan of a known item is expected to store a line at
        // once.
        scan(count, "6281001000024");
        scan(count, "6281001000024");
        scan(count, "6281001000147");
        scan(count, "999");
        assertEquals(count.getString(R.string.msg_no_item_found), toast());

        TableLayout table = count.findViewById(R.id.table_layout);
        // One row comes before the lines, then one row per saved line: rows 1 and 2 for the two
        // scans of 1002 and row 3 for 1014. The unknown barcode adds none.
        assertEquals(4, table.getChildCount());
        assertEquals("1002", cell(table, 2, 0));
        assertEquals("1014", cell(table, 3, 0));
        assertEquals("Piece", cell(table, 3, 2));
        List<Tbl_INV_Machine_Dtl> lines = BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", 1).findAll();
        assertEquals(3, lines.size());
        // Every by-piece line carries quantity 1.0.
        for (Tbl_INV_Machine_Dtl line : lines) assertEquals(1.0, line.getiQty(), 0);
    }

    @Test
    public void cameraScanStartsZxingAndLooksUpItsResult() throws Exception {
        loggedIn();
        readerSettings(3, 1, 1000);
        InventoryActivity count = countScreenForNewDocument(false);

        Intent capture = startCamera(count);
        assertEquals(CaptureActivityAnyOrientation.class.getName(), capture.getComponent().getClassName());
        // A cancelled result leaves the item fields empty.
        shadowOf(count).receiveResult(capture, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals("", text(count, R.id.edItemNo));

        // A successful result carries the barcode in the SCAN_RESULT extra and is looked up like a
        // typed scan.
        shadowOf(count).receiveResult(startCamera(count), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6281001000024"));
        idle();
        assertEquals("1002", text(count, R.id.edItemNo));
        assertEquals("Piece", text(count, R.id.edItemUnit));
    }

    private static Intent startCamera(InventoryActivity count) {
        count.findViewById(R.id.tvStartCameraScanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(count).getNextStartedActivityForResult();
        // The request must use ZXing's IntentIntegrator.REQUEST_CODE. The intent is returned so a
        // test can feed a result back with receiveResult.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        return scan.intent;
    }
}
