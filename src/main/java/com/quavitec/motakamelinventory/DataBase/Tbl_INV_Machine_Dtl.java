/*
 * A Realm row for one detail line of an inventory-count document. It is tied to its master only by
 * an equal Doc_No value, not by a Realm link. It holds the item, warehouse, batch, expiry,
 * quantity and time, plus the RecNo and Posted fields that TransferControllers queries and writes.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_INV_Machine_Dtl extends RealmObject {

    /**
     * Doc_No is an int here but a long on the master, and queries match the two by value.
     */
    int Doc_No,W_CODE;
    String I_CODE,I_NAME,I_Unit;
    int Machine_Id,User_Id;
    String BATCH_NO;
    /**
     * EXPIRE_DATE, iDate and iTime are Strings in whatever format the writer gives, so ordering
     * them is textual.
     */
    String EXPIRE_DATE;
    int FLEX_NO;
    /**
     * I_SQty and iQty are boxed Doubles and may be null, while P_Size is a primitive that reads
     * 0.0 when unset.
     */
    Double I_SQty;
    String iDate;
    String iTime;
    Double iQty;
    double P_Size;
    /**
     * UpdateTransferDtlStatus picks rows by an inclusive RecNo range within one Doc_No.
     */
    int RecNo;
    int GrbNo;
    /**
     * UpdateTransferDtlStatus sets this to 1, and UpdateMasterPostedStatus only updates the master
     * when some row of the document holds 1. The distinct scan in getNonEmptyInvDocs ignores this
     * field.
     */
    int Posted;
    String Barcode;

    public int getDoc_No() {
        return Doc_No;
    }

    public void setDoc_No(int doc_No) {
        Doc_No = doc_No;
    }

    public int getMachine_Id() {
        return Machine_Id;
    }

    public void setMachine_Id(int machine_Id) {
        Machine_Id = machine_Id;
    }

    public int getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(int user_Id) {
        User_Id = user_Id;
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

    /**
     * Can return null, so a caller that unboxes to double must check for it first.
     */
    public Double getiQty() {
        return iQty;
    }

    public void setiQty(Double iQty) {
        this.iQty = iQty;
    }

    public Double getI_SQty() {
        return I_SQty;
    }

    public void setI_SQty(Double i_SQty) {
        I_SQty = i_SQty;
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

    public String getiDate() {
        return iDate;
    }

    public void setiDate(String iDate) {
        this.iDate = iDate;
    }

    public String getiTime() {
        return iTime;
    }

    public void setiTime(String iTime) {
        this.iTime = iTime;
    }

    public int getRecNo() {
        return RecNo;
    }

    public void setRecNo(int RecNo) {
        this.RecNo = RecNo;
    }

    public int getGrbNo() {
        return GrbNo;
    }

    public void setGrbNo(int GrbNo) {
        this.GrbNo = GrbNo;
    }

    public int getPosted() {
        return Posted;
    }

    public void setPosted(int Posted) {
        this.Posted = Posted;
    }
}
