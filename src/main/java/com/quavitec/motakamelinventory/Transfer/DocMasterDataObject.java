/*
 * Carries one inventory document header as strings for transfer, covering its series, number,
 * serial, type, date, description, reference, annual value, user, company, branch, machine, posted
 * state and warehouse code. TransferDocPost holds a list of these together with the detail lines
 * and the connection parameters. Each field has a plain getter and setter and no checks.
 */
package com.quavitec.motakamelinventory.Transfer;

public class DocMasterDataObject
{
    /**
     * All values are strings, including the date and the posted state, so their format is set by
     * whatever fills them; unset fields stay null.
     */
    String INV_SER,INV_NO,INV_SERIAL,INV_TYPE,INV_DATE,INV_DESC,REF_NO,ANNUAL,AD_U_ID,CMP_NO,BRN_SER,MACHINE_NO,POSTED,W_CODE;

    public String getINV_NO() {
        return INV_NO;
    }

    public void setINV_NO(String INV_NO) {
        this.INV_NO = INV_NO;
    }

    public String getINV_SERIAL() {
        return INV_SERIAL;
    }

    public void setINV_SERIAL(String INV_SERIAL) {
        this.INV_SERIAL = INV_SERIAL;
    }

    public String getINV_SER() {
        return INV_SER;
    }

    public void setINV_SER(String INV_SER) {
        this.INV_SER = INV_SER;
    }

    public String getINV_TYPE() {
        return INV_TYPE;
    }

    public void setINV_TYPE(String INV_TYPE) {
        this.INV_TYPE = INV_TYPE;
    }

    public String getINV_DATE() {
        return INV_DATE;
    }

    public void setINV_DATE(String INV_DATE) {
        this.INV_DATE = INV_DATE;
    }

    public String getINV_DESC() {
        return INV_DESC;
    }

    public void setINV_DESC(String INV_DESC) {
        this.INV_DESC = INV_DESC;
    }

    public String getREF_NO() {
        return REF_NO;
    }

    public void setREF_NO(String REF_NO) {
        this.REF_NO = REF_NO;
    }

    public String getANNUAL() {
        return ANNUAL;
    }

    public void setANNUAL(String ANNUAL) {
        this.ANNUAL = ANNUAL;
    }

    public String getAD_U_ID() {
        return AD_U_ID;
    }

    public void setAD_U_ID(String AD_U_ID) {
        this.AD_U_ID = AD_U_ID;
    }

    public String getCMP_NO() {
        return CMP_NO;
    }

    public void setCMP_NO(String CMP_NO) {
        this.CMP_NO = CMP_NO;
    }

    public String getBRN_SER() {
        return BRN_SER;
    }

    public void setBRN_SER(String BRN_SER) {
        this.BRN_SER = BRN_SER;
    }

    public String getMACHINE_NO() {
        return MACHINE_NO;
    }

    public void setMACHINE_NO(String MACHINE_NO) {
        this.MACHINE_NO = MACHINE_NO;
    }

    public String getPOSTED() {
        return POSTED;
    }

    public void setPOSTED(String POSTED) {
        this.POSTED = POSTED;
    }

    public String getW_CODE() {
        return W_CODE;
    }

    public void setW_CODE(String W_CODE) {
        this.W_CODE = W_CODE;
    }
}
