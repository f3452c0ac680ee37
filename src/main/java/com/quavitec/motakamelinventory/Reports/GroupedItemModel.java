/*
 * Holds one grouped row of the document details report. DocumentDetailsActivity fills the item
 * code, name, unit, barcode, batch, expiry, W_CODE and the formatted TotalQuantity, then reads
 * them back to build the table cells.
 */
package com.quavitec.motakamelinventory.Reports;

public class GroupedItemModel {
    /**
     * TotalQuantity is text in "<packages>.<small units>" form, so "3.2" means three packages and
     * two small units.
     */
    String I_CODE,I_NAME,I_Unit,Barcode,BATCH_NO, EXPIRE_DATE,TotalQuantity;
    int Doc_No,W_CODE,FLEX_NO;
    /**
     * iQty is a boxed Double and starts as null, unlike the primitive fields, which start at 0.
     */
    Double iQty;
    double P_Size;

    public int getDoc_No() {
        return Doc_No;
    }

    public void setDoc_No(int doc_No) {
        Doc_No = doc_No;
    }

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String i_CODE) {
        I_CODE = i_CODE;
    }

    public String getI_NAME() {
        return I_NAME;
    }

    public void setI_NAME(String i_NAME) {
        I_NAME = i_NAME;
    }

    public String getI_Unit() {
        return I_Unit;
    }

    public void setI_Unit(String i_Unit) {
        I_Unit = i_Unit;
    }

    public int getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(int w_CODE) {
        W_CODE = w_CODE;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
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

    public Double getiQty() {
        return iQty;
    }

    public void setiQty(Double iQty) {
        this.iQty = iQty;
    }

    public double getP_Size() {
        return P_Size;
    }

    public void setP_Size(double p_Size) {
        P_Size = p_Size;
    }

    public int getFLEX_NO() {
        return FLEX_NO;
    }

    public void setFLEX_NO(int FLEX_NO) {
        this.FLEX_NO = FLEX_NO;
    }

    public String getTotalQuantity() {
        return TotalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        TotalQuantity = totalQuantity;
    }

}
