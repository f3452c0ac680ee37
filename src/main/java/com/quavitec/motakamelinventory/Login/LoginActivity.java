/*
 * Login screen that checks the typed year, active number, branch, user and password against users
 * stored in the local Realm database, then saves the login and opens MainActivity. Users come from
 * the server: RequestUsersData sends a GET_USERS request, and a reply with that code is handled in
 * getLoginResponse, which stores the users and looks the typed user up again. Certain fixed
 * user/password pairs do other things instead: open server settings, restore a backup, reset the
 * posted state of inventory documents, or wipe data and reload users. mYear, mActiveNo, mBranchNo,
 * mUserID and mPassword are assigned only by FieldsValidation, so it must run before any code that
 * reads them. In trial mode the inputs are locked, and a demo database is prepared when no saved
 * login exists.
 */
package com.quavitec.motakamelinventory.Login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.LocalLoginData;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.EventBusObjects.LoginActivityEvent;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.RequestObject;
import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;
import com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.DialogHelper;
import com.quavitec.motakamelinventory.Utilities.RestoreDB;
import com.quavitec.motakamelinventory.Utilities.SharedPreferenceHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "com.quavitec.motakamelinventory.Login.LoginActivity";

    Button BtnLogin;
    EditText mEditYear, mEditActive, mEditBranch, mEditUser, mEditPassword;
    /**
     * Snapshot of the five inputs taken by FieldsValidation; RequestUsersData, CheckBrnchAndYear
     * and the login check read these fields, not the EditTexts.
     */
    String mYear, mActiveNo, mBranchNo, mUserID, mPassword;
    TextView tvVersion;
    LocalLoginData localLoginData;
    public Tbl_Settings mSettings;
    /**
     * One request code serves both backup restore and demo preparation, so
     * onRequestPermissionsResult chooses the action from IsTrial.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Copied from settings by initializeSavedData and saved with the login; it stays null when no
     * earlier login was saved.
     */
    String mMachineId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved language from preferences, falling back to the device language when none is
        // stored.
        String lang = SharedPreferenceHelper.getSharedPreferenceString(getApplicationContext(), SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        Locale locale = new Locale(lang);
        Configuration conf = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale); // API 17+ only.
        } else {
            conf.locale = new Locale(lang);
        }
        setContentView(R.layout.login_layout);
        EventBus.getDefault().register(this);
        DefineViews();
        SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.LANGUAGE_KEY, "en").equalsIgnoreCase("en");
        SetOnClickListner();

        // Trial mode disables every input and fills in a fixed password, so only the preset or
        // saved values can be used.
        if (IsTrial) {
            mEditBranch.setEnabled(false);
            mEditActive.setEnabled(false);
            mEditYear.setEnabled(false);
            mEditUser.setEnabled(false);
            mEditPassword.setEnabled(false);
            mEditPassword.setText("1");

            // Settings are loaded on this branch too, because initializeSavedData dereferences
            // mSettings to read the machine id.
            localLoginData = DatabaseHelper.getLocalLogin(realm);
            mSettings = DatabaseHelper.getSettings(realm);
            if (localLoginData == null) {
                ShowProgress(getString(R.string.dlg_titl_prepare_demo), getString(R.string.dlg_cont_please_wait));
                // With no saved login, the progress dialog is shown first and the demo is prepared
                // 5000 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreparingDemo();
                        HideProgress();
                    }
                }, 5000);

            } else {
                initializeSavedData();
            }
        } else {
            // checkServerSettings must run before initializeSavedData, because on this branch it
            // is what assigns mSettings, and initializeSavedData reads the machine id from it.
            checkServerSettings();
            localLoginData = DatabaseHelper.getLocalLogin(realm);
            if (localLoginData != null) {
                initializeSavedData();
            }
        }

    }

    /**
     * Fills the inputs from the last saved login and leaves the password blank; requires
     * localLoginData and mSettings to be non-null.
     */
    private void initializeSavedData() {
        mEditBranch.setText(localLoginData.getBranchNo());
        mEditActive.setText(localLoginData.getActiveNo());
        mEditYear.setText(localLoginData.getYear());
        mEditUser.setText(localLoginData.getUserID());
        mMachineId = String.valueOf(mSettings.getMachine_Id());
    }

    /**
     * Caches the settings in mSettings and opens the server settings dialog when no settings row
     * exists or its server IP is an empty string.
     */
    private void checkServerSettings() {
        mSettings = DatabaseHelper.getSettings(realm);

        if (mSettings != null) {
            if (DatabaseHelper.getSettings(realm).getServer_IP().equalsIgnoreCase("")) {
                ShowSettingsDialog();
            }
        } else {
            ShowSettingsDialog();
        }
    }

    private void DefineViews() {
        BtnLogin = findViewById(R.id.btnLogin);
        mEditBranch = findViewById(R.id.edBranchNo);
        mEditActive = findViewById(R.id.edActiveNo);
        mEditYear = findViewById(R.id.edYear);
        mEditUser = findViewById(R.id.edUserId);
        mEditPassword = findViewById(R.id.edUserPass);
        tvVersion = findViewById(R.id.tvDemo);

        // Appends a fixed build label to the version text; in trial mode the demo string is
        // inserted before the label.
        if (!IsTrial) {
            tvVersion.setText(tvVersion.getText().toString() + "1.0.0_27_10_2019");
        } else {
            tvVersion.setText(tvVersion.getText().toString() + getString(R.string.demo) + "1.0.0_27_10_2019");
        }
    }


    /**
     * Requests the user list for the entered year, active and branch numbers, so it must run after
     * FieldsValidation. A reply with this request code is handled by getLoginResponse, which hides
     * the progress dialog shown here.
     */
    private void RequestUsersData() {
        // Without a settings row, VersionNo keeps whatever value it already held.
        if (DatabaseHelper.getSettings(realm) != null)
            VersionNo = String.valueOf(DatabaseHelper.getSettings(realm).getVersionNo());

        ShowProgress(getString(R.string.prog_msg_get_user_data), getString(R.string.msg_loading));
        RequestObject requestObject = new RequestObject();

        requestObject.setYear(mYear);
        requestObject.setActiveNo(mActiveNo);
        requestObject.setBrnachNo(mBranchNo);
        requestObject.setVersionNo(VersionNo);
        requestObject.setRequestCode(ServerRequestManager.GET_USERS_REQUESTCODE);

        SendRequestsToServer(requestObject);
    }

    private void SetOnClickListner() {
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These first two fixed user/password pairs are checked before FieldsValidation,
                // so they work with other inputs blank and leave the m* fields unchanged;
                // comparisons ignore case.
                if (mEditPassword.getText().toString().equalsIgnoreCase("seting123") && mEditUser.getText().toString().equalsIgnoreCase("1")) {
                    ShowSettingsDialog();
                } else if (mEditPassword.getText().toString().equalsIgnoreCase("rstudb") && mEditUser.getText().toString().equalsIgnoreCase("1")) {
                    // Storage write permission is checked at runtime only from API 23; if it is
                    // missing, the grant result in onRequestPermissionsResult opens the backup
                    // list for a non-trial app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermission()) {
                            RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
                            restoreDB.ShowBakcupFiles();

                        } else {
                            requestPermission(); // Code for permission
                        }
                    } else {
                        RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
                        restoreDB.ShowBakcupFiles();
                        Toast.makeText(LoginActivity.this, "Done", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (FieldsValidation()) {

                        // Clears the posted state of all inventory documents, then empties the
                        // password field.
                        if (mEditPassword.getText().toString().equalsIgnoreCase("resettransfer123") && mEditUser.getText().toString().equalsIgnoreCase("1")) {
                            resetPostedState(0);
                            mEditPassword.setText("");
                        } else if ((mEditPassword.getText().toString().equalsIgnoreCase("init123") || mEditPassword.getText().toString().equalsIgnoreCase("INIT123")) && mEditUser.getText().toString().equalsIgnoreCase("1")) {
                            // Initialization pair. When CheckYearAndActiveNo accepts the entered
                            // year and active number, users are simply downloaded again; otherwise
                            // data is wiped after confirmation. Integer.parseInt needs both inputs
                            // to hold whole numbers, while FieldsValidation only checks they are
                            // not blank.
                            if (DatabaseHelper.CheckYearAndActiveNo(realm, Integer.parseInt(LoginActivity.this.mEditYear.getText().toString()), Integer.parseInt(LoginActivity.this.mEditActive.getText().toString()))) {
                                RequestUsersData();
                            } else {
                                // Chooses the warning text: any document whose Posted is not 2
                                // switches to the continue-to-delete message. Example: three
                                // documents with Posted 2, 2 and 1 leave one unposted document, so
                                // the second message is shown.
                                int docCount = InventoryControllers.getInvDocs(realm).size();
                                if (docCount > 0) {
                                    RealmResults<Tbl_INV_Machine_Mst> unpostedDocs = InventoryControllers.getInvDocs(realm).where()
                                            .notEqualTo("Posted", 2)
                                            .findAll();
                                    if (unpostedDocs.size() == 0) {
                                        ResetDatabase(getString(R.string.dlg_rest_titl), getString(R.string.dlg_msg_txt_all_data_will_reset));
                                    } else {
                                        ResetDatabase(getString(R.string.dlg_titl_updating), getString(R.string.dlg_msg_continue_to_delete));
                                    }
                                } else {
                                    ResetDatabase(getString(R.string.dlg_rest_titl), getString(R.string.dlg_msg_txt_all_data_will_reset));
                                }
                            }

                        } else {
                            // Normal login: mUser is read right after getUser, and a null value
                            // leads to the no-users message.
                            getUser(mUserID);
                            if (mUser != null) {
                                // CheckBrnchAndYear is evaluated again in each else-if, but it
                                // compares the same unchanged fields, so every call returns the
                                // same result.
                                if (CheckBrnchAndYear() == 0) {
                                    // The password match ignores case. On success the login is
                                    // saved before MainActivity starts, and finish removes this
                                    // screen from the back stack.
                                    if (mPassword.equalsIgnoreCase(mUser.getUser_Password())) {
                                        DatabaseHelper.SaveUserLoginData(realm, mYear, mActiveNo, mBranchNo, mUserID, mMachineId);
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();

                                    } else {
                                        Toast.makeText(LoginActivity.this, R.string.msg_err_invalid_pass, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (CheckBrnchAndYear() == 1) {
                                    Toast.makeText(LoginActivity.this, R.string.msg_err_invalid_year, Toast.LENGTH_SHORT).show();
                                    mEditYear.requestFocus();
                                } else if (CheckBrnchAndYear() == 2) {
                                    Toast.makeText(LoginActivity.this, R.string.msg_err_invalid_active, Toast.LENGTH_SHORT).show();
                                    mEditActive.requestFocus();
                                } else {
                                    Toast.makeText(LoginActivity.this, R.string.msg_err_invalid_active_year, Toast.LENGTH_SHORT).show();
                                    mEditActive.requestFocus();
                                }

                            } else {
                                Toast.makeText(LoginActivity.this, R.string.msg_err_no_users, Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                }
            }
        });
    }

    /**
     * Storage permission is checked at runtime only from API 23. Without it the prompt is shown,
     * and the trial branch of onRequestPermissionsResult prepares the demo once the permission is
     * granted.
     */
    private void PreparingDemo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
                restoreDB.PrepareDemo();
            } else {
                requestPermission(); // Code for permission
            }
        } else {
            RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
            restoreDB.PrepareDemo();
        }
    }

    /**
     * Runs in one Realm transaction, so all rows change or none do. It sets Posted on every detail
     * and master row and resets each master's INV_NO and INV_SERIAL to "0".
     */
    private void resetPostedState(final int posted) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Tbl_INV_Machine_Dtl> realmResultsDtl = realm.where(Tbl_INV_Machine_Dtl.class).findAll();

                for (Tbl_INV_Machine_Dtl tblInvMachineDtl : realmResultsDtl) {
                    tblInvMachineDtl.setPosted(posted);
                }


                RealmResults<Tbl_INV_Machine_Mst> realmResultsMst = realm.where(Tbl_INV_Machine_Mst.class).findAll();

                for (Tbl_INV_Machine_Mst tblInvMachineMst : realmResultsMst) {
                    tblInvMachineMst.setPosted(posted);
                    tblInvMachineMst.setINV_NO("0");
                    tblInvMachineMst.setINV_SERIAL("0");

                }
            }
        });

        Toast.makeText(this, "RESET COMPLETE", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is currently granted to this app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(LoginActivity.this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // When the platform says a rationale should be shown, a long toast appears first; the
        // permission is requested in both cases.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "يجب تفعيل امكانيه الوصول لوحدة التخزين من خيارات التطبيق.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If the request is interrupted, the result array is empty and counts as a denial;
                // on denial in trial mode the activity closes, since the demo cannot be prepared.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // IsTrial, not the code path that asked for the permission, decides whether
                    // the backup list or the demo preparation runs.
                    if (!IsTrial) {
                        RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
                        restoreDB.ShowBakcupFiles();
                        HideProgress();

                    } else {
                        ShowProgress("Preparing Demo", "Please wait");
                        RestoreDB restoreDB = new RestoreDB(LoginActivity.this);
                        restoreDB.PrepareDemo();
                        HideProgress();
                    }

                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    if (IsTrial) {
                        LoginActivity.this.finish();
                    }
                }
                break;
        }
    }


    /**
     * First of two confirmation dialogs. Confirming opens ResetDatabaseToDefault, which asks again
     * before anything is deleted; cancel only dismisses the dialog.
     */
    @SuppressLint("ResourceType")
    private void ResetDatabase(String strTitle, String strMessage) {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_update_layout, null);

        TextView txtTitle = dialogView.findViewById(R.id.txtDialogTitle);
        TextView txtMessage = dialogView.findViewById(R.id.txtDialogMsg);
        txtTitle.setText(strTitle);
        txtMessage.setText(strMessage);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetDatabaseToDefault();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Second confirmation. On confirm, one transaction deletes users, items, inventory master and
     * detail rows, warehouses, inventory types and available quantities, and then users are
     * downloaded again. Tbl_Settings and LocalLoginData are not deleted, so the server settings
     * and the saved login remain.
     */
    @SuppressLint("ResourceType")
    private void ResetDatabaseToDefault() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_update_layout, null);

        TextView txtTitle = dialogView.findViewById(R.id.txtDialogTitle);
        TextView txtMessage = dialogView.findViewById(R.id.txtDialogMsg);
        txtTitle.setText(R.string.dlg_titl_reset_database);
        txtMessage.setText(R.string.dlg_msg_txt_reset_db);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(Tbl_User.class);
                        realm.delete(Tbl_Items.class);
                        realm.delete(Tbl_INV_Machine_Mst.class);
                        realm.delete(Tbl_INV_Machine_Dtl.class);
                        realm.delete(Tbl_Warehouse.class);
                        realm.delete(Tbl_InventoryTypes.class);
                        realm.delete(Tbl_ItemsAvlQty.class);
                        Toast.makeText(LoginActivity.this, R.string.msg_stuts_all_data_deleted, Toast.LENGTH_SHORT).show();
                    }
                });
                // Runs after the synchronous transaction has committed. It uses the year, active
                // and branch numbers that FieldsValidation captured before the dialogs opened.
                RequestUsersData();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Compares the stored user's year and active number with the typed ones. It returns 0 when
     * both match, 1 when the year differs, and 2 when only the active number differs. Example:
     * stored year 7 and active 5, typed 7 and 6 gives 2; typed 8 and 6 gives 1, because the year
     * is tested first.
     */
    private int CheckBrnchAndYear() {
        if (mUser.getBRN_YEAR() == Integer.parseInt(mYear) && mUser.getBRN_USR() == Integer.parseInt(mActiveNo)) {
            return 0;
        } else if (mUser.getBRN_YEAR() != Integer.parseInt(mYear)) {
            return 1;
        } else if (mUser.getBRN_USR() != Integer.parseInt(mActiveNo)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Example: "def" has length 3, so each code drops by 3, giving "abc". Each char is handled as
     * a single UTF-16 unit, and an empty input returns an empty string.
     */
    public String DecodPass(String strVCode) {
        // Shifts every character back by the length of the input
        String strDCode = "";

        for (int i = 0; i < strVCode.length(); i++) {
            int intLetra = String.valueOf(strVCode.charAt(i)).codePointAt(0);
            intLetra = intLetra - strVCode.length();

            strDCode = strDCode + (char) intLetra;
        }

        return strDCode;
    }

    /**
     * Copies all five inputs into the m* fields before checking, so they update even when
     * validation fails. Fields are checked in the order year, active, branch, user, password, and
     * only the first blank one (spaces count as blank) gets the error and focus. Stored values are
     * not trimmed.
     */
    private boolean FieldsValidation() {


        mUserID = mEditUser.getText().toString();
        mYear = mEditYear.getText().toString();
        mBranchNo = mEditBranch.getText().toString();
        mActiveNo = mEditActive.getText().toString();
        mPassword = mEditPassword.getText().toString();

        if (mYear.trim().length() == 0) {
            mEditYear.setError(getString(R.string.msg_err_enter_year));
            mEditYear.requestFocus();
            return false;
        } else if (mActiveNo.trim().length() == 0) {
            mEditActive.setError(getString(R.string.msg_err_enter_active));
            mEditActive.requestFocus();
            return false;
        } else if (mBranchNo.trim().length() == 0) {
            mEditBranch.setError(getString(R.string.msg_err_enter_branch));
            mEditBranch.requestFocus();
            return false;
        } else if (mUserID.trim().length() == 0) {
            mEditUser.setError(getString(R.string.msg_err_enter_user));
            mEditUser.requestFocus();
            return false;
        } else if (mPassword.trim().length() == 0) {
            mEditPassword.setError(getString(R.string.msg_err_enter_password));
            mEditPassword.requestFocus();
            return false;
        } else {
            return true;
        }


    }

    /**
     * Opens the server URL settings dialog bound to this realm and dims the background behind it
     * to half.
     */
    private void ShowSettingsDialog() {
        DialogHelper dialogHelper = new DialogHelper(this, getLanguageId());
        dialogHelper.setServerUrlSettingsDialog(realm);
        dialogHelper.getWindow().getAttributes();
        dialogHelper.show();
        dialogHelper.getWindow().setDimAmount(0.5f);
    }

    /**
     * Acts only on the GET_USERS reply; the progress dialog is hidden on both success and failure.
     */
    @Subscribe   // Login Response
    public void getLoginResponse(LoginActivityEvent mEvent) {
        if (mEvent.getRequestCode() == ServerRequestManager.GET_USERS_REQUESTCODE) {
            HideProgress();
            if (CheckResponse(mEvent.getResponseObject())) {
                ResponseObject responseObject = mEvent.getResponseObject();
                // Stores the users tagged with the year, active and branch numbers of the request,
                // clears the password, and looks the typed user up again so the next click can
                // check the password.
                DatabaseHelper.SaveUser(realm, responseObject.getUsersObject(), mYear, mActiveNo, mBranchNo);
                mEditPassword.setText("");
                mEditPassword.requestFocus();
                getUser(mUserID);
            } else {

                // On failure, shows an error dialog whose text is derived from the response and
                // the request code.
                showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(mEvent.getResponseObject(), ServerRequestManager.GET_USERS_REQUESTCODE, this));
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getLocalLoginData();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate; without it EventBus would keep delivering to
        // this activity after it is destroyed and keep a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
