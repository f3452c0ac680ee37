/*
 * Gson model for one inventory type record read from JSON. Each field is filled from the key named
 * in its SerializedName, for example "_Inv_Type_No" into Inv_Type_No, and the getters and setters
 * only read and write those fields.
 */
package com.quavitec.motakamelinventory.UpdateData;

import com.google.gson.annotations.SerializedName;

public class InventroyTypesObjectJson {
    @SerializedName("_Inv_Type_Ename")
    String Inv_Type_Ename;
    @SerializedName("_Inv_Type_Name")
    String Inv_Type_Name;
    @SerializedName("_Inv_Type_No")
    int Inv_Type_No;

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
