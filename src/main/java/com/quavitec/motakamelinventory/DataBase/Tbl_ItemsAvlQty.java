/*
 * Realm-persisted record pairing an available quantity, held as a double, with batch, expiry, item
 * and warehouse codes, all stored as strings. Each field is read and changed only through its
 * plain getter and setter.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_ItemsAvlQty extends RealmObject {

    double AVL_QTY;
    String BATCH_NO;
    String EXPIRE_DATE;
    String I_CODE;
    String W_CODE;

    /**
     * Realm requires this public no-argument constructor to build instances when it reads query
     * results.
     */
    public Tbl_ItemsAvlQty() {
    }

    public double getAVL_QTY() {
        return AVL_QTY;
    }

    public void setAVL_QTY(double AVL_QTY) {
        this.AVL_QTY = AVL_QTY;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public String getEXPIRE_DATE() {
        return EXPIRE_DATE;
    }

    public void setEXPIRE_DATE(String EXPIRE_DATE) {
        this.EXPIRE_DATE = EXPIRE_DATE;
    }

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String I_CODE) {
        this.I_CODE = I_CODE;
    }

    public String getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(String W_CODE) {
        this.W_CODE = W_CODE;
    }
}
