/*
 * Realm-persisted user record holding company, branch and year numbers, two int options, name and
 * identity strings, a password string and a machine id. Every member is a plain getter or setter
 * with no checks, so an int left unset reads as 0 and a String as null.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_User extends RealmObject {

    int BRN_NO;
    int BRN_USR;
    int BRN_YEAR;
    int CMP_NO;
    int Use_Batch_No;
    int Use_Expire_Date;
    String User_FName;
    String User_ID;
    String User_Name;
    String User_Password;
    /**
     * Unlike the other fields, this one is private and camel-cased. Realm takes the column name
     * from the field name, so renaming it changes the stored schema and needs a migration.
     */
    private int machineId;


    /**
     * Realm requires this public no-argument constructor.
     */
    public Tbl_User() {
    }

    public int getUse_Expire_Date() {
        return Use_Expire_Date;
    }

    public void setUse_Expire_Date(int use_Expire_Date) {
        Use_Expire_Date = use_Expire_Date;
    }

    public int getUse_Batch_No() {
        return Use_Batch_No;
    }

    public void setUse_Batch_No(int use_Batch_No) {
        Use_Batch_No = use_Batch_No;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(String user_ID) {
        User_ID = user_ID;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getUser_FName() {
        return User_FName;
    }

    public void setUser_FName(String user_FName) {
        User_FName = user_FName;
    }

    public String getUser_Password() {
        return User_Password;
    }

    /**
     * On a managed instance, this setter and every other one must run inside a Realm write
     * transaction, or Realm throws.
     */
    public void setUser_Password(String user_Password) {
        User_Password = user_Password;
    }

    public int getCMP_NO() {
        return CMP_NO;
    }

    public void setCMP_NO(int CMP_NO) {
        this.CMP_NO = CMP_NO;
    }

    public int getBRN_NO() {
        return BRN_NO;
    }

    public void setBRN_NO(int BRN_NO) {
        this.BRN_NO = BRN_NO;
    }

    public int getBRN_USR() {
        return BRN_USR;
    }

    public void setBRN_USR(int BRN_USR) {
        this.BRN_USR = BRN_USR;
    }

    public int getBRN_YEAR() {
        return BRN_YEAR;
    }

    public void setBRN_YEAR(int BRN_YEAR) {
        this.BRN_YEAR = BRN_YEAR;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }
}
