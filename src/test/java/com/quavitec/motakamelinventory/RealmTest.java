/*
 * Gives each Robolectric rule test its own open database, opening it before every test and closing
 * it after, so realm is usable only inside a test body. Tests store rows through realm and read
 * them back with find, which looks up one stored line by document and record number. docNumbers
 * turns a list of documents into their numbers so a test can compare them with an expected list.
 */
package com.quavitec.motakamelinventory;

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

/** Base of the rule tests: a fresh database per test, opened as the screens open it (documents and lines stored with AppTest's helpers). */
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

    protected Tbl_INV_Machine_Dtl find(int docNo, int recNo) {
        // Realm's findFirst gives null when no line matches both numbers.
        return realm.where(Tbl_INV_Machine_Dtl.class).equalTo("Doc_No", docNo).equalTo("RecNo", recNo).findFirst();
    }

    protected static List<Long> docNumbers(List<Tbl_INV_Machine_Mst> docs) {
        List<Long> numbers = new ArrayList<>();
        for (Tbl_INV_Machine_Mst d : docs) numbers.add(d.getDoc_No());
        return numbers;
    }
}
