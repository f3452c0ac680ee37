/*
 * Gson model for one warehouse record: W_CODE, W_E_NAME and W_NAME are filled from the
 * underscore-prefixed JSON keys and exposed through plain accessors. An absent key leaves the
 * strings null and W_CODE at 0.
 */
package com.quavitec.motakamelinventory.UpdateData;

import com.google.gson.annotations.SerializedName;

public class WarehouseObjectJson {
    @SerializedName("_W_CODE")
    int W_CODE;
    @SerializedName("_W_E_NAME")
    String W_E_NAME;
    @SerializedName("_W_NAME")
    String W_NAME;

    public int getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(int w_CODE) {
        W_CODE = w_CODE;
    }

    public String getW_E_NAME() {
        return W_E_NAME;
    }

    public void setW_E_NAME(String w_E_NAME) {
        W_E_NAME = w_E_NAME;
    }

    public String getW_NAME() {
        return W_NAME;
    }

    public void setW_NAME(String w_NAME) {
        W_NAME = w_NAME;
    }
}
