/*
 * Drives the inventory transfer screen end to end against the test server: documents and counted
 * lines are written straight into Realm, the screen is opened from the main arc menu, and rows are
 * tapped by their position in the RecyclerView. Each test then waits until Realm shows the result
 * of the background upload. A transferred header ends with Posted 2 and its lines with Posted 1.
 * The tests check how grouping, select-all, server refusals, the stored server address and row
 * recycling affect which documents end up posted.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Transfer.TransferDataActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

public class TransferTest extends AppTest {
    /**
     * Counts only lines marked posted, so an untransferred or refused document gives 0.
     */
    private static long postedLines(int docNo) {
        return BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", docNo).equalTo("Posted", 1).count();
    }

    /** Opens the transfer screen from the arc menu, with its document list laid out. */
    private Activity openTransfer(MainActivity main) {
        tapArcItem(main, 3);
        Activity transfer = startNext(main);
        // Idling the main looper lets the RecyclerView lay out its rows, so tapTransfer can find
        // children straight after opening.
        shadowOf(Looper.getMainLooper()).idle();
        return transfer;
    }

    /**
     * row is a child index among the laid-out rows, not a document number; the tests rely on rows
     * following document order.
     */
    private static void tapTransfer(Activity transfer, int row) {
        RecyclerView list = transfer.findViewById(R.id.rcvuDocList);
        list.getChildAt(row).findViewById(R.id.btnTransfer).performClick();
    }

    @Test
    public void transferPostsEachGroupStoresTheInvoiceAndSelectAllTransfersTheRest() throws Exception {
        MainActivity main = loggedIn();
        Realm realm = BaseActivity.realm;
        // Groups of 2 lines as the count screen numbers them: document 1's three lines go in two requests (groups 1 and 2).
        SettingsControllers.SaveBarcodeSettings(realm, 1, 1, 1000, 2, 1, 0);
        saveDocumentHeader(realm, 1, 1, "Shelf A", 0);
        saveCountedLine(realm, 1, 1, 1, "1001", "Piece", 2, 0);
        saveCountedLine(realm, 1, 2, 1, "1002", "Piece", 1, 0);
        saveCountedLine(realm, 1, 3, 2, "1003", "Carton", 5, 0);
        saveDocumentHeader(realm, 2, 1, "Shelf B", 0);
        saveCountedLine(realm, 2, 1, 2, "1004", "Piece", 3, 0);
        saveDocumentHeader(realm, 3, 1, "Shelf C", 0);
        saveCountedLine(realm, 3, 1, 3, "1005", "Piece", 1, 0);
        // Document 4 has a header but no lines, so it gets no row: the list shows 3.
        saveDocumentHeader(realm, 4, 1, "Nothing counted", 0);
        Activity transfer = openTransfer(main);
        assertEquals(3, ((RecyclerView) transfer.findViewById(R.id.rcvuDocList)).getChildCount());

        tapTransfer(transfer, 0);
        // The header reaches 2 only after both groups of document 1 are sent, and all three lines
        // must be posted by then.
        waitFor(() -> storedDocument(realm, 1).getPosted() == 2);
        assertEquals(3, postedLines(1));
        assertNotEquals("0", storedDocument(realm, 1).getINV_NO());
        assertNotEquals("0", storedDocument(realm, 1).getINV_SERIAL());
        assertEquals(0, storedDocument(realm, 2).getPosted());

        ((CheckBox) transfer.findViewById(R.id.chkBxSelectAllDoc)).setChecked(true);
        transfer.findViewById(R.id.btnTransferAll).performClick();
        waitFor(() -> storedDocument(realm, 2).getPosted() == 2 && storedDocument(realm, 3).getPosted() == 2);
        // Documents 2 and 3 each have one line, so a product of 1 means both lines were posted.
        assertEquals(1, postedLines(2) * postedLines(3));
        // Each transferred document gets its own invoice number, so the set of three numbers has
        // no duplicate.
        assertEquals(3, new HashSet<>(Arrays.asList(storedDocument(realm, 1).getINV_NO(), storedDocument(realm, 2).getINV_NO(),
                storedDocument(realm, 3).getINV_NO())).size());
        assertEquals(transfer.getString(R.string.tv_all_doc_posted), text(transfer, R.id.tvNodoc));
        // Transfer keeps the headers with these settings, and the empty document 4 stays as well.
        assertEquals(4, realm.where(Tbl_INV_Machine_Mst.class).count());
    }

    @Test
    public void nothingToTransferServerErrorAndDeleteAfterTransfer() throws Exception {
        MainActivity main = loggedIn();
        tapArcItem(main, 3);
        // With nothing counted, the menu tap only shows a toast and starts no activity.
        assertEquals(main.getString(R.string.msg_no_items_to_transfer), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Realm realm = BaseActivity.realm;
        // These settings differ from the first test's, and with them a transferred document is
        // removed.
        SettingsControllers.SaveBarcodeSettings(realm, 1, 1, 1000, 1000, 1, 1);
        saveDocumentHeader(realm, 1, 1, "Shelf A", 0);
        saveCountedLine(realm, 1, 1, 1, "1001", "Piece", 2, 0);
        saveDocumentHeader(realm, 2, 1, "Shelf B", 0);
        saveCountedLine(realm, 2, 1, 1, "1002", "Piece", 1, 0);
        // A line without a unit is not sent, so the server gets a body without lines and refuses it.
        realm.beginTransaction();
        realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", 2).findFirst().setI_Unit("");
        realm.commitTransaction();
        Activity transfer = openTransfer(main);

        // Row 1 is document 2, the one whose only line lost its unit.
        tapTransfer(transfer, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.error_msg) != null);
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.error_msg);
        assertEquals("The document has no header or no lines to save", error.getText().toString());
        // A refused document stays unposted, and its row can still be tapped later.
        assertEquals(0, storedDocument(realm, 2).getPosted());

        tapTransfer(transfer, 0);
        // With these settings, a successful transfer deletes the header, and the next line checks
        // that its lines go too.
        waitFor(() -> storedDocument(realm, 1) == null);
        assertEquals(0, realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", 1).count());
        assertEquals(0, postedLines(2));
    }

    @Test
    public void transferGoesToTheAddressStoredLast() throws Exception {
        MainActivity main = loggedIn();
        saveDocument(1, 0);
        // A port with nothing listening makes the first upload fail after the progress dialog
        // closes.
        SettingsControllers.setServerUrl(BaseActivity.realm, "127.0.0.1:" + closedPort(), "3", "5");
        Activity transfer = openTransfer(main);
        tapTransfer(transfer, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(0, storedDocument(BaseActivity.realm, 1).getPosted());

        storeServerSettings();
        // The same row succeeds after the address is restored, so each transfer reads the address
        // stored at that moment.
        tapTransfer(transfer, 0);
        waitFor(() -> storedDocument(BaseActivity.realm, 1).getPosted() == 2);
    }

    @Test
    public void rowsShowTheSelectionWhenScrolledAndSelectAllTakesRowsOffScreen() throws Exception {
        MainActivity main = loggedIn();
        Realm realm = BaseActivity.realm;
        for (int doc = 1; doc <= 12; doc++) {
            saveDocumentHeader(realm, doc, 1, "Shelf " + doc, 0);
            saveCountedLine(realm, doc, 1, doc, "1001", "Piece", 1, 0);
        }
        Activity transfer = openTransfer(main);
        RecyclerView list = transfer.findViewById(R.id.rcvuDocList);
        // Fewer than 12 children means rows are recycled while scrolling.
        assertTrue(list.getChildCount() < 12);
        for (int row = 0; row < list.getChildCount(); row++) {
            ((CheckBox) list.getChildAt(row).findViewById(R.id.chkBxDoc)).setChecked(true);
        }
        list.scrollBy(0, list.getHeight() * 3);
        HashSet<String> selected = new HashSet<>();
        // SelectedDocList holds the checked documents; their details text is what each row's
        // checkbox shows.
        for (Tbl_INV_Machine_Mst document : TransferDataActivity.SelectedDocList) selected.add(document.getInv_Details());
        for (int row = 0; row < list.getChildCount(); row++) {
            CheckBox box = list.getChildAt(row).findViewById(R.id.chkBxDoc);
            // A recycled row must show the checked state of the document it now displays, not the
            // state of the row it held before.
            assertEquals(box.getText().toString(), selected.contains(box.getText().toString()), box.isChecked());
        }

        ((CheckBox) transfer.findViewById(R.id.chkBxSelectAllDoc)).setChecked(true);
        transfer.findViewById(R.id.btnTransferAll).performClick();
        // Select-all must also transfer documents whose rows were never laid out.
        waitFor(() -> realm.where(Tbl_INV_Machine_Mst.class).equalTo("Posted", 2).count() == 12);
    }
}
