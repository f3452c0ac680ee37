/*
 * Mutable set of request parameters that callers fill through setters and hand to
 * ServerRequestManager, whose methods each read just the fields their endpoint needs. Year and
 * YearNo are separate fields: most GET calls send getYear, while the available-quantity call sends
 * getYearNo, so a caller must set the one its request reads. toString renders the object's fields
 * as JSON through Gson.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.Gson;
import com.quavitec.motakamelinventory.Transfer.TransferDocPost;

public class RequestObject {

    int RequestCode;
    /**
     * Strings never set stay null; Retrofit leaves out a query parameter whose value is null.
     */
    String Type,UserID,ActiveNo,Year,BrnachNo,versionNo,YearNo,op_typ;
    /**
     * Default to 0 when never set, and 0 is then sent as is to GetItemsDetails.
     */
    int S_Row,L_Row;
    TransferDocPost transferDocPost;
    /**
     * W_CODE feeds both GetItemCount's w_code and the available-quantity text; USR_WHR is read
     * only by the latter.
     */
    private String W_CODE;
    private String USR_WHR;



    public TransferDocPost getTransferDocPost() {
        return transferDocPost;
    }

    public void setTransferDocPost(TransferDocPost transferDocPost) {
        this.transferDocPost = transferDocPost;
    }

    public String getOp_typ() {
        return op_typ;
    }

    public void setOp_typ(String op_typ) {
        this.op_typ = op_typ;
    }

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        RequestCode = requestCode;
    }



    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getActiveNo() {
        return ActiveNo;
    }

    public void setActiveNo(String activeNo) {
        ActiveNo = activeNo;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getBrnachNo() {
        return BrnachNo;
    }

    public void setBrnachNo(String brnachNo) {
        BrnachNo = brnachNo;
    }

    public String getVersionNo() {
        // Rewrites 7 to 6 in the field itself, so every later read, including toString, sees 6;
        // other values pass through, e.g. 5 stays 5. setVersionNo must have been called first,
        // since equalsIgnoreCase runs on the field.
        if(versionNo.equalsIgnoreCase("7")){
            versionNo = "6";
        }
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }


    public int getS_Row() {
        return S_Row;
    }

    public void setS_Row(int s_Row) {
        S_Row = s_Row;
    }

    public int getL_Row() {
        return L_Row;
    }

    public void setL_Row(int l_Row) {
        L_Row = l_Row;
    }

    public String getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(String w_CODE) {
        W_CODE = w_CODE;
    }

    public String getUSR_WHR() {
        return USR_WHR;
    }

    public void setUSR_WHR(String USR_WHR) {
        this.USR_WHR = USR_WHR;
    }

    public String getYearNo() {
        return YearNo;
    }

    public void setYearNo(String yearNo) {
        YearNo = yearNo;
    }



    @Override
    public String toString() {
        // Gson reads fields directly, not getters, so keys follow field names such as BrnachNo,
        // and a version of 7 appears as 7 unless getVersionNo has already run.
        return new Gson().toJson(this);
    }

}
