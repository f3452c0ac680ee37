package com.quavitec.motakamelinventory;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Base of the rule tests: a fresh database per test, opened as the screens open it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RealmTest {
    protected Realm realm;

    @Before
    public void open() {
        realm = DatabaseHelper.OpenConnection();
    }

    @After
    public void close() {
        DatabaseHelper.CloseConnection(realm);
    }

    /** Stores a document header as the new-document dialog does. */
    protected void doc(long docNo, int posted) {
        Tbl_INV_Machine_Mst m = new Tbl_INV_Machine_Mst();
        m.setDoc_No(docNo);
        m.setPosted(posted);
        InventoryControllers.SaveInvMachineMaster(realm, m);
    }

    /** A line as the edit dialog names it: document, record number and item. */
    protected static Tbl_INV_Machine_Dtl key(int docNo, int recNo, String code) {
        Tbl_INV_Machine_Dtl d = new Tbl_INV_Machine_Dtl();
        d.setDoc_No(docNo);
        d.setRecNo(recNo);
        d.setI_CODE(code);
        return d;
    }

    /** Stores a counted line of quantity 1, committed as the count screen does. */
    protected void line(int docNo, int recNo, String code, String unit, int posted) {
        Tbl_INV_Machine_Dtl d = key(docNo, recNo, code);
        d.setI_Unit(unit);
        d.setPosted(posted);
        d.setiQty(1.0);
        InventoryControllers.SaveInvMachineDtl(realm, d);
        realm.commitTransaction();
    }

    protected Tbl_INV_Machine_Dtl find(int docNo, int recNo) {
        return realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", docNo).equalTo("RecNo", recNo).findFirst();
    }

    protected static List<Long> docNumbers(List<Tbl_INV_Machine_Mst> docs) {
        List<Long> numbers = new ArrayList<>();
        for (Tbl_INV_Machine_Mst d : docs) numbers.add(d.getDoc_No());
        return numbers;
    }
}
