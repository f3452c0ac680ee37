package com.quavitec.motakamelinventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Base of the document and counting job tests: documents as the app stores them, the count screen as the document menu starts it. */
public abstract class DocumentTestBase extends AppTest {
    /** Stores a document header through the controller the open-document screen saves with. */
    protected static void document(int docNo, int warehouse, String description) {
        Tbl_INV_Machine_Mst doc = new Tbl_INV_Machine_Mst();
        doc.setDoc_No(docNo);
        doc.setW_CODE(warehouse);
        doc.setInv_Details(description);
        doc.setiDate("2026-01-15");
        InventoryControllers.SaveInvMachineMaster(BaseActivity.realm, doc);
    }

    /** Stores one counted line (one unit) of an item in a document. */
    protected static void line(int docNo, String itemCode) {
        Tbl_INV_Machine_Dtl line = new Tbl_INV_Machine_Dtl();
        line.setDoc_No(docNo);
        line.setI_CODE(itemCode);
        line.setiQty(1.0);
        line.setI_SQty(0.0);
        InventoryControllers.SaveInvMachineDtl(BaseActivity.realm, line);
        BaseActivity.realm.commitTransaction();
    }

    /** The settings screen's reader options (row count 1000, nothing closed or deleted after transfer). */
    protected static void readerSettings(int readerType, int manualEntry, int groupSize) {
        SettingsControllers.SaveBarcodeSettings(BaseActivity.realm, manualEntry, readerType, 1000, groupSize, 0, 0);
    }

    /** The count screen for a document, with the extras the document menu gives it. */
    protected InventoryActivity count(long docNo, boolean byPiece) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class).putExtra("docNo", docNo);
        if (byPiece) intent.putExtra("ByPiece", true);
        return (InventoryActivity) startWith(intent);
    }

    /** A hardware scanner (reader type 1): the code, then Enter; then the screen's delayed steps. */
    protected static void scan(Activity count, String code) {
        EditText field = count.findViewById(R.id.edScannedBarcode);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    protected static void save(Activity count, String quantity) {
        ((EditText) count.findViewById(R.id.edItemQuantity)).setText(quantity);
        count.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /** Runs what the screens post with a delay (the count screen waits 500 ms after a scan). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
