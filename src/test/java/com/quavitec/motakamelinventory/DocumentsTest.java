package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.cocosw.bottomsheet.BottomSheet;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.Operations.OpenDocActivity;
import com.quavitec.motakamelinventory.UpdateData.UpdateActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8 (document list), 10 (document menu) and 11 (new document). */
public class DocumentsTest extends DocumentTestBase {
    /** Logs user 1 in on a database holding the documents of job 8 and 10, tables not yet downloaded. */
    private MainActivity mainWithDocuments() throws Exception {
        LoginActivity login = initUsers();
        document(1, 2, "Shelf A");
        line(1, "1002");
        line(1, "1002");
        line(1, "1004");
        document(2, 1, "Cold room");
        typeLogin(login, "2026", "1", "1234");
        return (MainActivity) startNext(login);
    }

    @Test
    public void documentListShowsEachDocumentAndEmptyTablesOpenTheUpdate() throws Exception {
        MainActivity main = mainWithDocuments();
        TableLayout table = main.findViewById(R.id.table_layout);
        assertEquals(3, table.getChildCount());
        assertEquals(Arrays.asList("Shelf A", "2", "2026-01-15", "2"), row(table, 1));
        assertEquals(Arrays.asList("Cold room", "1", "2026-01-15", "0"), row(table, 2));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList(1, 2, 3), next.getIntegerArrayListExtra("tables"));
        UpdateActivity update = (UpdateActivity) startWith(next);
        for (int box : new int[]{R.id.chkBxWarehouseData, R.id.chkBxInvTypeData, R.id.chkBxItemsData})
            assertTrue(((CheckBox) update.findViewById(box)).isChecked());
        waitFor(update::isFinishing);
    }

    @Test
    public void documentMenuCountsAndDeletesOnlyDocumentsWithoutLines() throws Exception {
        MainActivity main = mainWithDocuments();
        TableLayout table = main.findViewById(R.id.table_layout);
        table.getChildAt(1).performClick();
        assertEquals(Arrays.asList(R.id.bsInventory, R.id.bsInventoryByPiece), sheetItems());

        table.getChildAt(2).performClick();
        assertEquals(Arrays.asList(R.id.bsInventory, R.id.bsInventoryByPiece, R.id.bsDeleteDoc), sheetItems());
        pick(R.id.bsInventoryByPiece);
        Intent count = shadowOf(main).getNextStartedActivity();
        assertEquals(InventoryActivity.class.getName(), count.getComponent().getClassName());
        assertEquals(2L, count.getExtras().get("docNo"));
        assertTrue(count.getBooleanExtra("ByPiece", false));

        table.getChildAt(2).performClick();
        pick(R.id.bsDeleteDoc);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());
        assertEquals(2, table.getChildCount());
        assertEquals("Shelf A", row(table, 1).get(0));
    }

    @Test
    public void newDocumentProposesNextNumberAndNeedsDescriptionAndWarehouse() throws Exception {
        MainActivity main = loggedIn();
        document(4, 1, "Earlier");
        ArcMenu menu = main.findViewById(R.id.arcMenu);
        menu.performClick();
        ViewGroup openDocument = (ViewGroup) menu.getChildAt(1);
        openDocument.getChildAt(openDocument.getChildCount() - 1).performClick();
        OpenDocActivity open = (OpenDocActivity) startNext(main);
        assertEquals("5", text(open, R.id.edDocNo));

        open.findViewById(R.id.fabSaveMachinMst).performClick();
        assertEquals(open.getString(R.string.msg_err_ed_doc_desc), ((EditText) open.findViewById(R.id.edDocDesc)).getError());
        ((EditText) open.findViewById(R.id.edDocDesc)).setText("Branch shelves");
        open.findViewById(R.id.fabSaveMachinMst).performClick();
        assertTrue(((TextView) open.findViewById(R.id.tvSpWarehousLabel)).getError() != null);
        assertEquals(1, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());

        ((Spinner) open.findViewById(R.id.spWarehouse).findViewById(R.id.spinner)).setSelection(2);
        idle();
        open.findViewById(R.id.fabSaveMachinMst).performClick();
        Tbl_INV_Machine_Mst saved = BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", 5).findFirst();
        assertEquals("Branch shelves", saved.getInv_Details());
        assertEquals(2, saved.getW_CODE());
        assertEquals(3, saved.getMachine_Id());
        assertEquals(0, saved.getPosted());
        assertTrue(open.isFinishing());
    }

    private static List<String> row(TableLayout table, int row) {
        List<String> cells = new ArrayList<>();
        for (int column = 0; column < 4; column++) cells.add(cell(table, row, column));
        return cells;
    }

    private static GridView sheet() {
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
    }

    private static List<Integer> sheetItems() {
        Adapter items = sheet().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) ids.add(((MenuItem) items.getItem(i)).getItemId());
        return ids;
    }

    private static void pick(int id) {
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        sheet().performItemClick(null, sheetItems().indexOf(id), id);
        assertFalse(sheet.isShowing());
    }
}
