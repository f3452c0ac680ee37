package com.quavitec.motakamelinventory.Controllers;

import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.UpdateData.ListGetItemsObjectJson;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

public class ItemsControlleres  extends DatabaseHelper {
    /**
     * The transaction is begun but not committed, so the caller commits after a batch of items.
     */
    public static void SaveItem(Realm realmOperation, ListGetItemsObjectJson get) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }
        Tbl_Items item = realmOperation.createObject(Tbl_Items.class);
        item.setBARCODE(get.getBARCODE());
        item.setBATCH_NO(get.getBATCH_NO());
        item.setEXPIRE_DATE(get.getEXPIRE_DATE());
        item.setI_CODE(get.getI_CODE());
        item.setI_E_NAME(get.getI_E_NAME());
        item.setI_NAME(get.getI_NAME());
        item.setITM_UNT(get.getITM_UNT());
        item.setMAIN_UNIT(get.getMAIN_UNIT());
        item.setP_SIZE(get.getP_SIZE());
        item.setSTOCK_UNIT(get.getSTOCK_UNIT());
        item.setUSE_BATCH_NO(get.getUSE_BATCH_NO());
        item.setUSE_EXP_DATE(get.getUSE_EXP_DATE());
    }

    /**
     * Same transaction rule as SaveItem: the caller commits after a batch.
     */
    public static void SaveItemAvalQuntities(Realm realmOperation, Tbl_ItemsAvlQty get) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }
        Tbl_ItemsAvlQty item = realmOperation.createObject(Tbl_ItemsAvlQty.class);
        item.setAVL_QTY(get.getAVL_QTY());
        item.setBATCH_NO(get.getBATCH_NO());
        item.setEXPIRE_DATE(get.getEXPIRE_DATE());
        item.setI_CODE(get.getI_CODE());
        item.setW_CODE(get.getW_CODE());
    }

    public static long GetNewItemIndex(Realm realmOperation) {
        if (realmOperation.isClosed()) return -1;
        // The next index is the row count plus one, so 40 stored items give 41. It does not look
        // at existing index values.
        long lasrIndex = realmOperation.where(Tbl_Items.class).count() + 1;
        return lasrIndex;
    }
    public static long GetNewItemAvlQntyIndex(Realm realmOperation){
        if (realmOperation.isClosed()) return -1;
        long lasrIndex = realmOperation.where(Tbl_ItemsAvlQty.class).count()+1;
        return lasrIndex;
    }

}
