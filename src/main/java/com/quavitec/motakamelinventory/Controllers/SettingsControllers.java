/*
 * Static helpers keep the app settings in a single Tbl_Settings row, using the first row found or
 * creating one when the table is empty. SaveBarcodeSettings writes the reader, manual-entry, row
 * and group options. setServerUrl writes the server address, machine id and version, and resets
 * the row and group counts to 1000. Each opens a transaction when none is active, commits at the
 * end, and does nothing on a closed realm.
 */
package com.quavitec.motakamelinventory.Controllers;

import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

public class SettingsControllers extends DatabaseHelper {
    public static void SaveBarcodeSettings(Realm realmOperation, int useManualInv,int readerType,int rowCount,int groupCount,int close,int delete) {
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }

        // Only the first row is read or written, so any further Tbl_Settings rows are left
        // untouched.
        Tbl_Settings setting = realmOperation.where(Tbl_Settings.class).findFirst();
        if (setting == null) {
            setting = realmOperation.createObject(Tbl_Settings.class);
        }
        setting.setBarcode_reader_type(readerType);
        setting.setUse_manual_Inv(useManualInv);
        setting.setRowCounts(rowCount);
        setting.setGroupRecords(groupCount);
        setting.setGroupRecords(groupCount);

        setting.setGroupRecords(groupCount);

        setting.setCloseDocAfterMigrate(close);
        setting.setDeleteDocAfterMigrate(delete);

        realmOperation.commitTransaction();

    }

    public static void setServerUrl(Realm realmOperation, String url,String MechineID,String VersionNo) {
        if (realmOperation.isClosed()) return;

        if (!realmOperation.isInTransaction()) {
            realmOperation.beginTransaction();
        }

        Tbl_Settings setting = realmOperation.where(Tbl_Settings.class).findFirst();
        if (setting == null){
            setting = realmOperation.createObject(Tbl_Settings.class);
        }
        setting.setServer_IP(url);
        // Integer.parseInt throws NumberFormatException for a non-numeric machine id or version,
        // which leaves the transaction begun here uncommitted.
        setting.setMachine_Id(Integer.parseInt(MechineID));
        setting.setVersionNo(Integer.parseInt(VersionNo));
        // A value of 0, as in a freshly created row, becomes 1, while a value already set is kept.
        if (setting.getBarcode_reader_type() == 0){
            setting.setBarcode_reader_type(1);
        }
        if (setting.getUse_manual_Inv() == 0){
            setting.setUse_manual_Inv(1);
        }
        // Both values are overwritten with 1000 on every call, replacing whatever
        // SaveBarcodeSettings stored.
        setting.setRowCounts(1000);
        setting.setGroupRecords(1000);

        realmOperation.commitTransaction();


    }


}
