package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavitec.motakamelinventory.Controllers.TransferControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;

import org.junit.Test;

import java.util.Arrays;

public class TransferControllersTest extends RealmTest {
    @Test
    public void transferListsUnsentDocumentsWithLinesOnce() {
        doc(1, 0);
        doc(2, 2);
        doc(3, 0);
        doc(4, 1);
        assertNull(TransferControllers.getNonEmptyInvDocs(realm));

        line(1, 1, "1001", "P", 0);
        line(1, 2, "1002", "P", 0);
        line(2, 1, "1001", "P", 1);
        line(4, 1, "1001", "P", 1);
        assertEquals(Arrays.asList(1L, 4L), docNumbers(TransferControllers.getNonEmptyInvDocs(realm)));
    }

    @Test
    public void postingMarksTheLinesOfARecordRangeAndTheirDocument() {
        doc(1, 0);
        doc(2, 0);
        for (int rec = 1; rec <= 4; rec++) line(1, rec, "1001", "P", 0);
        line(2, 2, "1001", "P", 0);

        TransferControllers.UpdateTransferDtlStatus(realm, 1, 2, 3);
        assertEquals(0, find(1, 1).getPosted());
        assertEquals(1, find(1, 2).getPosted());
        assertEquals(1, find(1, 3).getPosted());
        assertEquals(0, find(1, 4).getPosted());
        assertEquals(0, find(2, 2).getPosted());

        TransferControllers.UpdateMasterPostedStatus(realm, 1, 1);
        assertEquals(1, realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", 1).findFirst().getPosted());
        assertEquals(0, realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", 2).findFirst().getPosted());
    }
}
