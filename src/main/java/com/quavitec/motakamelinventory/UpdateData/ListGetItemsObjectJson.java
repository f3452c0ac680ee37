/*
 * Gson model for one item row in a JSON item list, mapping upper-case keys such as "I_CODE",
 * "BARCODE" and "P_SIZE" onto fields of the same name; the accessors only read and write those
 * fields.
 */
package com.quavitec.motakamelinventory.UpdateData;

import com.google.gson.annotations.SerializedName;

public class ListGetItemsObjectJson {
    @SerializedName("BARCODE")
    String BARCODE;
    @SerializedName("BATCH_NO")
    String BATCH_NO;
    /**
     * Kept as the raw text from the JSON; nothing here parses it as a date.
     */
    @SerializedName("EXPIRE_DATE")
    String EXPIRE_DATE;
    @SerializedName("ITM_UNT")
    String ITM_UNT;
    @SerializedName("I_CODE")
    String I_CODE;
    @SerializedName("I_E_NAME")
    String I_E_NAME;
    @SerializedName("I_NAME")
    String I_NAME;
    /**
     * Gson reads MAIN_UNIT and STOCK_UNIT as whole numbers: 2 or 2.0 is accepted, but 2.5 makes
     * the whole row fail to read. An absent key leaves them at 0.
     */
    @SerializedName("MAIN_UNIT")
    int MAIN_UNIT;
    /**
     * Being a double, this keeps fractional values, so 0.5 in the JSON stays 0.5; an absent key
     * gives 0.0.
     */
    @SerializedName("P_SIZE")
    double P_SIZE;
    @SerializedName("STOCK_UNIT")
    int STOCK_UNIT;
    /**
     * USE_BATCH_NO and USE_EXP_DATE keep the numbers exactly as sent. Nothing here turns them into
     * booleans, and an absent key leaves them at 0.
     */
    @SerializedName("USE_BATCH_NO")
    int USE_BATCH_NO;
    @SerializedName("USE_EXP_DATE")
    int USE_EXP_DATE;

    public String getBARCODE() {
        return BARCODE;
    }

    public void setBARCODE(String BARCODE) {
        this.BARCODE = BARCODE;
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

    public String getITM_UNT() {
        return ITM_UNT;
    }

    public void setITM_UNT(String ITM_UNT) {
        this.ITM_UNT = ITM_UNT;
    }

    public String getI_CODE() {
        return I_CODE;
    }

    public void setI_CODE(String I_CODE) {
        this.I_CODE = I_CODE;
    }

    public String getI_E_NAME() {
        return I_E_NAME;
    }

    public void setI_E_NAME(String i_E_NAME) {
        I_E_NAME = i_E_NAME;
    }

    public String getI_NAME() {
        return I_NAME;
    }

    public void setI_NAME(String i_NAME) {
        I_NAME = i_NAME;
    }

    public int getMAIN_UNIT() {
        return MAIN_UNIT;
    }

    public void setMAIN_UNIT(int MAIN_UNIT) {
        this.MAIN_UNIT = MAIN_UNIT;
    }

    public double getP_SIZE() {
        return P_SIZE;
    }

    public void setP_SIZE(double p_SIZE) {
        P_SIZE = p_SIZE;
    }

    public int getSTOCK_UNIT() {
        return STOCK_UNIT;
    }

    public void setSTOCK_UNIT(int STOCK_UNIT) {
        this.STOCK_UNIT = STOCK_UNIT;
    }

    public int getUSE_BATCH_NO() {
        return USE_BATCH_NO;
    }

    public void setUSE_BATCH_NO(int USE_BATCH_NO) {
        this.USE_BATCH_NO = USE_BATCH_NO;
    }

    public int getUSE_EXP_DATE() {
        return USE_EXP_DATE;
    }

    public void setUSE_EXP_DATE(int USE_EXP_DATE) {
        this.USE_EXP_DATE = USE_EXP_DATE;
    }
}
