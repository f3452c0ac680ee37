/*
 * Realm-persisted warehouse with an int code and two name strings, whose toString gives its
 * display text. W_CODE is an int here but a String in the item quantity record, so matching the
 * two needs a conversion.
 */
package com.quavitec.motakamelinventory.DataBase;

import androidx.annotation.NonNull;

import io.realm.RealmObject;

public class Tbl_Warehouse extends RealmObject {

    int W_CODE;
    String W_E_NAME;
    String W_NAME;

    public Tbl_Warehouse() {
    }

    public int getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(int w_CODE) {
        W_CODE = w_CODE;
    }

    public String getW_E_NAME() {
        return W_E_NAME;
    }

    public void setW_E_NAME(String e_NAME) {
        W_E_NAME = e_NAME;
    }

    public String getW_NAME() {
        return W_NAME;
    }

    public void setW_NAME(String w_NAME) {
        W_NAME = w_NAME;
    }

    /**
     * Both branches return getW_NAME, so the text is W_NAME whatever W_E_NAME holds.
     */
    @NonNull
    @Override
    public String toString() {
        if (getW_E_NAME() == null || getW_E_NAME().equalsIgnoreCase(""))
            return getW_NAME();
        else
            return getW_NAME();
    }
}
