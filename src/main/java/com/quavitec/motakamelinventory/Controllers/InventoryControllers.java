/*
 * Static helpers read and write inventory count documents in a Realm. Each document has one
 * Tbl_INV_Machine_Mst master row per Doc_No, and its Tbl_INV_Machine_Dtl detail rows are tied to
 * it by Doc_No and numbered by RecNo. Every method uses the caller's Realm and returns at once
 * (void, -1, false or null) when that realm is closed. Write methods open a transaction only when
 * none is active. Most then commit, which also commits any work left open earlier, while
 * SaveInvMachineDtl leaves its transaction open. GetNewDocCode and GetRecNo supply the next Doc_No
 * and RecNo.
 */
package com.quavitec.motakamelinventory.Controllers;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class InventoryControllers extends DatabaseHelper {
    /**
     * Copies the fields of m into a newly created managed row, and m itself is not stored. INV_NO
     * and INV_SERIAL start as "0" whatever m holds, and UpdateMstInv is the method here that
     * writes them afterwards.
     */
    public static void SaveInvMachineMaster(Realm realmOperation, Tbl_INV_Machine_Mst m) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }

        Tbl_INV_Machine_Mst mst = realmOperation.createObject(Tbl_INV_Machine_Mst.class);
        mst.setDoc_No(m.getDoc_No());
        mst.setMachine_Id(m.getMachine_Id());
        mst.setUser_Id(m.getUser_Id());
        mst.setInv_Type(m.getInv_Type());
        mst.setW_CODE(m.getW_CODE());
        mst.setiDate(m.getiDate());
        mst.setiTime(m.getiTime());
        mst.setInv_Details(m.getInv_Details());
        mst.setANNUAL(m.getANNUAL());
        mst.setINV_NO("0");
        mst.setINV_SERIAL("0");
        mst.setPosted(m.getPosted());

        // The commit also ends a transaction begun by the caller or left open by
        // SaveInvMachineDtl, so any detail rows pending in it are saved together with this master.
        realmOperation.commitTransaction();
    }

    /**
     * Creates a detail row copied from d but does not commit. The row stays pending until the
     * caller, or a later committing method here, commits.
     */
    public static void SaveInvMachineDtl(Realm realmOperation, Tbl_INV_Machine_Dtl d) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }
        Tbl_INV_Machine_Dtl item = realmOperation.createObject(Tbl_INV_Machine_Dtl.class);
        item.setDoc_No(d.getDoc_No());
        item.setMachine_Id(d.getMachine_Id());
        item.setUser_Id(d.getUser_Id());
        item.setI_CODE(d.getI_CODE());
        item.setI_NAME(d.getI_NAME());
        item.setI_Unit(d.getI_Unit());
        item.setW_CODE(d.getW_CODE());
        item.setBarcode(d.getBarcode());
        item.setBATCH_NO(d.getBATCH_NO());
        item.setEXPIRE_DATE(d.getEXPIRE_DATE());
        item.setiQty(d.getiQty());
        item.setI_SQty(d.getI_SQty());
        item.setP_Size(d.getP_Size());
        item.setFLEX_NO(d.getFLEX_NO());
        item.setiDate(d.getiDate());
        item.setiTime(d.getiTime());
        item.setRecNo(d.getRecNo());
        item.setGrbNo(d.getGrbNo());
        item.setPosted(d.getPosted());
    }



    /**
     * The next Doc_No is the largest stored Doc_No plus one, or 1 when no master exists. For
     * stored Doc_No values 3 and 7 it returns 8.
     */
    public static int GetNewDocCode(Realm realmOperation) {
        if (realmOperation.isClosed()) return -1;
        int maxIndex = 0;
        // This check comes first because max over an empty table gives null, and calling intValue
        // on null would throw.
        if (realmOperation.where(Tbl_INV_Machine_Mst.class).findFirst() != null) {
            maxIndex = realmOperation.where(Tbl_INV_Machine_Mst.class).max("Doc_No").intValue();
        }
        return ++maxIndex;
    }

    public static RealmResults<Tbl_INV_Machine_Mst> getInvDocs(Realm realmOperation) {
        if (realmOperation.isClosed()) return null;

        // Rows are sorted ascending by Doc_No. DeleteInvDocument narrows these results further
        // with where().
        return realmOperation.where(Tbl_INV_Machine_Mst.class)
                .findAll().sort("Doc_No", Sort.ASCENDING);
    }

    public static RealmResults<Tbl_INV_Machine_Dtl> getInvMachineDtl(Realm realmOperation) {
        if (realmOperation.isClosed()) return null;
        return realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .findAll();
    }

    /**
     * Computes the group number for the next detail row from the count of all detail rows across
     * every document.
     */
    public static int GetGroupNo(Realm realmOperation, int groupLenth) {//return Group No

        if (realmOperation.isClosed()) return -1;
        long allData = realmOperation.where(Tbl_INV_Machine_Dtl.class).count();
        // The cast applies to the count before the integer division, so the result is floored. For
        // example, 2500 rows with groupLenth 1000 give 2 + 1 = 3, and no rows give 1. A groupLenth
        // of 0 throws ArithmeticException.
        return (int) allData / groupLenth + 1;
    }

    /**
     * The next RecNo within one document is the largest RecNo among its detail rows plus one, or 1
     * when the document has none. Rows numbered 1 to 4 give 5.
     */
    public static long GetRecNo(Realm realmOperation, int docNo) {// return Rec No

        if (realmOperation.isClosed()) return -1;

        Number rec = realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Doc_No", docNo)
                .max("RecNo");
        long nxtID = (rec == null ? 0 : ((Long) realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Doc_No", docNo)
                .max("RecNo")).longValue()) + 1;
        return nxtID;

    }


    /**
     * The stored row is found by model's Doc_No, RecNo and I_CODE, so model only needs to carry
     * those keys. Only the first match changes, and the commit happens even when nothing matched.
     */
    public static void UpdateQuantity(Realm realmOperation, Tbl_INV_Machine_Dtl model, double iQty, double iSQty) {
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        Tbl_INV_Machine_Dtl item = realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Doc_No", model.getDoc_No())
                .equalTo("RecNo", model.getRecNo())
                .equalTo("I_CODE",model.getI_CODE())
                .findFirst();
        if(item!= null) {
            item.setiQty(iQty);
            item.setI_SQty(iSQty);
        }
        realmOperation.commitTransaction();
    }

    /**
     * Removes only the first row matching Doc_No, RecNo and I_CODE, and leaves other lines of the
     * same item in place.
     */
    public static void DeleteItem(Realm realmOperation, Tbl_INV_Machine_Dtl model) {
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        Tbl_INV_Machine_Dtl item = realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Doc_No", model.getDoc_No())
                .equalTo("RecNo", model.getRecNo())
                .equalTo("I_CODE",model.getI_CODE())
                .findFirst();
        if(item!= null) {
            item.deleteFromRealm();
        }
        realmOperation.commitTransaction();
    }

    /**
     * Unlike DeleteItem, this removes every row with m's Doc_No and m's I_CODE, whatever their
     * RecNo.
     */
    public static void DeleteAllItem(Realm realmOperation,Tbl_INV_Machine_Dtl m){
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        RealmResults<Tbl_INV_Machine_Dtl> items = realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Doc_No", m.getDoc_No())
                .equalTo("I_CODE",m.getI_CODE())
                .findAll();
        if(items!= null) {
            items.deleteAllFromRealm();
        }
        realmOperation.commitTransaction();
    }

    /**
     * Deletes only a document without detail rows, as the document menu offers delete only then.
     * Returns false when the realm is closed, no master has this Doc_No or the document has lines.
     */
    public  static boolean DeleteInvDocument(Realm realmOperation, int docNo) {
        if (realmOperation.isClosed()) return false;

        boolean deleted = false;
        // getInvDocs returns null only for a closed realm, which the check above already rules
        // out.
        Tbl_INV_Machine_Mst docMst = getInvDocs(realmOperation)
                .where()
                .equalTo("Doc_No", docNo)
                .findFirst();
        if (docMst != null) {
            RealmResults<Tbl_INV_Machine_Dtl> docDtl = getInvMachineDtl(realmOperation).where()
                    .equalTo("Doc_No", docNo)
                    .findAll();
            if (docDtl == null || docDtl.size() == 0) {

                if (!realmOperation.isInTransaction()){
                    realmOperation.beginTransaction();
                }
                docDtl.deleteAllFromRealm();
                docMst.deleteFromRealm();

                realmOperation.commitTransaction();
                deleted = true;

            }
        }
        return deleted;

    }

    /**
     * docMst must be a managed row of this realm. Its setters run inside the transaction opened
     * here, and one commit stores INV_NO, INV_SERIAL and Posted together.
     */
    public static void UpdateMstInv(Realm realmOperation, Tbl_INV_Machine_Mst docMst, String invNo, String invSerial, int posted){
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        docMst.setINV_SERIAL(invSerial);
        docMst.setPosted(posted);
        docMst.setINV_NO(invNo);
        realmOperation.commitTransaction();

    }


    /**
     * Sets Posted to 0 on a managed master row, whatever its previous value was.
     */
    public static void updateDocPostedStatus(Realm realmOperation,Tbl_INV_Machine_Mst m){
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        m.setPosted(0);
        realmOperation.commitTransaction();
    }

    /**
     * Detail and master rows are picked by different Posted values: details with 1 and masters
     * with 2. A master still at 1 keeps its row, and details whose own Posted is not 1 remain.
     * Both deletions share one commit.
     */
    public static void DeletePostedDoc(Realm realmOperation) {
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()){
            realmOperation.beginTransaction();
        }
        RealmResults<Tbl_INV_Machine_Dtl> dtls = realmOperation.where(Tbl_INV_Machine_Dtl.class)
                .equalTo("Posted",1)
                .findAll();
        dtls.deleteAllFromRealm();

        RealmResults<Tbl_INV_Machine_Mst> docs = realmOperation.where(Tbl_INV_Machine_Mst.class)
                .equalTo("Posted",2)
                .findAll();

        docs.deleteAllFromRealm();
        realmOperation.commitTransaction();

    }

    /**
     * Returns rows of cls that are distinct on the given fields. It returns null for a closed
     * realm or when no field names are given.
     */
    public static RealmResults getGroupBy(Realm realmOperation, Class cls, String[] fieldNames,int docID) {
        if (realmOperation.isClosed()) return null;
        RealmResults result = null;
        if (fieldNames == null || fieldNames.length == 0)
            return null;
        // Holds every name after the first, because distinct takes the first field separately. For
        // example, {"I_CODE","BATCH_NO"} gives remaining {"BATCH_NO"}.
        String []remainingFieldNames = new String[fieldNames.length - 1];
        if (fieldNames.length > 1) {
            for(int i=0; i<fieldNames.length-1; i++)
            {
                remainingFieldNames[i] = fieldNames[i+1];
            }
            // Only this multi-field branch filters by Doc_No, so cls needs a Doc_No field here.
            result = realmOperation.where(cls)
                    .equalTo("Doc_No",docID)
                    .distinct(fieldNames[0], remainingFieldNames)
                    .findAll();
        } else {
            // A single field is made distinct over all rows of cls, and docID is ignored.
            result = realmOperation.where(cls)
                    .distinct(fieldNames[0]).findAll();
        }
        return result;
    }
    /**
     * Returns all rows of any Realm class given, with no filter.
     */
    public static RealmResults getAllData(Realm realmOperation,Class cls){
        if (realmOperation.isClosed()) return null;
        return realmOperation.where(cls).findAll();
    }

}
