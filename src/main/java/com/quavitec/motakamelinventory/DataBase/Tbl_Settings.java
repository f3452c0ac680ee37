/*
 * Realm-persisted holder for application settings: eight int values and one server address string,
 * each with a plain getter and setter. Nothing here checks or defaults the values, so an int left
 * unset reads as 0 and Server_IP as null.
 */
package com.quavitec.motakamelinventory.DataBase;

import io.realm.RealmObject;

public class Tbl_Settings extends RealmObject {

    private int CloseDocAfterMigrate;
    private int DeleteDocAfterMigrate;
    private int RowCounts;
    private int GroupRecords;
    /**
     * This field is package-private while its neighbours are private, but Realm persists it the
     * same way. On a managed object, code should still use getServer_IP and setServer_IP, because
     * Realm serves managed values through its generated accessors rather than the plain field.
     */
    String Server_IP;
    private int Barcode_reader_type;
    private int Use_manual_Inv;
    private int Machine_Id;
    private int VersionNo;

    /**
     * Realm requires this public no-argument constructor to create instances.
     */
    public Tbl_Settings() {
    }

    public int getCloseDocAfterMigrate() {
        return CloseDocAfterMigrate;
    }

    public void setCloseDocAfterMigrate(int closeDocAfterMigrate) {
        CloseDocAfterMigrate = closeDocAfterMigrate;
    }

    public int getDeleteDocAfterMigrate() {
        return DeleteDocAfterMigrate;
    }

    public void setDeleteDocAfterMigrate(int deleteDocAfterMigrate) {
        DeleteDocAfterMigrate = deleteDocAfterMigrate;
    }

    public int getRowCounts() {
        return RowCounts;
    }

    public void setRowCounts(int rowCounts) {
        RowCounts = rowCounts;
    }

    public int getGroupRecords() {
        return GroupRecords;
    }

    public void setGroupRecords(int groupRecords) {
        GroupRecords = groupRecords;
    }

    public String getServer_IP() {
        return Server_IP;
    }

    public void setServer_IP(String server_IP) {
        Server_IP = server_IP;
    }


    public int getBarcode_reader_type() {
        return Barcode_reader_type;
    }

    public void setBarcode_reader_type(int barcode_reader_type) {
        Barcode_reader_type = barcode_reader_type;
    }

    public int getUse_manual_Inv() {
        return Use_manual_Inv;
    }

    public void setUse_manual_Inv(int use_manual_Inv) {
        Use_manual_Inv = use_manual_Inv;
    }

    public int getMachine_Id() {
        return Machine_Id;
    }

    public void setMachine_Id(int machine_Id) {
        Machine_Id = machine_Id;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getVersionNo() {
        return VersionNo;
    }
}
