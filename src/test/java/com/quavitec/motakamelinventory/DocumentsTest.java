/*
 * Drives the main screen's document list and the new-document screen as a logged-in user. A helper
 * seeds two document headers and three counted lines before login. Tests then read the list table,
 * tap rows to open the bottom-sheet menu and pick from it, or fill in the new-document form. The
 * static helpers at the end find the latest BottomSheet, list its menu item ids in order and click
 * one by id.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.Operations.OpenDocActivity;
import com.quavitec.motakamelinventory.UpdateData.UpdateActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8 (document list), 10 (document menu) and 11 (new document). */
public class DocumentsTest extends AppTest {
    /** Logs user 1 in on a database holding the documents of job 8 and 10, tables not yet downloaded. */
    private MainActivity mainWithDocuments() throws Exception {
        LoginActivity login = initUsers();
        // Document 1 ("Shelf A") gets three counted lines, two of them for item 1002. Document 2
        // ("Cold room") gets none.
        saveDocumentHeader(BaseActivity.realm, 1, 2, "Shelf A", 0);
        saveCountedLine(BaseActivity.realm, 1, 1, 1, "1002", "Piece", 1, 0);
        saveCountedLine(BaseActivity.realm, 1, 2, 1, "1002", "Piece", 1, 0);
        saveCountedLine(BaseActivity.realm, 1, 3, 1, "1004", "Piece", 1, 0);
        saveDocumentHeader(BaseActivity.realm, 2, 1, "Cold room", 0);
        typeLogin(login, "2026", "1", "1234");
        return (MainActivity) startNext(login);
    }

    @Test
    public void documentListShowsEachDocumentAndEmptyTablesOpenTheUpdate() throws Exception {
        MainActivity main = mainWithDocuments();
        TableLayout table = main.findViewById(R.id.table_layout);
        assertEquals(3, table.getChildCount());
        // Document 1 holds three lines over two items and shows 2 in its last column; document 2
        // has no lines and shows 0.
        assertEquals(Arrays.asList("Shelf A", "2", "2026-01-15", "2"), cells(table, 1, 0, 1, 2, 3));
        assertEquals(Arrays.asList("Cold room", "1", "2026-01-15", "0"), cells(table, 2, 0, 1, 2, 3));

        // With no warehouses, types or items downloaded, main starts the update screen for tables
        // 1, 2 and 3, and each matching checkbox starts ticked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList(1, 2, 3), next.getIntegerArrayListExtra("tables"));
        UpdateActivity update = (UpdateActivity) startWith(next);
        for (int box : new int[]{R.id.chkBxWarehouseData, R.id.chkBxInvTypeData, R.id.chkBxItemsData})
            assertTrue(((CheckBox) update.findViewById(box)).isChecked());
        // Lets the update finish before the test ends.
        waitFor(update::isFinishing);
    }

    @Test
    public void documentMenuCountsAndDeletesOnlyDocumentsWithoutLines() throws Exception {
        MainActivity main = mainWithDocuments();
        TableLayout table = main.findViewById(R.id.table_layout);
        table.getChildAt(1).performClick();
        // Document 1 has lines, so its menu offers counting only.
        assertEquals(Arrays.asList(R.id.bsInventory, R.id.bsInventoryByPiece), sheetItems());

        table.getChildAt(2).performClick();
        // Document 2 has no lines, so delete is offered too.
        assertEquals(Arrays.asList(R.id.bsInventory, R.id.bsInventoryByPiece, R.id.bsDeleteDoc), sheetItems());
        pick(R.id.bsInventoryByPiece);
        Intent count = shadowOf(main).getNextStartedActivity();
        assertEquals(InventoryActivity.class.getName(), count.getComponent().getClassName());
        // The document number travels as a long extra.
        assertEquals(2L, count.getExtras().get("docNo"));
        assertTrue(count.getBooleanExtra("ByPiece", false));

        // The menu is opened again, since picking an item closed it.
        table.getChildAt(2).performClick();
        pick(R.id.bsDeleteDoc);
        confirm();
        // After confirming, the empty document is gone from the database and the table, leaving
        // the first row and Shelf A.
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());
        assertEquals(2, table.getChildCount());
        assertEquals("Shelf A", cell(table, 1, 0));
    }

    @Test
    public void newDocumentProposesNextNumberAndNeedsDescriptionAndWarehouse() throws Exception {
        MainActivity main = loggedIn();
        saveDocumentHeader(BaseActivity.realm, 4, 1, "Earlier", 0);
        tapArcItem(main, 1);
        OpenDocActivity open = (OpenDocActivity) startNext(main);
        // Proposes one above the highest saved document number: 4 → 5.
        assertEquals("5", text(open, R.id.edDocNo));

        // Save attempts are refused in turn: first the missing description, then the missing
        // warehouse, and nothing is stored.
        open.findViewById(R.id.fabSaveMachinMst).performClick();
        assertEquals(open.getString(R.string.msg_err_ed_doc_desc), ((EditText) open.findViewById(R.id.edDocDesc)).getError());
        ((EditText) open.findViewById(R.id.edDocDesc)).setText("Branch shelves");
        open.findViewById(R.id.fabSaveMachinMst).performClick();
        assertTrue(((TextView) open.findViewById(R.id.tvSpWarehousLabel)).getError() != null);
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());

        ((Spinner) open.findViewById(R.id.spWarehouse).findViewById(R.id.spinner)).setSelection(2);
        idle();
        EditText number = open.findViewById(R.id.edDocNo);
        // An empty number and an eleven-digit number are both refused with the doc-number message,
        // and nothing is stored.
        for (String bad : new String[]{"", "99999999999"}) {
            number.setText(bad);
            open.findViewById(R.id.fabSaveMachinMst).performClick();
            assertEquals(open.getString(R.string.tbl_header_doc_no), number.getError());
            assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());
        }
        number.setText("5");
        open.findViewById(R.id.fabSaveMachinMst).performClick();
        // Saved with the typed description, warehouse 2 from spinner position 2, machine id 3 and
        // posted 0, after which the screen finishes.
        Tbl_INV_Machine_Mst saved = storedDocument(BaseActivity.realm, 5);
        assertEquals("Branch shelves", saved.getInv_Details());
        assertEquals(2, saved.getW_CODE());
        assertEquals(3, saved.getMachine_Id());
        assertEquals(0, saved.getPosted());
        assertTrue(open.isFinishing());
    }

    private static GridView sheet() {
        // BottomSheet is a Dialog, so the latest shown dialog is the open menu, and it has to be
        // showing.
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
    }

    private static List<Integer> sheetItems() {
        Adapter items = sheet().getAdapter();
        List<Integer> ids = new ArrayList<>();
        // Reads the ids from the adapter's MenuItem entries in display order.
        for (int i = 0; i < items.getCount(); i++) ids.add(((MenuItem) items.getItem(i)).getItemId());
        return ids;
    }

    private static void pick(int id) {
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        // Clicks the position where the id sits, and the next line checks that picking closed the
        // sheet.
        sheet().performItemClick(null, sheetItems().indexOf(id), id);
        assertFalse(sheet.isShowing());
    }
}
