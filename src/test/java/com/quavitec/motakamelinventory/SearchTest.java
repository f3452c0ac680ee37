/*
 * Opens SearchItemActivity from the count screen in two modes. The item search is started for a
 * result from both the menu and the search field; its keyword matches a name, a code or a barcode,
 * and the row tapped sends its item back to fill the count screen. The counted-line search lists
 * the lines saved so far, with packs and loose units joined as packs.units, and its row dialog
 * edits a line, deletes one record or deletes all.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.Operations.SearchItemActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15 (item search) and 16 (counted-line search and edit), both from the count screen. */
public class SearchTest extends AppTest {
    @Test
    public void itemSearchFindsByNameCodeOrBarcodeAndReturnsTheBarcodeToTheCount() throws Exception {
        loggedIn();
        InventoryActivity count = countScreenForNewDocument(false);
        shadowOf(count).clickMenuItem(R.id.bsSearchItem);
        // Robolectric's getNextStartedActivityForResult takes the intent off its queue, so the
        // next call returns the intent that the search field starts.
        assertEquals(SearchItemActivity.class.getName(), shadowOf(count).getNextStartedActivityForResult().intent.getComponent().getClassName());
        count.findViewById(R.id.ed_search_menu).performClick();
        Intent request = shadowOf(count).getNextStartedActivityForResult().intent;
        // The request is kept so the search result can be handed back with receiveResult later.
        SearchItemActivity search = (SearchItemActivity) startWith(request);

        TableLayout table = search(search, "milk");
        // A header row plus one matching item.
        assertEquals(2, table.getChildCount());
        assertEquals("1005", cell(table, 1, 0));
        assertEquals("Tissues", cell(search(search, "1012"), 1, 1));
        assertEquals("1013", cell(search(search, "6281001000130"), 1, 0));
        search(search, "zzz");
        // A keyword with no match leaves only a toast.
        assertEquals(search.getString(R.string.msg_err_no_data_match_keywords), toast());

        search(search, "rice").getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // code and intent are passed to the count screen here, and idle runs the work this queues.
        shadowOf(count).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        assertEquals("1002", text(count, R.id.edItemNo));
        assertEquals("Piece", text(count, R.id.edItemUnit));
    }

    @Test
    public void countedLineSearchShowsPacksAndUnitsAndEditsOrDeletesLines() throws Exception {
        loggedIn();
        InventoryActivity count = countScreenForNewDocument(false);
        scan(count, "6281001000086");
        ((EditText) count.findViewById(R.id.edItemS_ٍQuantity)).setText("4");
        save(count, "3");
        scan(count, "6281001000086");
        save(count, "1");
        scan(count, "6281001000024");
        save(count, "4");

        shadowOf(count).clickMenuItem(R.id.bsSearcInvItem);
        SearchItemActivity search = (SearchItemActivity) startNext(count);
        // An empty keyword lists every counted line: a header plus three rows.
        TableLayout table = search(search, "");
        assertEquals(4, table.getChildCount());
        assertEquals("3.4", cell(table, 1, 3));
        assertEquals("1.0", cell(table, 2, 3));
        assertEquals("4.0", cell(table, 3, 3));

        Dialog edit = edit(table, 1);
        setText(edit, R.id.edInvItemQunt, "."); // a decimal point typed first: no value yet
        setText(edit, R.id.edInvItem_S_Qunt, ".");
        // The increment adds one to the first field, which gives 1.0.
        edit.findViewById(R.id.iv_increment_value).performClick(); // "." counts as 0
        assertEquals("1.0", ((EditText) edit.findViewById(R.id.edInvItemQunt)).getText().toString());
        setText(edit, R.id.edInvItemQunt, "0");
        setText(edit, R.id.edInvItem_S_Qunt, "0");
        // With both quantities at zero the update is refused with a toast, and the dialog stays
        // open for the next values.
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals(search.getString(R.string.msg_err_enter_quantity), toast());
        setText(edit, R.id.edInvItemQunt, "4");
        setText(edit, R.id.edInvItem_S_Qunt, "2");
        edit.findViewById(R.id.btn_update).performClick();
        assertFalse(edit.isShowing());
        // Row 1 now shows 4 packs and 2 loose units.
        assertEquals("4.2", cell(table, 1, 3));

        // Row 3 holds the only line of item 1002, so deleting it leaves the header and two rows.
        edit(table, 3).findViewById(R.id.btn_delete_record).performClick();
        confirm();
        assertEquals(3, table.getChildCount());
        assertEquals(0, lines("1002"));

        // Both remaining lines belong to item 1008; after delete all, no line of that item is left
        // and the table loses even its header row.
        edit(table, 1).findViewById(R.id.btn_delete_all).performClick();
        confirm();
        assertEquals(0, lines("1008"));
        assertEquals(0, table.getChildCount());
    }

    /**
     * Sets the keyword and taps the search icon, then returns the table that the search fills.
     */
    private static TableLayout search(SearchItemActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.ed_itemKeyword)).setText(keyword);
        search.findViewById(R.id.ivSearchItems).performClick();
        return search.findViewById(R.id.table_layout);
    }

    /**
     * Tapping a row opens its edit dialog, which is then the latest dialog shown.
     */
    private static Dialog edit(TableLayout table, int row) {
        table.getChildAt(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Counts the stored lines of one item code across every document.
     */
    private static long lines(String itemCode) {
        return BaseActivity.realm.where(Tbl_INV_Machine_Dtl.class).equalTo("I_CODE", itemCode).count();
    }
}
