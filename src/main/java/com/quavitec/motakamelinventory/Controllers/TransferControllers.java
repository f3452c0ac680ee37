/*
 * Reads and updates the posting state of inventory-count documents kept in Realm, where one master
 * row and its detail rows share a Doc_No. getNonEmptyInvDocs lists masters that have details and
 * are not at Posted 2. UpdateTransferDtlStatus marks a range of details as posted, and
 * UpdateMasterPostedStatus then copies a status onto the master once any detail is posted. Each
 * method returns early on a closed Realm.
 */
package com.quavitec.motakamelinventory.Controllers;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmResults;

public class TransferControllers extends DatabaseHelper {

    /**
     * Gathers the distinct Doc_No values of the details into an array, then keeps masters whose
     * Doc_No is in it and whose Posted is not 2. Details 5, 5 and 7 give {5, 7}; if master 7 has
     * Posted 2, only master 5 is returned. Returns null, not an empty result, when the Realm is
     * closed or no details exist.
     */
    public static RealmResults<Tbl_INV_Machine_Mst> getNonEmptyInvDocs(Realm realm) {
        if (realm.isClosed()) return null;
        RealmResults<Tbl_INV_Machine_Dtl> invDtl = realm.where(Tbl_INV_Machine_Dtl.class).distinct("Doc_No").findAll();
        Integer[] DocNo = new Integer[invDtl.size()];
        for (int i = 0; i < invDtl.size(); i++) {
            DocNo[i] = invDtl.get(i).getDoc_No();
        }
        if (DocNo.length > 0) {
            return realm.where(Tbl_INV_Machine_Mst.class).in("Doc_No", DocNo).findAll().where().notEqualTo("Posted", 2).findAll();
        } else {
            return null;
        }
    }

    /**
     * Sets Posted to 1 on the details of Doc_No whose RecNo falls in Realm's inclusive between
     * range. For example, a range of 3 to 5 over RecNo 1 to 10 marks three rows. A reversed range
     * matches nothing but still commits.
     */
    public static void UpdateTransferDtlStatus(Realm realm, int Doc_No, int From_RecNo, int To_RecNo) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) realm.beginTransaction();
        RealmResults<Tbl_INV_Machine_Dtl> invDtl = realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", Doc_No)
                .between("RecNo", From_RecNo, To_RecNo).findAll();
        if (invDtl != null) {
            for (int i = 0; i < invDtl.size(); i++) {
                invDtl.get(i).setPosted(1);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Sets Posted_Status on the master of Doc_No when at least one of its detail rows is posted.
     * Same transaction rule as UpdateTransferDtlStatus: a transaction the caller already opened is
     * committed here as well.
     */
    public static void UpdateMasterPostedStatus(Realm realm, int Doc_No, int Posted_Status) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) realm.beginTransaction();
        Tbl_INV_Machine_Mst invMst = realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", Doc_No).findFirst();
        RealmResults<Tbl_INV_Machine_Dtl> postedDtl = realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", Doc_No).equalTo("Posted", 1).findAll();
        if (postedDtl != null && postedDtl.size() > 0) invMst.setPosted(Posted_Status);
        realm.commitTransaction();
    }
}
