package com.quavitec.motakamelinventory;

import android.view.ViewGroup;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import io.realm.Realm;

/** Base of the job tests that count documents as the count screens save them and use the main screen's arc menu. */
public abstract class DocumentTest extends AppTest {
    /** Opens the arc menu and taps item i (0 update, 1 open document, 2 report, 3 migrate data). */
    protected static void tapArcItem(MainActivity main, int i) {
        ViewGroup arc = main.findViewById(R.id.arcMenu);
        arc.performClick();
        ViewGroup row = (ViewGroup) arc.getChildAt(i);
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    /** Stores a document header of warehouse 1 as OpenDocActivity does. */
    protected static void saveDoc(int docNo, String description) {
        Tbl_INV_Machine_Mst doc = new Tbl_INV_Machine_Mst();
        doc.setDoc_No(docNo);
        doc.setInv_Details(description);
        doc.setW_CODE(1);
        doc.setInv_Type(1);
        doc.setUser_Id(1);
        doc.setMachine_Id(3);
        doc.setiDate("2026-01-05");
        InventoryControllers.SaveInvMachineMaster(BaseActivity.realm, doc);
    }

    /** Saves a counted line of the item's first unit as InventoryActivity.SaveItemInvDetail does. */
    protected static void countLine(int docNo, String itemCode, double qty) {
        Realm realm = BaseActivity.realm;
        Tbl_Items item = realm.where(Tbl_Items.class).equalTo("I_CODE", itemCode).findFirst();
        Tbl_INV_Machine_Dtl line = new Tbl_INV_Machine_Dtl();
        line.setGrbNo(InventoryControllers.GetGroupNo(realm, SettingsControllers.getSettings(realm).getGroupRecords()));
        line.setRecNo((int) InventoryControllers.GetRecNo(realm, docNo));
        line.setDoc_No(docNo);
        line.setI_CODE(item.getI_CODE());
        line.setI_NAME(item.getI_NAME());
        line.setI_Unit(item.getITM_UNT());
        line.setBarcode(item.getBARCODE());
        line.setBATCH_NO(item.getBATCH_NO());
        line.setEXPIRE_DATE(item.getEXPIRE_DATE());
        line.setP_Size(item.getP_SIZE());
        line.setiQty(qty);
        line.setI_SQty(0.0);
        line.setW_CODE(1);
        line.setUser_Id(1);
        line.setMachine_Id(3);
        InventoryControllers.SaveInvMachineDtl(realm, line);
        realm.commitTransaction();
    }
}
