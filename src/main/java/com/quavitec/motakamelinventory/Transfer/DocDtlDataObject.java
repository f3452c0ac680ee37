/*
 * Carries one inventory document line as strings for transfer: record number, item, warehouse and
 * package codes, quantities, unit, batch, expiry date, flex number and barcode. TransferDocPost
 * holds a list of these beside the master records, and each field is reached through its own
 * getter and setter.
 */
package com.quavitec.motakamelinventory.Transfer;

import com.google.gson.annotations.SerializedName;

public class DocDtlDataObject {
    String RCRD_NO,I_CODE,P_CODE,W_CODE,P_QTY,P_SIZE,ITM_UNT,BATCH_NO,EXPIRE_DATE,FLEX_NO,BARCODE;
    /**
     * Gson writes and reads this field under the JSON key QTY instead of I_QTY, so the receiving
     * side must use QTY.
     */
    @SerializedName("QTY")String I_QTY;

    /**
     * Without an annotation Gson uses the field name, so this goes out as S_QTY, as the other
     * fields go out under their own names.
     */
    String S_QTY;

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String i_CODE) {
        this.I_CODE = i_CODE;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public void setP_CODE(String p_CODE) {
        this.P_CODE = p_CODE;
    }

    public String getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(String w_CODE) {
        this.W_CODE = w_CODE;
    }

    public String getI_QTY() {
        return I_QTY;
    }

    public void setI_QTY(String i_QTY) {
        this.I_QTY = i_QTY;
    }

    public String getS_QTY() {
        return S_QTY;
    }

    public void setS_QTY(String s_QTY) {
        this.S_QTY = s_QTY;
    }

    public String getP_SIZE() {
        return P_SIZE;
    }

    public void setP_SIZE(String p_SIZE) {
        this.P_SIZE = p_SIZE;
    }

    public String getP_QTY() {
        return P_QTY;
    }

    public void setP_QTY(String p_QTY) {
        this.P_QTY = p_QTY;
    }

    public String getFLEX_NO() {
        return FLEX_NO;
    }

    public void setFLEX_NO(String FLEX_NO) {
        this.FLEX_NO = FLEX_NO;
    }

    public String getRCRD_NO() {
        return RCRD_NO;
    }

    public void setRCRD_NO(String RCRD_NO) {
        this.RCRD_NO = RCRD_NO;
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

    public String getBARCODE() {
        return BARCODE;
    }

    public void setBARCODE(String BARCODE) {
        this.BARCODE = BARCODE;
    }

    public String getITM_UNT() {
        return ITM_UNT;
    }

    public void setITM_UNT(String ITM_UNT) {
        this.ITM_UNT = ITM_UNT;
    }
}
