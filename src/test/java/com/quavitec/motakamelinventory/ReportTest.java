/*
 * Drives the report screens from the main screen: a test stores documents and counted lines, taps
 * tapArcItem's item 2, then checks the summary table, one row per document and the grouped lines
 * of the document tapped. The second test logs in as a different user and checks how lines that
 * differ only in expiry date are summed.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TableLayout;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.TransferControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Reports.DocumentDetailsActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import io.realm.Realm;

import org.junit.Test;

import java.util.Arrays;

public class ReportTest extends AppTest {
    @Test
    public void summaryAndDocumentRowsOpenTheDocumentsGroupedLines() throws Exception {
        MainActivity main = loggedIn();
        Realm realm = BaseActivity.realm;
        saveDocumentHeader(realm, 1, 1, "Shelf A", 0);
        saveCountedLine(realm, 1, 1, 1, "1001", "Piece", 2, 0);
        saveCountedLine(realm, 1, 2, 1, "1001", "Piece", 3, 0);
        saveCountedLine(realm, 1, 3, 1, "1002", "Piece", 1, 0);
        saveCountedLine(realm, 1, 4, 1, "1001", "Carton", 2, 2, 0);
        saveDocumentHeader(realm, 2, 1, "Shelf B", 0);
        saveCountedLine(realm, 2, 1, 1, "1001", "Piece", 4, 0);
        // Marks record 1 of document 2 as posted, so document 2's row shows its one line as
        // posted.
        TransferControllers.UpdateTransferDtlStatus(realm, 2, 1, 1);
        InventoryControllers.UpdateMstInv(realm, storedDocument(realm, 2), "7", "1", 2);

        tapArcItem(main, 2);
        Activity report = startNext(main);
        // The summary starts with 2 documents and 5 lines (4 in document 1 and 1 in document 2).
        assertEquals(Arrays.asList("2", "5", "1", "1"), cells(report.findViewById(R.id.table_layout), 1, 0, 1, 2, 3));
        TableLayout docs = report.findViewById(R.id.detailsTable_layout);
        // One header row plus one row for each of the two documents.
        assertEquals(3, docs.getChildCount());
        // Document 1 reads 4, 0, 4 and document 2 reads 1, 1, 0, the 1 in the middle being the
        // line posted above.
        assertEquals(Arrays.asList("1", "Shelf A", "4", "0", "4"), cells(docs, 1, 0, 1, 3, 4, 5));
        assertEquals(Arrays.asList("2", "Shelf B", "1", "1", "0"), cells(docs, 2, 0, 1, 3, 4, 5));

        // Child 0 is the header, so child 1 is document 1's row.
        docs.getChildAt(1).performClick();
        Activity details = startNext(report);
        assertEquals(DocumentDetailsActivity.class, details.getClass());
        TableLayout lines = details.findViewById(R.id.table_layout);
        // Lines with the same item and unit merge into one row: 1001 Piece gives 2 + 3 = 5.0, 1002
        // Piece gives 1.0, and 1001 Carton with 2 packs and 2 loose units shows as 2.2.
        assertEquals(4, lines.getChildCount());
        assertEquals(Arrays.asList("1001", "Piece", "5.0"), cells(lines, 1, 0, 3, 4));
        assertEquals(Arrays.asList("1002", "Piece", "1.0"), cells(lines, 2, 0, 3, 4));
        assertEquals(Arrays.asList("1001", "Carton", "2.2"), cells(lines, 3, 0, 3, 4));
    }

    /** User 4 works without expiry dates: packs and loose units of each line both sum over every date. */
    @Test
    public void withoutExpiryDatesLooseUnitsSumOverEveryDateAsPacksDo() throws Exception {
        MainActivity main = loggedIn("4", "4444");
        Realm realm = BaseActivity.realm;
        saveDocumentHeader(realm, 1, 1, "Shelf A", 0);
        saveCountedLine(realm, 1, 1, 1, "1020", "Carton", 1, 2, 0);
        saveCountedLine(realm, 1, 2, 1, "1020", "Carton", 1, 1, 0);
        // Only record 2 gets an expiry date, so the two lines of item 1020 differ in date alone.
        realm.beginTransaction();
        realm.where(Tbl_INV_Machine_Dtl.class).equalTo("RecNo", 2).findFirst().setEXPIRE_DATE("2026-12-31");
        realm.commitTransaction();

        tapArcItem(main, 2);
        Activity report = startNext(main);
        ((TableLayout) report.findViewById(R.id.detailsTable_layout)).getChildAt(1).performClick();
        TableLayout lines = startNext(report).findViewById(R.id.table_layout);
        // A header plus one row per date.
        assertEquals(3, lines.getChildCount());
        // Each row shows the total over both dates: packs 1 + 1 = 2 and loose units 2 + 1 = 3,
        // shown as 2.3.
        for (int row = 1; row < 3; row++) assertEquals(Arrays.asList("1020", "Carton", "2.3"), cells(lines, row, 0, 3, 4));
    }
}
