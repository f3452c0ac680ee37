/*
 * Gson model of one entry in a reply's _GetUsersOBjct list, with user id, name, full name and
 * password strings, the ints CMP_NO, BRN_NO and BRN_YEAR, and the ints Use_Batch_No and
 * Use_Expire_Date. Gson fills each field from its SerializedName key, most of which begin with an
 * underscore. Int fields missing from the JSON stay 0 and strings stay null.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class UsersObjectJson {

    @SerializedName("Use_Batch_No")
    int Use_Batch_No;

    public int getUse_Batch_No() {
        return Use_Batch_No;
    }

    public void setUse_Batch_No(int use_Batch_No) {
        Use_Batch_No = use_Batch_No;
    }

    public int getUse_Expire_Date() {
        return Use_Expire_Date;
    }

    public void setUse_Expire_Date(int use_Expire_Date) {
        Use_Expire_Date = use_Expire_Date;
    }

    /**
     * Declared after its accessors; Gson maps by annotation, so field order does not matter.
     */
    @SerializedName("Use_Expire_Date")
    int Use_Expire_Date;

    @SerializedName("_USER_ID")
    String User_ID;

    @SerializedName("_USER_NAME")
    String User_Name;

    @SerializedName("_USER_FNAME")
    String User_FName;

    /**
     * Holds the text under the _PASSWORD key exactly as received.
     */
    @SerializedName("_PASSWORD")
    String User_Password;

    @SerializedName("_CMP_NO")
    int CMP_NO;

    @SerializedName("_BRN_NO")
    int BRN_NO;

    /**
     * The only private field here, and its key has no leading underscore, unlike the other user
     * fields; Gson fills private fields by reflection just the same.
     */
    @SerializedName("BRN_YEAR")
    private int BRN_YEAR;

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

    public int getBRN_YEAR() {
        return BRN_YEAR;
    }

    public void setBRN_YEAR(int BRN_YEAR) {
        this.BRN_YEAR = BRN_YEAR;
    }





}
