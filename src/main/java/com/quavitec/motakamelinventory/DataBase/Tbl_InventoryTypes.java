/*
 * A Realm lookup row that pairs a numeric inventory type with the two name strings Inv_Type_Ename
 * and Inv_Type_Name.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_InventoryTypes extends RealmObject {
    String Inv_Type_Ename;
    /**
     * A primitive int, so an unset type number reads 0 rather than null.
     */
    int Inv_Type_No;
    String Inv_Type_Name;

    public String getInv_Type_Ename() {
        return Inv_Type_Ename;
    }

    public void setInv_Type_Ename(String inv_Type_Ename) {
        Inv_Type_Ename = inv_Type_Ename;
    }

    public String getInv_Type_Name() {
        return Inv_Type_Name;
    }

    public void setInv_Type_Name(String inv_Type_Name) {
        Inv_Type_Name = inv_Type_Name;
    }

    public int getInv_Type_No() {
        return Inv_Type_No;
    }

    public void setInv_Type_No(int inv_Type_No) {
        Inv_Type_No = inv_Type_No;
    }
}
