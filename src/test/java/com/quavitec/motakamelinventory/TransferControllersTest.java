/*
 * Calls TransferControllers directly on the database. One test checks which documents are listed
 * for transfer, by their status and by whether they have lines. The other checks that posting
 * marks only the lines in a record range and that a document's status changes only when it has
 * posted lines.
 */
package com.quavitec.motakamelinventory;

import static com.quavitec.motakamelinventory.AppTest.saveCountedLine;
import static com.quavitec.motakamelinventory.AppTest.saveDocumentHeader;
import static com.quavitec.motakamelinventory.AppTest.storedDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavitec.motakamelinventory.Controllers.TransferControllers;

import org.junit.Test;

import java.util.Arrays;

public class TransferControllersTest extends RealmTest {
    @Test
    public void transferListsUnsentDocumentsWithLinesOnce() {
        saveDocumentHeader(realm, 1, 1, null, 0);
        saveDocumentHeader(realm, 2, 1, null, 2);
        saveDocumentHeader(realm, 3, 1, null, 0);
        saveDocumentHeader(realm, 4, 1, null, 1);
        // While no document has lines, the result is null, not an empty list.
        assertNull(TransferControllers.getNonEmptyInvDocs(realm));

        saveCountedLine(realm, 1, 1, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 1, 2, 1, "1002", "P", 1, 0);
        saveCountedLine(realm, 2, 1, 1, "1001", "P", 1, 1);
        saveCountedLine(realm, 4, 1, 1, "1001", "P", 1, 1);
        // Document 1 (status 0, two lines) appears once and document 4 (status 1) is listed;
        // document 2 (status 2) and document 3 (no lines) are left out.
        assertEquals(Arrays.asList(1L, 4L), docNumbers(TransferControllers.getNonEmptyInvDocs(realm)));
    }

    @Test
    public void postingMarksTheLinesOfARecordRangeAndTheirDocument() {
        saveDocumentHeader(realm, 1, 1, null, 0);
        saveDocumentHeader(realm, 2, 1, null, 0);
        for (int rec = 1; rec <= 4; rec++) saveCountedLine(realm, 1, rec, 1, "1001", "P", 1, 0);
        saveCountedLine(realm, 2, 2, 1, "1001", "P", 1, 0);

        // Records 2 to 3 of document 1 are marked, both ends included; record 2 of document 2 is
        // not touched.
        TransferControllers.UpdateTransferDtlStatus(realm, 1, 2, 3);
        assertEquals(0, find(1, 1).getPosted());
        assertEquals(1, find(1, 2).getPosted());
        assertEquals(1, find(1, 3).getPosted());
        assertEquals(0, find(1, 4).getPosted());
        assertEquals(0, find(2, 2).getPosted());

        // Document 1 now has posted lines, so it takes the status given.
        TransferControllers.UpdateMasterPostedStatus(realm, 1, 1);
        assertEquals(1, storedDocument(realm, 1).getPosted());
        assertEquals(0, storedDocument(realm, 2).getPosted());
        // A document with no posted line keeps its status; the status given is the one written.
        TransferControllers.UpdateMasterPostedStatus(realm, 2, 1);
        assertEquals(0, storedDocument(realm, 2).getPosted());
        TransferControllers.UpdateMasterPostedStatus(realm, 1, 2);
        assertEquals(2, storedDocument(realm, 1).getPosted());
    }
}
