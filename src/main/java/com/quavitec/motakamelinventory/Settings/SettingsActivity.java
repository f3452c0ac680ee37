/*
 * Shows and edits the app settings that SettingsControllers keeps in Realm: barcode reader type,
 * manual inventory mode, row count and group record numbers, and whether documents are closed or
 * deleted after migration. It also exports a copy of the open Realm database. onCreate binds the
 * views and attaches the listeners before loading saved values, so the setChecked calls made while
 * loading already run those listeners. The save handler reads the widgets back into the fields,
 * writes them and finishes. On API 23 and later, a backup that first needs the storage permission
 * runs from onRequestPermissionsResult.
 */
package com.quavitec.motakamelinventory.Settings;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.RealmResults;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SettingsActivity extends BaseActivity {
/**
 * chosedBarcodeSeting holds 1 to 4 and chosedManualInve holds 0 for off or 1 to 2; a stored value
 * n selects child n-1 of its radio group.
 */
int chosedBarcodeSeting,chosedManualInve;
    RadioGroup radioGroupBarcode,radioGroupMaual;
    CheckBox chkbxManualInv,chkBxDeleteInvDoc,chkBxCloseInvDoc;

    Button btnSave,btnCancel,btnBakup;
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to the
     * backup request.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    /**
     * TAG for logging
     */
    private static final String TAG = MainActivity.class.getName();

    /**
     * file path to export database
     */
    private File EXPORT_REALM_PATH = Environment.getExternalStorageDirectory();

    /**
     * file name to export database
     */
    private String EXPORT_REALM_FILE_NAME = "backupdb.realm";
    /**
     * Parsed from the two edit texts on save and shown in them on load.
     */
    private int rowCounts, groupRecords;
    private EditText edRowCounts,edGroupRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        DefineToolbar(getString(R.string.titl_app_setting), false);
        DefineViews();
        setOnClickListners();
        getSavedOrDefaultSettings();
        // While any inventory document is still unposted, the two after-migration options cannot
        // be changed.
        if (hasUnpostedDocuments()) {
            chkBxDeleteInvDoc.setEnabled(false);
            chkBxCloseInvDoc.setEnabled(false);
        } else {
            chkBxDeleteInvDoc.setEnabled(true);
            chkBxCloseInvDoc.setEnabled(true);
        }

    }

    private boolean hasUnpostedDocuments() {
        // Matches master documents whose Posted field equals 0; any match counts as unposted.
        RealmResults<Tbl_INV_Machine_Mst> result = realm.where(Tbl_INV_Machine_Mst.class).equalTo("Posted", 0).findAll();
        if (result.size() > 0)
            return true;
        return false;
    }

    /**
     * Fills the widgets from the stored settings row, or applies defaults when there is none.
     */
    private void getSavedOrDefaultSettings() {
        Tbl_Settings settings = SettingsControllers.getSettings(realm);
        if (settings != null) {
            chosedBarcodeSeting = settings.getBarcode_reader_type();
            chosedManualInve = settings.getUse_manual_Inv();
            groupRecords = settings.getGroupRecords();
            rowCounts = settings.getRowCounts();
            edGroupRecords.setText(String.valueOf(groupRecords));
            edRowCounts.setText(String.valueOf(rowCounts));
            if (chosedManualInve == 0) {
                chkbxManualInv.setChecked(false);
                radioGroupMaual.setVisibility(View.GONE);

            } else {
                chkbxManualInv.setChecked(true);
                radioGroupMaual.setVisibility(View.VISIBLE);
                // Unchecked-to-checked on the line above already ran the manual listener, which
                // checks this same child; this repeats it.
                radioGroupMaual.check(radioGroupMaual.getChildAt(chosedManualInve - 1).getId());

            }
            // Barcode type 3, for example, checks child index 2, the third radio button.
            radioGroupBarcode.check(radioGroupBarcode.getChildAt(chosedBarcodeSeting - 1).getId());
            // The delete flag is shown only under the close flag; with close off, delete stays
            // unchecked and hidden.
            if (settings.getCloseDocAfterMigrate() == 1) {
                chkBxCloseInvDoc.setChecked(true);
                if (settings.getDeleteDocAfterMigrate() == 1)
                    chkBxDeleteInvDoc.setChecked(true);
                else
                    chkBxDeleteInvDoc.setChecked(false);
            } else
                chkBxCloseInvDoc.setChecked(false);
        } else {
            // With no saved row, manual mode is off, the first barcode option is checked and both
            // migration flags are off; rowCounts and groupRecords stay 0 and the edit texts keep
            // their layout text.
            radioGroupMaual.setVisibility(View.GONE);
            radioGroupBarcode.check(radioGroupBarcode.getChildAt(0).getId());
            chkBxCloseInvDoc.setChecked(false);
            chkBxDeleteInvDoc.setChecked(false);

        }

    }

    private void setOnClickListners() {
        btnBakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In trial mode the backup is refused with a message and nothing is written.
                if (!IsTrial)
                {
                    // Below API 23 the permission is granted at install, so backup runs at once;
                    // otherwise a missing permission is requested first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkPermission()) {
                            backup();

                        } else {
                            requestPermission(); // Code for permission
                        }
                    } else {
                        backup();
                    }
                }else
                    Toast.makeText(SettingsActivity.this, R.string.msg_info_not_avalibl_indemo, Toast.LENGTH_SHORT).show();

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold integers. Empty or non-numeric text is refused on its
                // field and nothing is saved.
                EditText field = edRowCounts;
                // field tracks which edit is being parsed so the catch marks the right one; with
                // "12" and "abc", rowCounts becomes 12, field moves on, and the error shows on the
                // group records field.
                try {
                    rowCounts=Integer.parseInt(edRowCounts.getText().toString().trim());
                    field = edGroupRecords;
                    groupRecords=Integer.parseInt(edGroupRecords.getText().toString().trim());
                } catch (NumberFormatException e) {
                    field.setError(getString(R.string.msg_err_enter_number));
                    field.requestFocus();
                    return;
                }
                // With no button checked the id is -1, no case matches and the loaded barcode
                // value is saved unchanged.
                switch (radioGroupBarcode.getCheckedRadioButtonId()) {

                    case R.id.rdbtnBarcodeReader:
                        chosedBarcodeSeting = 1;
                        break;
                    case R.id.rdbtnBuiltInBarcodeReader:
                        chosedBarcodeSeting = 2;
                        break;
                    case R.id.rdbtnCamera:
                        chosedBarcodeSeting = 3;
                        break;
                    case R.id.rdbtnNone:
                        chosedBarcodeSeting = 4;
                        break;
                }
                // Read only while the group is visible; when manual mode is unchecked, its
                // listener has already set chosedManualInve to 0, so 0 is saved.
                if (radioGroupMaual.getVisibility() == View.VISIBLE) {
                    switch (radioGroupMaual.getCheckedRadioButtonId()) {
                        case R.id.rdbtnShowSearch:
                            chosedManualInve = 1;
                            break;
                        case R.id.rdbtnEnterBarcode:
                            chosedManualInve = 2;
                            break;
                    }
                }
                // Flags are stored as 1 or 0; because unchecking close also unchecks delete,
                // delete is saved as 1 only together with close.
                int CloseDocAfterMigrate=0,DeleteDocAfterMigrate=0;
                if (chkBxCloseInvDoc.isChecked())
                    CloseDocAfterMigrate=1;
                if (chkBxDeleteInvDoc.isChecked())
                    DeleteDocAfterMigrate=1;

                SettingsControllers.SaveBarcodeSettings(realm,chosedManualInve,chosedBarcodeSeting,rowCounts,groupRecords
                        ,CloseDocAfterMigrate,DeleteDocAfterMigrate);

                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checking restores the previously chosen manual mode, or the first option when none was
        // chosen.
        chkbxManualInv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioGroupMaual.setVisibility(View.VISIBLE);
                    // A mode of 2 checks child 1; a mode of 0 checks child 0, the first option.
                    if (chosedManualInve != 0)
                        radioGroupMaual.check(radioGroupMaual.getChildAt(chosedManualInve - 1).getId());
                    else
                        radioGroupMaual.check(radioGroupMaual.getChildAt(chosedManualInve).getId());

                } else {
                    // Resetting to 0 here is what makes save store manual mode as off.
                    chosedManualInve = 0;
                    radioGroupMaual.setVisibility(View.GONE);
                }
            }
        });
        // Delete is offered only under close; unchecking close also clears delete, so a hidden
        // delete box is never saved as checked.
        chkBxCloseInvDoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkBxDeleteInvDoc.setVisibility(View.VISIBLE);
                } else {
                    chkBxDeleteInvDoc.setChecked(false);
                    chkBxDeleteInvDoc.setVisibility(View.GONE);
                }
            }
        });

    }

    public void backup() {
        // Backups go into the M_Inventory folder at the external storage root, where RestoreDB
        // lists them. mkdir creates only that one level.
        File backupDir = new File(Environment.getExternalStorageDirectory().toString() + "/M_Inventory");

        if (!backupDir.exists()) {
            backupDir.mkdir();
        }
        Log.d(TAG, "Realm DB Path = " + realm.getPath());
        // EXPORT_REALM_PATH is the external storage root; the backup itself goes into backupDir.
        EXPORT_REALM_PATH.mkdirs();
        // Name pattern is M_INV_BK_ followed by ddMMyyyy, then HHmmss, then .realm. Backups made
        // in different seconds get different files.
        File exportRealmFile = new File(backupDir, GenerateNextBackUpFileName());
        // Writes a copy of the currently open Realm file to the new path; the live database is
        // left in place.
        realm.writeCopyTo(exportRealmFile);
        String exportMessage = getString(R.string.msg_info_export_db) + exportRealmFile.getAbsolutePath();
        Toast.makeText(getApplicationContext(), exportMessage, Toast.LENGTH_LONG).show();
        Log.d(TAG, exportMessage);
    }

    private String GenerateNextBackUpFileName() {
        Date date = new Date();
        // The fixed English locale keeps the name's digits independent of the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
        String strDate = formatter.format(date);
        return "M_INV_BK_" + strDate + ".realm";
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(SettingsActivity.this,
                WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches make the same request; the answer arrives in onRequestPermissionsResult with
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(SettingsActivity.this,
                WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(SettingsActivity.this,
                    new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(SettingsActivity.this,
                    new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only one permission was requested, so only the first result is checked; on
                // denial nothing is written.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // success, do the backup related task
                    ShowProgress(getString(R.string.tv_titl_backup), getString(R.string.dlg_msg_bakingup_db));
                    backup();
                    HideProgress();
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    private void DefineViews() {
        radioGroupBarcode = findViewById(R.id.radioGroudBarcode);
        radioGroupMaual = findViewById(R.id.radioGroudManualInv);
        btnSave = findViewById(R.id.btn_confirm);
        btnBakup = findViewById(R.id.btnBakup);
        btnCancel = findViewById(R.id.btn_cancel);
        chkbxManualInv = findViewById(R.id.chkbxManualInvent);
        chkBxDeleteInvDoc = findViewById(R.id.chkBxDeleteInvDoc);
        chkBxCloseInvDoc = findViewById(R.id.chkBxCloseInvDoc);
        edRowCounts=findViewById(R.id.edRowCounts);
        edGroupRecords=findViewById(R.id.edGroupRecords);
        // Delete starts hidden and becomes visible only through the close checkbox listener.
        chkBxDeleteInvDoc.setVisibility(View.GONE);
    }

}
