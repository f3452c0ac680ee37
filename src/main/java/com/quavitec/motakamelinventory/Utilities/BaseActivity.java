/*
 * Base screen that other activities extend. On creation it opens the Realm database into a static
 * handle and loads the stored login, user and settings version into static fields, which
 * subclasses read; onDestroy closes that handle. It also applies the app locale to the base
 * context, shows progress and message dialogs, and sets up a toolbar whose home button needs two
 * presses to exit. Outgoing requests are routed to ServerRequestManager by request code, and
 * server results are judged through CheckResponse, CheckResponseNewStyle and getErrorMessage.
 * Because these fields are static, the screen created last decides which realm every screen uses.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.quavitec.motakamelinventory.Application.LocaleHelper;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.LocalLoginData;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.RequestObject;
import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;
import com.quavitec.motakamelinventory.ServerConnection.Result;
import com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager;

import io.realm.Realm;
import io.realm.internal.IOException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity {

    /**
     * These are static, so values loaded by one screen stay visible to every other screen.
     * getLocalLoginData fills Year, ActiveNo, BranchNo and VersionNo; GetCurrentDateTime fills
     * formattedDate and formattedTime.
     */
    public static String ActiveNo, Year, BranchNo, formattedDate, formattedTime, VersionNo;
    public static Tbl_User mUser;
    public static LocalLoginData mLoginData;
    public static boolean IsTrial;
    public Toolbar toolbar;
    /**
     * The shared Realm handle used by every query here. It is assigned in each onCreate and in
     * sendDBViaMail, and closed in onDestroy.
     */
    public static Realm realm;
    ProgressDialog progressDialog;
    /**
     * Set by the first home-button tap and cleared 2000 ms later; a second tap while it is true
     * closes the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection must be opened before getLocalLoginData, because that method queries
        // through realm.
        realm = DatabaseHelper.OpenConnection();
        getLocalLoginData();
    }

    protected void attachBaseContext(Context newBase) {
        // Android attaches the base context before onCreate, so wrapping it here makes every
        // resource lookup on this screen use the locale from LocaleHelper.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    public BaseActivity() {
    }

    public Tbl_Settings currSetting() {
        return InventoryControllers.getSettings(realm);
    }

    public void getUser(String User_ID) {
        // Takes the first user row whose User_ID equals the given text. When no row matches,
        // Realm's findFirst returns null and mUser becomes null.
        mUser = DatabaseHelper.getUser(realm).where().equalTo("User_ID", User_ID).findFirst();
    }


    public void getLocalLoginData() {

        mLoginData = DatabaseHelper.getLocalLogin(realm);
        // When no login is stored, the statics keep whatever an earlier screen set.
        if (mLoginData != null) {
            Year = mLoginData.getYear();
            ActiveNo = mLoginData.getActiveNo();
            BranchNo = mLoginData.getBranchNo();

            getUser(mLoginData.getUserID());
            //get Version
            Tbl_Settings setting = DatabaseHelper.getSettings(realm);
            // The numeric settings version is turned into text, so 3 becomes "3".
            VersionNo = String.valueOf(setting.getVersionNo());
        }
    }

    public void GetCurrentDateTime() {

        //Get Time
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.ENGLISH keeps the digits ASCII whatever language the app is showing, so the time
        // reads like 14:05:09 on a 24-hour clock.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        formattedTime = timeFormat.format(currentTime);

        //Get Date
        Calendar calendar = Calendar.getInstance();
        // The date uses the same locale reasoning, giving zero-padded year-month-day text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        formattedDate = dateFormat.format(calendar.getTime());
    }

    public int getLanguageId() {
        // If no language has been saved, the device's current language is used as the default.
        String currentLang = SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        if (currentLang.equalsIgnoreCase("ar")) {
            return 0;        // 0 for Arabic
        } else if (currentLang.equalsIgnoreCase("en")) {
            return 1;        // 1 for English
        } else if (currentLang.equalsIgnoreCase("fr")) {
            return 2;       // 2 for French

        }
        // Any other language, for example "de", gets English's id 1.
        return 1;
    }

    //Show Progress View
    public void ShowProgress(String title, String message) {
        // The dialog is indeterminate and is stored in progressDialog so HideProgress can close it
        // later.
        progressDialog = ProgressDialog.show(this, title, message, true);
    }

    //Hide Progress View
    public void HideProgress() {
        // Does nothing when no dialog was ever shown or it is already closed, so it can be called
        // on every path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //check Web Service Request
    public static boolean CheckResponse(ResponseObject responseObject) {

        Result mresult;

        if (responseObject == null) return false;

        mresult = responseObject.getResult();

        // The result may sit under any of three accessors, so they are tried in order and the
        // first non-null one is used.
        if (mresult == null) mresult = responseObject.getGeneralResult();
        if (mresult == null) mresult = responseObject.Result();


        // Only error numbers 10 and 100 count as failure here. 0 and any other number return true,
        // so 5 passes while 100 fails.
        if (mresult == null || mresult.getErrorNumber() == 10 || mresult.getErrorNumber() == 100) {
            return false;
        }
        return true;
    }


    public static boolean CheckResponseNewStyle(ResponseObject responseObject) {

        // Unlike CheckResponse, this reads the result from the nested body and accepts only error
        // number 0, so 5 fails here.
        if (responseObject.getResponseObjectBody() == null) return false;

        Result mresult = responseObject.getResponseObjectBody().getResult();
        if (mresult == null) mresult = responseObject.getResponseObjectBody().getGeneralResult();
        if (mresult == null) mresult = responseObject.getResponseObjectBody().Result();

        return mresult != null && mresult.getErrorNumber() == 0;
    }

    //Get Error Message
    public static String getErrorMessage(ResponseObject responseObject, int requestCode, Context context) {
        // A null response and a response with no result both give the generic error text.
        if (responseObject == null) return context.getString(R.string.error_occured);
        Result mresult = responseObject.getResult();
        if (mresult == null) mresult = responseObject.getGeneralResult();
        if (mresult == null) mresult = responseObject.Result();

        if (mresult == null) {
            return context.getString(R.string.error_occured);
        }

        int errorNumber = mresult.getErrorNumber();
        // Returns an empty string on success, so callers show no message when nothing failed.
        if (errorNumber == 0) {
            return "";
        }

        String errorMessage;
        // The request code picks which ErrorMessages table turns the error number into text; any
        // code not listed gets the generic error text.
        switch (requestCode) {
            case ServerRequestManager.TEST_WEBSERVICE_REQUEST_CODE:
            case ServerRequestManager.GET_WAREHOUSE_REQUESTCODE:
            case ServerRequestManager.GET_INVENTORY_REQUESTCODE:
            case ServerRequestManager.GET_ITEMS_DETAILS_REQUESTCODE:
            case ServerRequestManager.TRANSFER_DOC_DATA_REQUESTCODE:
            case ServerRequestManager.GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                errorMessage = ErrorMessages.getDefaultMessage(context, mresult);
                break;
            case ServerRequestManager.GET_USERS_REQUESTCODE:
                errorMessage = ErrorMessages.getUsersMessages(context, mresult);
                break;
            case ServerRequestManager.GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE:
                errorMessage = ErrorMessages.getAvaliableQntyMessage(context, mresult);
                break;
            case ServerRequestManager.GET_ITEMS_COUNT_REQUESTCODE:
                errorMessage = ErrorMessages.getItemsCountMessage(context, mresult);
                break;
            default:
                errorMessage = context.getString(R.string.error_occured);
        }
        return errorMessage;
    }

    //Show Messages Dailogs with Copy Button
    public void showMsgDialog(final String title, final String msg) {
        // OK only closes the dialog. Copy puts msg on the clipboard with title as the clip label,
        // and is skipped when the clipboard service is unavailable.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(title, msg);

                        if (clipboard != null)
                            clipboard.setPrimaryClip(clip);
                    }
                })
                .setIcon(R.drawable.ic_error_red_24dp)
                .show();

    }

    //Tool bar define
    public void DefineToolbar(String title, final boolean isHome) {
        // The current layout must contain R.id.toolbar, so call this after setContentView.
        toolbar = findViewById(R.id.toolbar);

        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mUser.getUser_ID().equalsIgnoreCase("4")) {
                    sendDBViaMail();
                }
                return false;
            }
        });

        setSupportActionBar(toolbar);
        // The title is set on both the action bar and the toolbar. Home-as-up shows the navigation
        // icon whose clicks are handled below.
        getSupportActionBar().setTitle(title);
        toolbar.setTitle(title);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a home screen the first tap only shows a warning, and a second tap within
                // 2000 ms finishes the screen. On any other screen a single tap finishes it.
                if (isHome) {
                    if (doubleBackToExitPressedOnce) {
                        finish();
                        return;
                    }

                    doubleBackToExitPressedOnce = true;
                    Snackbar.make(toolbar, getString(R.string.press_back_again_to_exit), Snackbar.LENGTH_SHORT).show();

                    // Clears the flag after 2000 ms, so a later tap starts the warning over again.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                } else {
                    finish();
                }
            }
        });

        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    private void sendDBViaMail() {
        File file = null;

        try {
            // Writes a copy of the database to export.realm in the app's external cache, deleting
            // any earlier export first.
            file = new File(getExternalCacheDir(), "export.realm");
            file.delete();
            realm.writeCopyTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the copy failed.
            return;
        }
        // This closes the static realm that every screen shares, so it is opened again for the
        // screen that goes on using it.
        realm.close();
        realm = DatabaseHelper.OpenConnection();

        // Offers the copied file as a mail attachment through the system chooser.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "DB file");
        i.putExtra(Intent.EXTRA_TEXT, "DB");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(i, "YOUR CHOOSER TITLE"));
    }

    //Send Request to the APIs
    public void SendRequestsToServer(RequestObject requestObject) {


        // Requests are sent only when ConnectionDetector reports a connection; otherwise the
        // progress dialog is closed and a toast is shown.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // Each request code gets a new ServerRequestManager bound to this activity. A code not
            // listed here is ignored.
            switch (requestObject.getRequestCode()) {
                case ServerRequestManager.GET_USERS_REQUESTCODE:
                    new ServerRequestManager(ServerRequestManager.GET_USERS_REQUESTCODE, this).GetUsers(requestObject);
                    break;
                case ServerRequestManager.GET_WAREHOUSE_REQUESTCODE:
                    new ServerRequestManager(ServerRequestManager.GET_WAREHOUSE_REQUESTCODE, this).GetWareHouse(requestObject);
                    break;
                case ServerRequestManager.GET_INVENTORY_REQUESTCODE:
                    new ServerRequestManager(ServerRequestManager.GET_INVENTORY_REQUESTCODE, this).GetInventroyTypes(requestObject);
                    break;
                case ServerRequestManager.GET_ITEMS_COUNT_REQUESTCODE:
                case ServerRequestManager.GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE:
                    // Both count codes use GetItemCount, with the actual request code passed to
                    // the manager.
                    new ServerRequestManager(requestObject.getRequestCode(), this).GetItemCount(requestObject);
                    break;
                case ServerRequestManager.GET_ITEMS_DETAILS_REQUESTCODE:
                    new ServerRequestManager(ServerRequestManager.GET_ITEMS_DETAILS_REQUESTCODE, this).GetItemsDetails(requestObject);
                    break;
                case ServerRequestManager.TRANSFER_DOC_DATA_REQUESTCODE:
                    // The transfer call takes the transfer document payload, not the whole request
                    // object.
                    new ServerRequestManager(ServerRequestManager.TRANSFER_DOC_DATA_REQUESTCODE, this).TransferDocData(requestObject.getTransferDocPost());
                    break;
                case ServerRequestManager.GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                    new ServerRequestManager(ServerRequestManager.GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE, this).GetItemsAvlQtyData(requestObject);
                    break;
            }
        } else {
            // runOnUiThread lets this branch be reached from a background thread as well as from
            // the main one.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    HideProgress();
                    Toast.makeText(BaseActivity.this, R.string.msg_err_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public boolean isValidEmailAddress(String email) {
        // The local part allows letters, digits and the listed symbols. The domain is either four
        // dot-separated groups of one to three digits in square brackets, or dot-terminated labels
        // followed by a final part of two or more letters. A domain ending in a one-letter part
        // fails.
        Pattern ptn = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
        Matcher mtch = ptn.matcher(email);
        return mtch.matches();
    }

    @Override
    protected void onDestroy() {
        // Closes the shared handle as this screen goes away, before the superclass teardown runs.
        DatabaseHelper.CloseConnection(realm);
        super.onDestroy();
    }
}
