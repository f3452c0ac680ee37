package com.quavitec.motakamelinventory;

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
        assertEquals(1, InventoryControllers.GetNewDocCode(realm));
        assertEquals(1, InventoryControllers.GetRecNo(realm, 1));
        doc(5, 0);
        doc(2, 0);
        assertEquals(6, InventoryControllers.GetNewDocCode(realm));

        line(1, 7, "1001", "P", 0);
        line(1, 3, "1002", "P", 0);
        line(2, 9, "1001", "P", 0);
        assertEquals(8, InventoryControllers.GetRecNo(realm, 1));
        assertEquals(1, InventoryControllers.GetRecNo(realm, 3));

        // Three lines in all: 3 / 2 + 1 and 3 / 4 + 1.
        assertEquals(2, InventoryControllers.GetGroupNo(realm, 2));
        assertEquals(1, InventoryControllers.GetGroupNo(realm, 4));
    }

    @Test
    public void onlyADocumentWithoutLinesIsDeleted() {
        doc(1, 0);
        doc(2, 0);
        line(2, 1, "1001", "P", 0);

        assertTrue(InventoryControllers.DeleteInvDocument(realm, 1));
        assertFalse(InventoryControllers.DeleteInvDocument(realm, 2));
        assertFalse(InventoryControllers.DeleteInvDocument(realm, 9));
        assertEquals(Arrays.asList(2L), docNumbers(InventoryControllers.getInvDocs(realm)));
        assertEquals(1, realm.where(Tbl_INV_Machine_Dtl.class).count());
    }

    @Test
    public void deletePostedDocRemovesPostedLinesAndTransferredDocuments() {
        doc(1, 2);
        doc(2, 0);
        doc(3, 1);
        line(1, 1, "1001", "P", 1);
        line(2, 1, "1001", "P", 0);
        line(2, 2, "1002", "P", 1);

        InventoryControllers.DeletePostedDoc(realm);

        assertEquals(Arrays.asList(2L, 3L), docNumbers(InventoryControllers.getInvDocs(realm)));
        assertEquals(1, realm.where(Tbl_INV_Machine_Dtl.class).count());
        assertNotNull(find(2, 1));
    }

    @Test
    public void editDialogChangesOnlyTheLineOfItsDocumentRecordAndItem() {
        line(1, 1, "1001", "P", 0);
        line(1, 2, "1001", "C", 0);
        line(1, 3, "1002", "P", 0);
        line(2, 1, "1001", "P", 0);

        InventoryControllers.UpdateQuantity(realm, key(1, 1, "1001"), 5, 2);
        InventoryControllers.UpdateQuantity(realm, key(1, 3, "1001"), 9, 9);
        assertEquals(5.0, find(1, 1).getiQty(), 0);
        assertEquals(2.0, find(1, 1).getI_SQty(), 0);
        assertEquals(1.0, find(1, 3).getiQty(), 0);
        assertEquals(1.0, find(2, 1).getiQty(), 0);

        InventoryControllers.DeleteItem(realm, key(1, 2, "1001"));
        InventoryControllers.DeleteItem(realm, key(1, 3, "1001"));
        assertNull(find(1, 2));
        assertEquals(3, realm.where(Tbl_INV_Machine_Dtl.class).count());

        line(1, 4, "1001", "P", 0);
        InventoryControllers.DeleteAllItem(realm, key(1, 0, "1001"));
        assertNull(find(1, 1));
        assertNull(find(1, 4));
        assertNotNull(find(1, 3));
        assertNotNull(find(2, 1));
    }

    @Test
    public void reportGroupsLinesOfOneDocument() {
        line(1, 1, "1001", "P", 0);
        line(1, 2, "1001", "P", 0);
        line(1, 3, "1001", "C", 0);
        line(1, 4, "1002", "P", 0);
        line(2, 1, "1003", "P", 0);

        RealmResults<Tbl_INV_Machine_Dtl> groups = InventoryControllers.getGroupBy(realm, Tbl_INV_Machine_Dtl.class,
                new String[]{"I_CODE", "I_Unit", "EXPIRE_DATE", "BATCH_NO"}, 1);
        List<String> keys = new ArrayList<>();
        for (Tbl_INV_Machine_Dtl g : groups) keys.add(g.getI_CODE() + g.getI_Unit());
        assertEquals(Arrays.asList("1001P", "1001C", "1002P"), keys);
    }
}
