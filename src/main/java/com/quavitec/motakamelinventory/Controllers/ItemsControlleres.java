/*
 * Static helpers copy item data into the local Realm: item rows built from ListGetItemsObjectJson,
 * and available-quantity rows keyed by I_CODE, BATCH_NO, EXPIRE_DATE and W_CODE. Both save methods
 * open a transaction when none is active but never commit, so a caller can write a whole batch and
 * commit once. A closed realm makes them do nothing. The index methods return the current row
 * count plus one, or -1 when the realm is closed.
 */
package com.quavitec.motakamelinventory.Controllers;

import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.UpdateData.ListGetItemsObjectJson;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

public class ItemsControlleres  extends DatabaseHelper {
    /**
     * Each call adds a new row, and nothing checks for an existing I_CODE, so saving the same item
     * twice stores it twice.
     */
    public static void SaveItem(Realm realmOperation, ListGetItemsObjectJson itemJson) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }
        Tbl_Items item = realmOperation.createObject(Tbl_Items.class);
        item.setBARCODE(itemJson.getBARCODE());
        item.setBATCH_NO(itemJson.getBATCH_NO());
        item.setEXPIRE_DATE(itemJson.getEXPIRE_DATE());
        item.setI_CODE(itemJson.getI_CODE());
        item.setI_E_NAME(itemJson.getI_E_NAME());
        item.setI_NAME(itemJson.getI_NAME());
        item.setITM_UNT(itemJson.getITM_UNT());
        item.setMAIN_UNIT(itemJson.getMAIN_UNIT());
        item.setP_SIZE(itemJson.getP_SIZE());
        item.setSTOCK_UNIT(itemJson.getSTOCK_UNIT());
        item.setUSE_BATCH_NO(itemJson.getUSE_BATCH_NO());
        item.setUSE_EXP_DATE(itemJson.getUSE_EXP_DATE());
    }

    /**
     * Same transaction rule as SaveItem: the caller commits after a batch.
     */
    public static void SaveItemAvalQuntities(Realm realmOperation, Tbl_ItemsAvlQty source) {
        if (realmOperation.isClosed()) return;
        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }
        Tbl_ItemsAvlQty item = realmOperation.createObject(Tbl_ItemsAvlQty.class);
        item.setAVL_QTY(source.getAVL_QTY());
        item.setBATCH_NO(source.getBATCH_NO());
        item.setEXPIRE_DATE(source.getEXPIRE_DATE());
        item.setI_CODE(source.getI_CODE());
        item.setW_CODE(source.getW_CODE());
    }

    /**
     * Returns the row count plus one, not the highest stored value, so with 40 rows it returns 41
     * regardless of any identifiers stored in those rows.
     */
    public static long GetNewItemIndex(Realm realmOperation) {
        if (realmOperation.isClosed()) return -1;
        return realmOperation.where(Tbl_Items.class).count() + 1;
    }
    /**
     * Applies the same count-plus-one rule to available-quantity rows.
     */
    public static long GetNewItemAvlQntyIndex(Realm realmOperation){
        if (realmOperation.isClosed()) return -1;
        return realmOperation.where(Tbl_ItemsAvlQty.class).count()+1;
    }

}
