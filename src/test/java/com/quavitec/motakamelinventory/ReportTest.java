package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.TransferControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Reports.DocumentDetailsActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import io.realm.Realm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportTest extends DocumentTest {
    /** The texts of the given cells of a table row. */
    private static List<String> cells(Activity screen, int table, int row, int... columns) {
        TableRow tableRow = (TableRow) ((TableLayout) screen.findViewById(table)).getChildAt(row);
        List<String> texts = new ArrayList<>();
        for (int column : columns) texts.add(((TextView) tableRow.getChildAt(column)).getText().toString());
        return texts;
    }

    @Test
    public void summaryAndDocumentRowsOpenTheDocumentsGroupedLines() throws Exception {
        MainActivity main = loggedIn();
        saveDoc(1, "Shelf A");
        countLine(1, "1001", 2);
        countLine(1, "1001", 3);
        countLine(1, "1002", 1);
        saveDoc(2, "Shelf B");
        countLine(2, "1001", 4);
        Realm realm = BaseActivity.realm;
        TransferControllers.UpdateTransferDtlStatus(realm, 2, 1, 1);
        InventoryControllers.UpdateMstInv(realm, realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", 2).findFirst(), "7", "1", 2);

        tapArcItem(main, 2);
        Activity report = startNext(main);
        assertEquals(Arrays.asList("2", "4", "1", "1"), cells(report, R.id.table_layout, 1, 0, 1, 2, 3));
        TableLayout docs = report.findViewById(R.id.detailsTable_layout);
        assertEquals(3, docs.getChildCount());
        assertEquals(Arrays.asList("1", "Shelf A", "3", "0", "3"), cells(report, R.id.detailsTable_layout, 1, 0, 1, 3, 4, 5));
        assertEquals(Arrays.asList("2", "Shelf B", "1", "1", "0"), cells(report, R.id.detailsTable_layout, 2, 0, 1, 3, 4, 5));

        docs.getChildAt(1).performClick();
        Activity details = startNext(report);
        assertEquals(DocumentDetailsActivity.class, details.getClass());
        assertEquals(3, ((TableLayout) details.findViewById(R.id.table_layout)).getChildCount());
        assertEquals(Arrays.asList("1001", "Piece", "5.0"), cells(details, R.id.table_layout, 1, 0, 3, 4));
        assertEquals(Arrays.asList("1002", "Piece", "1.0"), cells(details, R.id.table_layout, 2, 0, 3, 4));
    }
}
