/*
 * Plain holder of four string values (ActvieNo, Branch_No, UserId, YearNo), each with a getter and
 * a setter and no other logic.
 */
package com.quavitec.motakamelinventory.Utilities;

public class PostObject {
    /**
     * The fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String ActvieNo;

    String Branch_No;

    String UserId;

    public String getYearNo() {
        return YearNo;
    }

    public void setYearNo(String yearNo) {
        YearNo = yearNo;
    }

    String YearNo;


    public String getActvieNo() {
        return ActvieNo;
    }

    public void setActvieNo(String actvieNo) {
        ActvieNo = actvieNo;
    }

    public String getBranch_No() {
        return Branch_No;
    }

    public void setBranch_No(String branch_No) {
        Branch_No = branch_No;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
