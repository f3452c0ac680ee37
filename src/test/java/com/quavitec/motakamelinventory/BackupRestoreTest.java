/*
 * Checks the backup and restore of the database through the app's own screens. The settings
 * screen's backup button copies default.realm into the M_Inventory folder of external storage.
 * Typing rstudb as the password on the login screen lists the backups, restores the chosen one
 * over the database, and restarts the app through SplashActivity. Each test first downloads the
 * users, so the database holds three of them, then compares raw file bytes to show what a restore
 * replaced or kept.
 */
package com.quavitec.motakamelinventory;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Settings.SettingsActivity;
import com.quavitec.motakamelinventory.Splash.SplashActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class BackupRestoreTest extends AppTest {
    /** Presses the settings screen's backup button; returns the files of the backup folder. */
    private File[] backUp() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.btnBakup).performClick();
        File[] files = new File(Environment.getExternalStorageDirectory(), "M_Inventory").listFiles();
        // listFiles returns null when the folder does not exist yet, so an empty array stands for
        // "no backup".
        return files == null ? new File[0] : files;
    }

    /**
     * Reads the database file behind the default configuration, so tests can compare its bytes
     * with a backup's.
     */
    private static byte[] database() throws Exception {
        return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").toPath());
    }

    @Test
    public void backupWritesDatedRealmFile() throws Exception {
        initUsers();
        assertEquals(0, backUp().length); // no storage permission yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File[] files = backUp();
        assertEquals(1, files.length);
        // The name must hold exactly fourteen digits between M_INV_BK_ and .realm.
        assertTrue(files[0].getName().matches("M_INV_BK_\\d{14}\\.realm"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_info_export_db) + files[0].getAbsolutePath(), toast());
        // A backup is a byte-for-byte copy of the database file.
        assertArrayEquals(database(), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void rstudbRestoresChosenBackupAndRestarts() throws Exception {
        LoginActivity login = initUsers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File backup = backUp()[0];
        saveDocument(1, 0); // made after the backup, so the restore drops it

        typeLogin(login, "2026", "1", "rstudb");
        // The first dialog lists every backup found; clicking item 0 opens a second dialog, whose
        // positive button confirms the restore.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter files = list.getListView().getAdapter();
        assertEquals(1, files.getCount());
        assertEquals(backup, files.getItem(0));
        shadowOf(list).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restore ends in a delayed restart that exits with status 0; after it, the database
        // file matches the chosen backup.
        Intent restart = restartFrom(login);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(backup.toPath()), database());

        // SplashActivity starts the login screen, which reopens the realm on the restored file:
        // the three users are there, but the document saved after the backup is gone.
        Activity next = startNext(startWith(restart));
        assertEquals(LoginActivity.class, next.getClass());
        assertEquals(3, BaseActivity.realm.where(Tbl_User.class).count());
        assertEquals(0, BaseActivity.realm.where(Tbl_INV_Machine_Mst.class).count());
    }

    @Test
    public void backupGoneBeforeConfirmKeepsTheDatabaseAndSaysWhy() throws Exception {
        LoginActivity login = initUsers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File backup = backUp()[0];
        byte[] before = database();
        String backupToast = toast();
        typeLogin(login, "2026", "1", "rstudb");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deleting the file after it is chosen but before the confirmation makes the copy fail.
        assertTrue(backup.delete()); // the file leaves the folder while the confirmation is open
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restore's failure shows as a new toast that names the missing file, and the database
        // bytes stay as they were.
        waitFor(() -> !backupToast.equals(toast())); // the restore's error
        assertTrue(toast().contains(backup.getName()));
        assertArrayEquals(before, database());
    }

    @Test
    public void restoresABackupKeptInASubfolder() throws Exception {
        LoginActivity login = initUsers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File backup = backUp()[0];
        // The backup moves into a 2026 subfolder, yet the list still offers it as item 0 and the
        // restore copies it.
        File moved = new File(backup.getParentFile(), "2026/" + backup.getName());
        assertTrue(moved.getParentFile().mkdir() && backup.renameTo(moved));
        saveDocument(1, 0);

        typeLogin(login, "2026", "1", "rstudb");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), restartFrom(login).getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(moved.toPath()), database());
    }
}
