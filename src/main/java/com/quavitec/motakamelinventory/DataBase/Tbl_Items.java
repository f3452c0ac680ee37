/*
 * A Realm catalogue row for one item. It holds a code, two names, a barcode, a pack size, a unit,
 * the int settings USE_BATCH_NO and USE_EXP_DATE, two unit factors, and a batch and expiry, each
 * behind a plain getter and setter.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_Items extends RealmObject {

    String I_CODE;
    String I_NAME,I_E_NAME;
    /**
     * The barcode is a String, so leading zeros and non-digit characters are kept as scanned.
     */
    String BARCODE;
    double P_SIZE;
    String ITM_UNT;
    /**
     * Both settings are primitive ints, so an item that never had them set reads 0.
     */
    int USE_BATCH_NO;
    int USE_EXP_DATE;
    /**
     * STOCK_UNIT and MAIN_UNIT are primitive doubles that are never null and read 0.0 when unset.
     */
    double STOCK_UNIT;
    double MAIN_UNIT;
    String BATCH_NO;
    /**
     * EXPIRE_DATE is kept as text with no date parsing, so comparing it is textual.
     */
    String EXPIRE_DATE;

    public String getBARCODE()
    {
        return BARCODE;
    }

    public void setBARCODE(String BARCODE)
    {
        this.BARCODE = BARCODE;
    }

    public String getBATCH_NO()
    {
        return BATCH_NO;
    }

    public void setBATCH_NO(String BATCH_NO)
    {
        this.BATCH_NO = BATCH_NO;
    }

    public String getEXPIRE_DATE()
    {
        return EXPIRE_DATE;
    }

    public void setEXPIRE_DATE(String EXPIRE_DATE)
    {
        this.EXPIRE_DATE = EXPIRE_DATE;
    }

    public String getITM_UNT()
    {
        return ITM_UNT;
    }

    public void setITM_UNT(String ITM_UNT)
    {
        this.ITM_UNT = ITM_UNT;
    }

    public String getI_CODE()
    {
        return I_CODE;
    }

    public void setI_CODE(String I_CODE)
    {
        this.I_CODE = I_CODE;
    }

    public String getI_E_NAME()
    {
        return I_E_NAME;
    }

    public void setI_E_NAME(String I_E_NAME)
    {
        this.I_E_NAME = I_E_NAME;
    }

    public String getI_NAME()
    {
        return I_NAME;
    }

    public void setI_NAME(String I_NAME)
    {
        this.I_NAME = I_NAME;
    }

    public double getMAIN_UNIT()
    {
        return MAIN_UNIT;
    }

    public void setMAIN_UNIT(double MAIN_UNIT)
    {
        this.MAIN_UNIT = MAIN_UNIT;
    }

    public double getP_SIZE()
    {
        return P_SIZE;
    }

    public void setP_SIZE(double P_SIZE)
    {
        this.P_SIZE = P_SIZE;
    }

    public double getSTOCK_UNIT()
    {
        return STOCK_UNIT;
    }

    public void setSTOCK_UNIT(double STOCK_UNIT)
    {
        this.STOCK_UNIT = STOCK_UNIT;
    }

    public int getUSE_BATCH_NO()
    {
        return USE_BATCH_NO;
    }

    public void setUSE_BATCH_NO(int USE_BATCH_NO)
    {
        this.USE_BATCH_NO = USE_BATCH_NO;
    }

    public int getUSE_EXP_DATE()
    {
        return USE_EXP_DATE;
    }

    public void setUSE_EXP_DATE(int USE_EXP_DATE)
    {
        this.USE_EXP_DATE = USE_EXP_DATE;
    }
}
