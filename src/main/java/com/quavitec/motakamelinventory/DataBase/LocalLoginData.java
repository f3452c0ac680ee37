/*
 * A Realm record of login identifiers: active number, branch, year, user ID and machine ID, each a
 * String with a plain getter and setter.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class LocalLoginData extends RealmObject {

    String ActiveNo;
    String BranchNo;
    /**
     * Year is a String, so comparing or sorting it is textual, not numeric.
     */
    String Year;
    String UserID;
    /**
     * machineId is private while the others are package-private, but Realm stores all five fields
     * the same way.
     */
    private String machineId;

    public String getYear()
    {
        return Year;
    }

    public void setYear(String year)
    {
        Year = year;
    }

    public String getActiveNo()
    {
        return ActiveNo;
    }

    public void setActiveNo(String activeNo)
    {
        ActiveNo = activeNo;
    }

    public String getBranchNo()
    {
        return BranchNo;
    }

    public void setBranchNo(String branchNo)
    {
        BranchNo = branchNo;
    }

    public String getUserID()
    {
        return UserID;
    }

    public void setUserID(String userID)
    {
        UserID = userID;
    }

    public void setMachineId(String machineId)
    {
        this.machineId = machineId;
    }

    public String getMachineId()
    {
        return machineId;
    }
}
