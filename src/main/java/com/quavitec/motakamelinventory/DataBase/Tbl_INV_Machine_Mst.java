/*
 * A Realm header row for an inventory-count document, found by Doc_No. It holds the INV_NO and
 * INV_SERIAL strings, type, warehouse, machine, user, date and time, ANNUAL and Posted. Detail
 * rows point to it by carrying the same Doc_No.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_INV_Machine_Mst extends RealmObject {

    /**
     * Details store Doc_No as an int, and getNonEmptyInvDocs matches with Integer values. So only
     * a master whose number fits in int range can link to details.
     */
    long Doc_No;
    String INV_NO,INV_SERIAL;
    String Inv_Details;
    int Inv_Type,W_CODE;
    int Machine_Id;
    int User_Id;
    /**
     * Dates and times are Strings, so sorting them is textual.
     */
    String iDate;
    String iTime;
    int ANNUAL;
    /**
     * getNonEmptyInvDocs leaves out documents with 2. UpdateMasterPostedStatus writes the status
     * it is given.
     */
    int Posted;

    public long getDoc_No() {
        return Doc_No;
    }

    public void setDoc_No(long doc_No) {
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

    public int getInv_Type() {
        return Inv_Type;
    }

    public void setInv_Type(int inv_Type) {
        Inv_Type = inv_Type;
    }

    public int getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(int w_CODE) {
        W_CODE = w_CODE;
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

    public String getInv_Details() {
        return Inv_Details;
    }

    public void setInv_Details(String inv_Details) {
        Inv_Details = inv_Details;
    }

    public int getANNUAL() {
        return ANNUAL;
    }

    public void setANNUAL(int ANNUAL) {
        this.ANNUAL = ANNUAL;
    }

    /**
     * Reads 0 on a newly built row until a status is written.
     */
    public int getPosted() {
        return Posted;
    }

    public void setPosted(int Posted) {
        this.Posted = Posted;
    }

    public String getINV_NO() {
        return INV_NO;
    }

    public String getINV_SERIAL() {
        return INV_SERIAL;
    }

    public void setINV_SERIAL(String INV_SERIAL) {
        this.INV_SERIAL = INV_SERIAL;
    }

    public void setINV_NO(String INV_NO) {
        this.INV_NO = INV_NO;
    }
}
