/*
 * Checks InventoryControllers on a Realm from RealmTest, seeding headers and lines with AppTest's
 * static helpers. It covers the numbers for new documents, lines and groups, and which documents
 * may be deleted. It also covers clearing posted data, editing and deleting lines by key, and
 * grouping one document's lines for the report.
 */
package com.quavitec.motakamelinventory;

import static com.quavitec.motakamelinventory.AppTest.lineKey;
import static com.quavitec.motakamelinventory.AppTest.saveCountedLine;
import static com.quavitec.motakamelinventory.AppTest.saveDocumentHeader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;

import io.realm.RealmResults;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InventoryControllersTest extends RealmTest {
    @Test
    public void numbersForNewDocumentsLinesAndGroups() {
        // On an empty database the first document number and the first line number are both 1.
        assertEquals(1, InventoryControllers.GetNewDocCode(realm));
        assertEquals(1, InventoryControllers.GetRecNo(realm, 1));
        saveDocumentHeader(realm, 5, 1, null, 0);
        saveDocumentHeader(realm, 2, 1, null, 0);
        // The next document number is the highest plus one (5 → 6), not the count plus one.
        assertEquals(6, InventoryControllers.GetNewDocCode(realm));

        saveCountedLine(realm, 1, 7, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 1, 3, 1, "1002", "P", 1, 0);
        saveCountedLine(realm, 2, 9, 1, "1001", "P", 1, 0);
        // Line numbers are kept per document: document 1 tops out at 7, so 8 follows, and document
        // 3 has no lines, so it starts at 1.
        assertEquals(8, InventoryControllers.GetRecNo(realm, 1));
        assertEquals(1, InventoryControllers.GetRecNo(realm, 3));

        // Three lines in all: 3 / 2 + 1 and 3 / 4 + 1.
        assertEquals(2, InventoryControllers.GetGroupNo(realm, 2));
        assertEquals(1, InventoryControllers.GetGroupNo(realm, 4));
    }

    @Test
    public void onlyADocumentWithoutLinesIsDeleted() {
        saveDocumentHeader(realm, 1, 1, null, 0);
        saveDocumentHeader(realm, 2, 1, null, 0);
        saveCountedLine(realm, 2, 1, 1, "1001", "P", 1, 0);

        // True only for an existing document without lines. A document with lines or an unknown
        // number gives false and is left alone.
        assertTrue(InventoryControllers.DeleteInvDocument(realm, 1));
        assertFalse(InventoryControllers.DeleteInvDocument(realm, 2));
        assertFalse(InventoryControllers.DeleteInvDocument(realm, 9));
        assertEquals(Arrays.asList(2L), docNumbers(InventoryControllers.getInvDocs(realm)));
        assertEquals(1, realm.where(Tbl_INV_Machine_Dtl.class).count());
    }

    @Test
    public void deletePostedDocRemovesPostedLinesAndTransferredDocuments() {
        // The last argument is the posted flag: document 1 has 2, document 3 has 1, and line (2,
        // 2) is posted.
        saveDocumentHeader(realm, 1, 1, null, 2);
        saveDocumentHeader(realm, 2, 1, null, 0);
        saveDocumentHeader(realm, 3, 1, null, 1);
        saveCountedLine(realm, 1, 1, 1, "1001", "P", 1, 1);
        saveCountedLine(realm, 2, 1, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 2, 2, 1, "1002", "P", 1, 1);

        // Removes document 1 and its line plus the posted line of document 2. Document 3 and the
        // unposted line of document 2 stay.
        InventoryControllers.DeletePostedDoc(realm);

        assertEquals(Arrays.asList(2L, 3L), docNumbers(InventoryControllers.getInvDocs(realm)));
        assertEquals(1, realm.where(Tbl_INV_Machine_Dtl.class).count());
        assertNotNull(find(2, 1));
    }

    @Test
    public void editDialogChangesOnlyTheLineOfItsDocumentRecordAndItem() {
        saveCountedLine(realm, 1, 1, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 1, 2, 1, "1001", "C", 1, 0);
        saveCountedLine(realm, 1, 3, 1, "1002", "P", 1, 0);
        saveCountedLine(realm, 2, 1, 1, "1001", "P", 1, 0);

        // lineKey(document, record, item) picks one line: document 1 record 1 gets quantity 5 and
        // second quantity 2. A key whose record holds another item (record 3 holds 1002) changes
        // nothing.
        InventoryControllers.UpdateQuantity(realm, lineKey(1, 1, "1001"), 5, 2);
        InventoryControllers.UpdateQuantity(realm, lineKey(1, 3, "1001"), 9, 9);
        assertEquals(5.0, find(1, 1).getiQty(), 0);
        assertEquals(2.0, find(1, 1).getI_SQty(), 0);
        assertEquals(1.0, find(1, 3).getiQty(), 0);
        assertEquals(1.0, find(2, 1).getiQty(), 0);

        // The second delete misses for the same reason, so only record 2 goes, leaving 3 lines.
        InventoryControllers.DeleteItem(realm, lineKey(1, 2, "1001"));
        InventoryControllers.DeleteItem(realm, lineKey(1, 3, "1001"));
        assertNull(find(1, 2));
        assertEquals(3, realm.where(Tbl_INV_Machine_Dtl.class).count());

        saveCountedLine(realm, 1, 4, 1, "1001", "P", 1, 0);
        // With record 0 in the key, every line of item 1001 in document 1 goes, records 1 and 4
        // alike. Item 1002 and document 2 stay.
        InventoryControllers.DeleteAllItem(realm, lineKey(1, 0, "1001"));
        assertNull(find(1, 1));
        assertNull(find(1, 4));
        assertNotNull(find(1, 3));
        assertNotNull(find(2, 1));
    }

    @Test
    public void reportGroupsLinesOfOneDocument() {
        saveCountedLine(realm, 1, 1, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 1, 2, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 1, 3, 1, "1001", "C", 1, 0);
        saveCountedLine(realm, 1, 4, 1, "1002", "P", 1, 0);
        saveCountedLine(realm, 2, 1, 1, "1003", "P", 1, 0);

        // Groups by item, unit, expiry and batch within document 1 only. The two 1001P lines form
        // one group, and the test expects the order 1001P, 1001C, 1002P.
        RealmResults<Tbl_INV_Machine_Dtl> groups = InventoryControllers.getGroupBy(realm, Tbl_INV_Machine_Dtl.class,
                new String[]{"I_CODE", "I_Unit", "EXPIRE_DATE", "BATCH_NO"}, 1);
        List<String> keys = new ArrayList<>();
        for (Tbl_INV_Machine_Dtl g : groups) keys.add(g.getI_CODE() + g.getI_Unit());
        assertEquals(Arrays.asList("1001P", "1001C", "1002P"), keys);
    }
}
