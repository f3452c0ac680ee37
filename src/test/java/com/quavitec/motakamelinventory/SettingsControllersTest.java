/*
 * Calls SettingsControllers directly on the database. On an empty database setServerUrl creates
 * the settings row with the given server values and defaults for the rest. On an existing row it
 * changes only the server values and keeps the reader choices saved by SaveBarcodeSettings, and
 * the table stays at one row throughout.
 */
package com.quavitec.motakamelinventory;

import static com.quavitec.motakamelinventory.AppTest.readerOptions;
import static org.junit.Assert.assertEquals;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;

import org.junit.Test;

import java.util.Arrays;

public class SettingsControllersTest extends RealmTest {
    @Test
    public void serverSettingsOnANewDatabaseGiveDefaults() {
        // The machine id and the version are given as text and read back as the numbers 3 and 7.
        SettingsControllers.setServerUrl(realm, "10.0.0.5:8080", "3", "7");

        Tbl_Settings s = SettingsControllers.getSettings(realm);
        assertEquals("10.0.0.5:8080", s.getServer_IP());
        assertEquals(3, s.getMachine_Id());
        assertEquals(7, s.getVersionNo());
        assertEquals(1, s.getBarcode_reader_type());
        assertEquals(1, s.getUse_manual_Inv());
        assertEquals(1000, s.getRowCounts());
        assertEquals(1000, s.getGroupRecords());
    }

    @Test
    public void settingsStayOneRowAndServerSettingsKeepTheReaderChoices() {
        SettingsControllers.setServerUrl(realm, "10.0.0.5:8080", "3", "5");
        SettingsControllers.SaveBarcodeSettings(realm, 2, 3, 50, 20, 1, 1);
        Tbl_Settings s = SettingsControllers.getSettings(realm);
        assertEquals(1, realm.where(Tbl_Settings.class).count());
        // readerOptions lists the six values in the order SaveBarcodeSettings takes them, so the
        // list matches its arguments.
        assertEquals(Arrays.asList(2, 3, 50, 20, 1, 1), readerOptions(s));

        // s was read before this call, and Realm objects read this way are live, so the new values
        // show through s without reading the row again.
        SettingsControllers.setServerUrl(realm, "shop:80", "4", "6");
        assertEquals(1, realm.where(Tbl_Settings.class).count());
        assertEquals("shop:80", s.getServer_IP());
        assertEquals(4, s.getMachine_Id());
        assertEquals(6, s.getVersionNo());
        // The reader choices saved earlier are still there after the server update.
        assertEquals(3, s.getBarcode_reader_type());
        assertEquals(2, s.getUse_manual_Inv());
        assertEquals(1000, s.getRowCounts());
        assertEquals(1000, s.getGroupRecords());
        assertEquals(1, s.getDeleteDocAfterMigrate());
    }
}
