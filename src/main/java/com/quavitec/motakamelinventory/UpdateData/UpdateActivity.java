/*
 * Downloads reference tables from the server into the local Realm database and shows progress for
 * each table: users, warehouses, inventory types, items, and item available quantities for one
 * chosen warehouse. A click builds a RequestObject in RequestData or RequestAvalQntData and passes
 * it to SendRequestsToServer. getUpdateResponse receives the reply as an UpdateActivityEvents
 * through EventBus, calls DeleteRealmObject on the stored table, and hands the returned list to
 * UpdateXAsyncTask. That task saves the list in one background transaction, then chooses the next
 * request in onPostExecute. Items and available quantities are paged: a count request comes first,
 * then pages of R_count rows tracked by Start_Row, Last_Row, ItemCounter and Load_Items_Times.
 */
package com.quavitec.motakamelinventory.UpdateData;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.EventBusObjects.UltimateSpinnerEvent;
import com.quavitec.motakamelinventory.EventBusObjects.UpdateActivityEvents;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.RequestObject;
import com.quavitec.motakamelinventory.ServerConnection.UsersObjectJson;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.ConnectionDetector;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.UltimateSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_USERS_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_WAREHOUSE_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_INVENTORY_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_ITEMS_COUNT_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_ITEMS_DETAILS_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE;
import static com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager.GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE;

/**
 * Click handlers, the EventBus handler and UpdateXAsyncTask all read and write the same fields,
 * such as RequestCode, Start_Row and thereIsUpdateInProgress. Only one download may run at a time,
 * and thereIsUpdateInProgress is what enforces that.
 */
public class UpdateActivity extends BaseActivity {
    CheckBox chkBxUser;
    CheckBox chkBxWarehouse;
    CheckBox chkBxInvTyp;
    CheckBox chkBxItems;

    /**
     * Key 0 is users, 1 warehouses, 2 inventory types and 3 items. A value of false means the
     * table is still pending and true means it has been saved. Because a TreeMap iterates keys in
     * ascending order, getNextRequestCode always picks pending tables in the order users,
     * warehouses, inventory types, items.
     */
    TreeMap<Integer, Boolean> selectedCheckboxes;

    /**
     * Holds the code of the request now in flight. All three UpdateXAsyncTask callbacks switch on
     * this field rather than on the event, so it must not change between a response arriving and
     * its task finishing.
     */
    public int RequestCode;

    public Button btnUpdateCustomer;
    public Button btnUpdateWarehouse;
    public Button btnUpdateInveType;
    public Button btnUpdateItems;
    public Button btnUpdateSelected;
    public Button btnUpdateAvlQnty;
    public ProgressBar progBarCustValue;
    public ProgressBar progBarWarehouseValue;
    public ProgressBar progBarInvTypeValue;
    public ProgressBar progBarITemsValue;
    public ProgressBar progBarAvlQntValue;
    public ProgressBar progBarCustLoading;
    public ProgressBar progBarWarehouseLoading;
    public ProgressBar progBarInvTypeLoading;
    public ProgressBar progBarITemsLoading;
    public ProgressBar progBarAvlQntyLoading;
    public LinearLayout llCustDat;
    public LinearLayout llWarehouseData;
    public LinearLayout llInvTypeData;
    public LinearLayout llItemsData;
    public LinearLayout llAvlQntyData;
    public TextView tvUserDataCounter;
    public TextView tvWarehousDataCounter;
    public TextView tvInvTypeDataCounter;
    public TextView tvItemsDataCounter;
    public TextView tvAvlQntyDataCounter;
    public TextView tvUserUpdateStatus;
    public TextView tvWarehousUpdateStatus;
    public TextView tvInvtypesUpdateStatus;
    public TextView tvItemsUpdateStatus;
    public TextView tvAvlQntyUpdateStatus;
    /**
     * For users, warehouses and inventory types this is the size of the returned list. For items
     * and available quantities it is the total row count reported by the count request. It serves
     * as the progress bar maximum and as the upper row limit in the paging loops.
     */
    public int CurrentUpdatedItemCount = 0;
    /**
     * Set before a request is sent and cleared when a save finishes or a request fails. Every
     * button and checkbox listener checks it first, so a second download cannot start while one is
     * running.
     */
    public boolean thereIsUpdateInProgress = false;
    //requests variables
    public int ItemCounter = 0;
    /**
     * Equals the total row count divided by R_count using integer division. The run therefore
     * makes Load_Items_Times + 1 page requests.
     */
    public int Load_Items_Times = 0;
    /**
     * The one-based row at which the next page starts. The background save loop advances it once
     * per saved row, so after a page it already points at the first row of the following page.
     */
    public int Start_Row = 1;
    /**
     * The inclusive last row of the current page. It is set to R_count after a count reply and
     * grows by R_count for each further page.
     */
    public int Last_Row = 0;
    /**
     * The page size used for items and available quantities. It comes from the stored settings, or
     * 10000 when no settings row exists.
     */
    public int R_count;
    /**
     * Set when a warehouse or inventory-type request fails. It is cleared when a user, warehouse
     * or inventory-type save finishes.
     */
    private boolean errorOcurred = false;
    /**
     * While true, the next items click skips the count request and resumes paging from
     * ItemsControlleres.GetNewItemIndex. It is cleared only when a full items run completes.
     */
    private boolean errorOcurredItemsUpdate = false;
    /**
     * The available-quantity counterpart of errorOcurredItemsUpdate. A new warehouse selection
     * also clears it, so a resume never carries over to a different warehouse.
     */
    private boolean errorOcurredAvalQntyUpdate = false;
    /**
     * The code of the warehouse selected in the spinner, taken from UltimateSpinnerEvent. It is
     * sent as W_CODE in the available-quantity count request and in every available-quantity page
     * request.
     */
    private String WarehouseCode;
    private UltimateSpinner spinnerWarehouse;
    /**
     * Set only by the update-selected button. While true, each finished user, warehouse or
     * inventory-type save requests the next pending table, and the tail of onPostExecute closes
     * the activity once no table is pending.
     */
    private boolean sequenceUpdate = false;
    CardView cvAvlQntData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Registers before any request is sent, so no reply event can be missed. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(UpdateActivity.this);
        DefineToolbar(getString(R.string.titl_update_data), false);
        DefineViews();
        // R_count must be loaded before GetIntentData below, because that call can start a request
        // at once.
        loadSettings();
        selectedCheckboxes = new TreeMap<>();
        SetOnVuClickListener();
        setCheckBoxListener();
        // The listeners and selectedCheckboxes must exist before this call. GetIntentData checks
        // boxes and clicks update-selected, and that click finds the pending tables only through
        // the map the listeners fill; without it, getNextRequestCode would return -1 straight
        // away.
        GetIntentData();
        loadWarehouses();
        // Refreshes VersionNo from the stored settings. If no settings row exists, VersionNo keeps
        // its existing value.
        if (DatabaseHelper.getSettings(realm) != null)
            VersionNo = String.valueOf(DatabaseHelper.getSettings(realm).getVersionNo());
    }

    /**
     * Shows the available-quantity card only when warehouses are stored locally, since that
     * download needs a warehouse picked in the spinner. This runs again after each warehouse save,
     * so the card appears once warehouses first arrive.
     */
    private void loadWarehouses() {


        RealmResults<Tbl_Warehouse> objects = DatabaseHelper.getWarehouses(realm);
        if (objects != null && objects.size() > 0) {
            defineWarehouseSpinner(objects);
            cvAvlQntData.setVisibility(View.VISIBLE);
        } else {
            cvAvlQntData.setVisibility(View.GONE);
        }
    }

    private void defineWarehouseSpinner(List<Tbl_Warehouse> objects) {
        // Copies the Realm results into a plain, untyped ArrayList, which is the form
        // DefineSpinner takes.
        ArrayList warehouses = new ArrayList<>(objects);

        spinnerWarehouse.SetTitle(getString(R.string.tv_warehouse));
        spinnerWarehouse.DefineSpinner(warehouses, UltimateSpinner.WAREHOUSE_SPINNER);
    }

    /**
     * The "tables" extra lists codes 1, 2 and 3 for warehouses, inventory types and items. Each
     * listed table is checked, which adds it to selectedCheckboxes through its listener, and then
     * disabled so the user cannot untick it.
     */
    private void GetIntentData() {
        ArrayList<Integer> tables = getIntent().getIntegerArrayListExtra("tables");
        if (tables != null && tables.size() > 0) {
            for (int i = 0; i < tables.size(); i++) {

                if (tables.get(i) == 1) {
                    chkBxWarehouse.setChecked(true);
                    chkBxWarehouse.setEnabled(false);
                }
                if (tables.get(i) == 2) {
                    chkBxInvTyp.setChecked(true);
                    chkBxInvTyp.setEnabled(false);
                }
                if (tables.get(i) == 3) {
                    chkBxItems.setChecked(true);
                    chkBxItems.setEnabled(false);
                }
            }

            // Starts the sequence update at once for the listed tables, without waiting for the
            // user.
            btnUpdateSelected.performClick();
        }
    }

    /**
     * Gets the settings from the database.
     */
    private void loadSettings() {
        Tbl_Settings settings = DatabaseHelper.getSettings(realm);
        if (settings != null) {
            R_count = settings.getRowCounts();
        } else {
            // Used when no settings row exists. For example, 25000 items are then fetched in three
            // requests of up to 10000 rows each.
            R_count = 10000;
        }
    }

    /**
     * set the Check boxes listeners.
     */
    private void setCheckBoxListener() {
        // All four listeners follow one pattern: record the table in selectedCheckboxes, swap the
        // individual update buttons for update-selected, and refuse any change while a download
        // runs.
        chkBxUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Calling setChecked(false) here fires this listener again with checked set to
                // false, which takes the same branch again and changes nothing. The map is not
                // touched, so unticking an already selected box during a download does not remove
                // its key.
                if (thereIsUpdateInProgress) {
                    chkBxUser.setChecked(false);
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                } else if (checked) {
                    // Putting false marks the table as pending. Ticking a table that has already
                    // been saved resets it to pending.
                    selectedCheckboxes.put(0, false);
                    HideShowUpdateButtons(false);
                    btnUpdateSelected.setVisibility(View.VISIBLE);
                } else {
                    // Once the last key is removed, the individual update buttons come back and
                    // update-selected is hidden.
                    selectedCheckboxes.remove(0);
                    if (selectedCheckboxes.size() == 0) {
                        btnUpdateSelected.setVisibility(View.GONE);
                        HideShowUpdateButtons(true);
                    }
                }
            }
        });


        chkBxWarehouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (thereIsUpdateInProgress) {
                    chkBxWarehouse.setChecked(false);
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                } else if (checked) {
                    selectedCheckboxes.put(1, false);
                    HideShowUpdateButtons(false);
                    btnUpdateSelected.setVisibility(View.VISIBLE);
                } else {
                    selectedCheckboxes.remove(1);
                    if (selectedCheckboxes.size() == 0) {
                        btnUpdateSelected.setVisibility(View.GONE);
                        HideShowUpdateButtons(true);
                    }
                }
            }
        });

        chkBxInvTyp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (thereIsUpdateInProgress) {
                    chkBxInvTyp.setChecked(false);
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                } else if (checked) {
                    selectedCheckboxes.put(2, false);
                    HideShowUpdateButtons(false);
                    btnUpdateSelected.setVisibility(View.VISIBLE);
                } else {
                    selectedCheckboxes.remove(2);
                    if (selectedCheckboxes.size() == 0) {
                        btnUpdateSelected.setVisibility(View.GONE);
                        HideShowUpdateButtons(true);
                    }
                }
            }
        });

        chkBxItems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (thereIsUpdateInProgress) {
                    chkBxItems.setChecked(false);
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                } else if (checked) {
                    selectedCheckboxes.put(3, false);
                    HideShowUpdateButtons(false);
                    btnUpdateSelected.setVisibility(View.VISIBLE);
                } else {
                    selectedCheckboxes.remove(3);
                    if (selectedCheckboxes.size() == 0) {
                        btnUpdateSelected.setVisibility(View.GONE);
                        HideShowUpdateButtons(true);
                    }
                }
            }
        });
    }

    /**
     * Toggles only the four per-table buttons. The available-quantity and update-selected buttons
     * are managed elsewhere.
     */
    private void HideShowUpdateButtons(boolean Show) {
        int Flag = Show ? View.VISIBLE : View.GONE;
        btnUpdateCustomer.setVisibility(Flag);
        btnUpdateWarehouse.setVisibility(Flag);
        btnUpdateInveType.setVisibility(Flag);
        btnUpdateItems.setVisibility(Flag);
    }

    /**
     * set the button on view click listeners.
     */
    private void SetOnVuClickListener() {
        // Each per-table button resets its bar and its "0/0" counter, then sends its request
        // directly. It does not touch selectedCheckboxes, so the containsKey checks in
        // onPostExecute leave the map unchanged for such runs.
        btnUpdateCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thereIsUpdateInProgress) {
                    RequestCode = GET_USERS_REQUESTCODE;
                    thereIsUpdateInProgress = true;
                    progBarCustValue.setProgress(0);
                    tvUserDataCounter.setText("0/0");
                    RequestData(RequestCode);
                } else {
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUpdateWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thereIsUpdateInProgress) {
                    RequestCode = GET_WAREHOUSE_REQUESTCODE;
                    thereIsUpdateInProgress = true;
                    progBarWarehouseValue.setProgress(0);
                    tvWarehousDataCounter.setText("0/0");
                    RequestData(RequestCode);
                } else {
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUpdateInveType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thereIsUpdateInProgress) {
                    RequestCode = GET_INVENTORY_REQUESTCODE;
                    thereIsUpdateInProgress = true;
                    progBarInvTypeValue.setProgress(0);
                    tvInvTypeDataCounter.setText("0/0");
                    RequestData(RequestCode);
                } else {
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnUpdateItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thereIsUpdateInProgress) {
                    // RequestCode is set to the details code here, but RequestData overwrites it
                    // with the count code sent just below.
                    RequestCode = GET_ITEMS_DETAILS_REQUESTCODE;
                    progBarITemsValue.setProgress(0);
                    tvItemsDataCounter.setText("0/0");
                    // Without a previous items error, the item count is requested first (code 4).
                    // Its response then starts paging from row 1.
                    if (!errorOcurredItemsUpdate) {
                        thereIsUpdateInProgress = true;
                        RequestData(GET_ITEMS_COUNT_REQUESTCODE);
                        // This runs after the count request has already been built with the old
                        // Start_Row value. It matters for the first details page, which is sent
                        // only after the count reply arrives.
                        Start_Row = 1;
                    } else {
                        btnUpdateItems.setText(R.string.btn_update);
                        thereIsUpdateInProgress = true;
                        // Resume mode: the button text goes back from retry, and paging restarts
                        // at the index from GetNewItemIndex, with 0 treated as row 1. Last_Row,
                        // Load_Items_Times and ItemCounter keep their values from the interrupted
                        // run.
                        Start_Row = (int) ItemsControlleres.GetNewItemIndex(realm);
                        Log.d("STRTROW", Start_Row + "Request");
                        if (Start_Row == 0)
                            Start_Row = 1;
                        RequestData(GET_ITEMS_DETAILS_REQUESTCODE);
                    }
                } else {
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnUpdateSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thereIsUpdateInProgress) {
                    // Checks for a connection first. Only then are the checkboxes locked and the
                    // first pending table requested.
                    if (ConnectionDetector.isConnectingToInternet(UpdateActivity.this)) {
                        enableCheckboxes(false);
                        sequenceUpdate = true;
                        thereIsUpdateInProgress = true;
                        // getNextRequestCode returns -1 when nothing is pending, and RequestData
                        // then shows the all-done toast instead of sending anything.
                        RequestData(getNextRequestCode());
                        btnUpdateSelected.setText(R.string.btn_txt_update_inprogress);
                    } else {
                        Toast.makeText(UpdateActivity.this, R.string.msg_err_no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnUpdateAvlQnty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty spinner selection is rejected even before the in-progress check, so no
                // warehouse code means no request.
                if (spinnerWarehouse.getSpinner().getSelectedItem().toString().equalsIgnoreCase("")) {
                    Toast.makeText(UpdateActivity.this, R.string.msg_wrn_select_inv, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!thereIsUpdateInProgress) {
                    // Locking the spinner keeps WarehouseCode fixed for the whole run. Every early
                    // exit below re-enables it, as do the failure handlers and the final page.
                    spinnerWarehouse.setEnabled(false);

                    if (ConnectionDetector.isConnectingToInternet(UpdateActivity.this)) {

                        RequestCode = GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE;
                        progBarAvlQntValue.setProgress(0);
                        tvAvlQntyDataCounter.setText("0/0");
                        if (!errorOcurredAvalQntyUpdate) {
                            thereIsUpdateInProgress = true;
                            RequestData(GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE);
                            // As with the items button, the count request is built before this
                            // reset; only the first page request uses the new Start_Row.
                            Start_Row = 1;
                        } else {
                            btnUpdateAvlQnty.setText(R.string.btn_update);
                            thereIsUpdateInProgress = true;
                            Start_Row = (int) ItemsControlleres.GetNewItemAvlQntyIndex(realm);
                            Log.d("STRTROW", Start_Row + "Request");
                            if (Start_Row == 0)
                                Start_Row = 1;
                            // The resume path skips the count request and calls RequestAvalQntData
                            // directly, reusing CurrentUpdatedItemCount and Last_Row from the
                            // interrupted run.
                            RequestAvalQntData(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);
                        }
                    } else {
                        spinnerWarehouse.setEnabled(true);
                        Toast.makeText(UpdateActivity.this, R.string.msg_err_no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    spinnerWarehouse.setEnabled(true);
                    Toast.makeText(UpdateActivity.this, R.string.msg_err_updt_in_progress, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Uses setClickable rather than setEnabled, so boxes disabled by GetIntentData stay disabled
     * when the others are unlocked again.
     */
    private void enableCheckboxes(boolean enable) {
        chkBxItems.setClickable(enable);
        chkBxWarehouse.setClickable(enable);
        chkBxInvTyp.setClickable(enable);
        chkBxUser.setClickable(enable);
    }

    /**
     * handles the all requests operations.
     *
     * @param RQ the request code .
     */
    private void RequestData(int RQ) {
        // A code of -1 is the getNextRequestCode result meaning no table is pending.
        if (RQ != -1) {
            RequestCode = RQ;
            showProgress(RequestCode);
            RequestObject requestObject = new RequestObject();
            requestObject.setYear(Year);
            requestObject.setActiveNo(ActiveNo);
            requestObject.setBrnachNo(BranchNo);
            requestObject.setVersionNo(VersionNo);

            // Each count request names its subject through Op_typ and W_CODE. Items use "1" with
            // W_CODE "0", and available quantities use "2" with the selected warehouse code.
            if (RequestCode == GET_ITEMS_COUNT_REQUESTCODE) {
                requestObject.setOp_typ("1");
                requestObject.setW_CODE("0");
            }
            if (RequestCode == GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE) {
                requestObject.setOp_typ("2");
                requestObject.setW_CODE(WarehouseCode);
            }

            //if there is an error occured we must restart from the occured row.
            if (errorOcurredItemsUpdate && RQ == GET_ITEMS_DETAILS_REQUESTCODE) {

                Start_Row = (int) ItemsControlleres.GetNewItemIndex(realm);
            }

            // The row range is attached to every request code, including users, warehouses and
            // inventory types, using whatever Start_Row and Last_Row currently hold.
            requestObject.setS_Row(Start_Row);
            requestObject.setL_Row(Last_Row);
            requestObject.setRequestCode(RQ);
            SendRequestsToServer(requestObject);
        } else {
            Toast.makeText(this, R.string.msg_all_update_end, Toast.LENGTH_SHORT).show();
            btnUpdateSelected.setText(R.string.btn_update);
        }
    }

    /**
     * Builds an available-quantity page request. It differs from RequestData in using setYearNo,
     * sending no branch or version number, and putting the range into a quoted USR_WHR string. For
     * example, Start_Row 10001 and Last_Row 20000 give "10001 AND 20000" wrapped in literal double
     * quotes.
     */
    private void RequestAvalQntData(int RQ) {
        if (RQ != -1) {
            RequestCode = RQ;
            showProgress(RequestCode);
            RequestObject requestObject = new RequestObject();
            requestObject.setYearNo(Year);
            requestObject.setActiveNo(ActiveNo);
            requestObject.setW_CODE(WarehouseCode);

            //if there is an error occured we must restart from the occured row.
            if (errorOcurredAvalQntyUpdate && RQ == GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE) {

                Start_Row = (int) ItemsControlleres.GetNewItemAvlQntyIndex(realm);
            }
            requestObject.setUSR_WHR("\"" + Start_Row + " AND " + Last_Row + "\"");
            requestObject.setRequestCode(RQ);
            SendRequestsToServer(requestObject);
        } else {
            Toast.makeText(this, R.string.msg_all_update_end, Toast.LENGTH_SHORT).show();
            btnUpdateSelected.setText(R.string.btn_update);
        }
    }

    /**
     * Shows the loading progress of the given request.
     *
     * @param RQ the request code recived.
     */
    private void showProgress(int RQ) {
        // Shows the loading spinner, the layout holding the bar and counter, and the fetching
        // status for the table. GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE has no case, so the
        // available-quantity views first appear when the first page is requested.
        switch (RQ) {
            case GET_USERS_REQUESTCODE:
                progBarCustLoading.setVisibility(View.VISIBLE);
                llCustDat.setVisibility(View.VISIBLE);
                tvUserUpdateStatus.setVisibility(View.VISIBLE);
                tvUserUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
            case GET_WAREHOUSE_REQUESTCODE:
                progBarWarehouseLoading.setVisibility(View.VISIBLE);
                llWarehouseData.setVisibility(View.VISIBLE);
                tvWarehousUpdateStatus.setVisibility(View.VISIBLE);
                tvWarehousUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
            case GET_INVENTORY_REQUESTCODE:
                progBarInvTypeLoading.setVisibility(View.VISIBLE);
                llInvTypeData.setVisibility(View.VISIBLE);
                tvInvtypesUpdateStatus.setVisibility(View.VISIBLE);
                tvInvtypesUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
            case GET_ITEMS_COUNT_REQUESTCODE:
                progBarITemsLoading.setVisibility(View.VISIBLE);
                llItemsData.setVisibility(View.VISIBLE);
                tvItemsUpdateStatus.setVisibility(View.VISIBLE);
                tvItemsUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
            case GET_ITEMS_DETAILS_REQUESTCODE:
                progBarITemsLoading.setVisibility(View.VISIBLE);
                llItemsData.setVisibility(View.VISIBLE);
                tvItemsUpdateStatus.setVisibility(View.VISIBLE);
                tvItemsUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
            case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                progBarAvlQntyLoading.setVisibility(View.VISIBLE);
                llAvlQntyData.setVisibility(View.VISIBLE);
                tvAvlQntyUpdateStatus.setVisibility(View.VISIBLE);
                tvAvlQntyUpdateStatus.setText(R.string.tv_txt_fetch_data);
                break;
        }


    }

    /**
     * Hides the Selected Progress bar showing load status.
     *
     * @param RQ the request code recived.
     */
    private void hideProgress(int RQ) {
        // Hides only the loading spinner and the status text, so the bar and counter layout stays
        // visible with the final count. Neither count code has a case here, so hideProgress calls
        // made with those codes change nothing.
        switch (RQ) {
            case GET_USERS_REQUESTCODE:
                progBarCustLoading.setVisibility(View.GONE);
                tvUserUpdateStatus.setVisibility(View.GONE);
                break;
            case GET_WAREHOUSE_REQUESTCODE:
                progBarWarehouseLoading.setVisibility(View.GONE);
                tvWarehousUpdateStatus.setVisibility(View.GONE);
                break;
            case GET_INVENTORY_REQUESTCODE:
                progBarInvTypeLoading.setVisibility(View.GONE);
                tvInvtypesUpdateStatus.setVisibility(View.GONE);
                break;
            case GET_ITEMS_DETAILS_REQUESTCODE:
                progBarITemsLoading.setVisibility(View.GONE);
                tvItemsUpdateStatus.setVisibility(View.GONE);
                break;
            case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                progBarAvlQntyLoading.setVisibility(View.GONE);
                tvAvlQntyUpdateStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Define The Main Views.
     */
    private void DefineViews() {
        // Every other setup step reads these fields, so this lookup must run before anything else
        // in onCreate touches the views.
        btnUpdateCustomer = findViewById(R.id.btnUpdateCust);
        btnUpdateWarehouse = findViewById(R.id.btnUpdateWarehous);
        btnUpdateInveType = findViewById(R.id.btnUpdateInvType);
        btnUpdateItems = findViewById(R.id.btnUpdateItems);
        btnUpdateSelected = findViewById(R.id.btnUpdateSelected);

        progBarCustValue = findViewById(R.id.proBarCustData);
        progBarWarehouseValue = findViewById(R.id.proBarWarehouseData);
        progBarInvTypeValue = findViewById(R.id.proBarInvTypeData);
        progBarITemsValue = findViewById(R.id.proBarItemsData);
        progBarAvlQntValue = findViewById(R.id.proBarAvlQntyData);
        progBarCustLoading = findViewById(R.id.proBarCustDataLoading);
        progBarWarehouseLoading = findViewById(R.id.proBarWarehouseDataLoading);
        progBarInvTypeLoading = findViewById(R.id.proBarInvTypeDataLoading);
        progBarITemsLoading = findViewById(R.id.proBarItemsDataLoading);
        progBarAvlQntyLoading = findViewById(R.id.proBarAvlQntyDataLoading);


        llCustDat = findViewById(R.id.llCustDataProgress);
        llWarehouseData = findViewById(R.id.llWareHousProgress);
        llInvTypeData = findViewById(R.id.llInvTypeProgress);
        llItemsData = findViewById(R.id.llItemsProgress);
        llAvlQntyData = findViewById(R.id.llAvlQntyProgress);

        tvUserDataCounter = findViewById(R.id.tvCounter);
        tvWarehousDataCounter = findViewById(R.id.tvWarehousCounter);
        tvInvTypeDataCounter = findViewById(R.id.tvInvTypeDataCounter);
        tvItemsDataCounter = findViewById(R.id.tvItemsDataCounter);
        tvAvlQntyDataCounter = findViewById(R.id.tvAvlQntyDataCounter);
        tvUserUpdateStatus = findViewById(R.id.tvUserUpdateStatus);
        tvWarehousUpdateStatus = findViewById(R.id.tvWarehousUpdateStatus);
        tvInvtypesUpdateStatus = findViewById(R.id.tvInvtypesUpdateStatus);
        tvItemsUpdateStatus = findViewById(R.id.tvItemsUpdateStatus);
        tvAvlQntyUpdateStatus = findViewById(R.id.tvAvlQntyUpdateStatus);

        chkBxUser = findViewById(R.id.chkBxCustData);
        chkBxWarehouse = findViewById(R.id.chkBxWarehouseData);
        chkBxInvTyp = findViewById(R.id.chkBxInvTypeData);
        chkBxItems = findViewById(R.id.chkBxItemsData);
        cvAvlQntData = findViewById(R.id.cvAvlQntData);
        spinnerWarehouse = findViewById(R.id.spWarehouse);
        btnUpdateAvlQnty = findViewById(R.id.btnUpdateAvlQnty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later replies from reaching a destroyed activity.
        EventBus.getDefault().unregister(UpdateActivity.this);
    }

    /**
     * handles the response come from the server and updates the interface if necessary.
     *
     * @param event the event recived.
     */
    @Subscribe
    public void getUpdateResponse(UpdateActivityEvents event) {

        // Dispatches on the code carried by the event, not on RequestCode. The two always agree
        // only because one request runs at a time.
        switch (event.getRequestCode()) {

            case GET_USERS_REQUESTCODE:
                hideProgress(GET_USERS_REQUESTCODE);
                // The flag stays set because saving is still to come; onPostExecute clears it.
                thereIsUpdateInProgress = true;
                if (CheckResponse(event.getResponseObject())) {

                    if (event.getResponseObject().getUsersObject().size() > 0) {

                        // Existing users are handed to DeleteRealmObject only when the reply holds
                        // at least one user, so an empty reply leaves them in place.
                        if (DatabaseHelper.getUser(realm).size() > 0)
                            DatabaseHelper.DeleteRealmObject(realm, DatabaseHelper.getUser(realm).first());
                    }
                    // An empty list still runs the task, which saves nothing and ends the update.
                    CurrentUpdatedItemCount = event.getResponseObject().getUsersObject().size();
                    // Wraps the list in a raw one-element array, which becomes lists[0] in
                    // doInBackground.
                    new UpdateXAsyncTask().execute(new List[]{event.getResponseObject().getUsersObject()});
                } else {

                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_USERS_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    hideProgress(GET_USERS_REQUESTCODE);
                    btnUpdateCustomer.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;


            case GET_INVENTORY_REQUESTCODE:

                if (CheckResponse(event.getResponseObject())) {

                    // Unlike users, inventory types are handed to DeleteRealmObject before saving
                    // even when the reply list is empty.
                    RealmResults<Tbl_InventoryTypes> types = DatabaseHelper.getInvTypes(realm);
                    if (types.size() > 0)
                        DatabaseHelper.DeleteRealmObject(realm, types.first());

                    CurrentUpdatedItemCount = event.getResponseObject().getInventroyTypesObjectJson().size();
                    progBarInvTypeValue.setProgress(0);
                    new UpdateXAsyncTask().execute(new List[]{event.getResponseObject().getInventroyTypesObjectJson()});

                } else {
                    hideProgress(GET_INVENTORY_REQUESTCODE);
                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_INVENTORY_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    // The items and quantity downloads keep their own error flags, so this one
                    // does not make them resume from the stored index.
                    errorOcurred = true;
                    btnUpdateInveType.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;


            case GET_WAREHOUSE_REQUESTCODE:
                if (CheckResponse(event.getResponseObject())) {
                    // As with inventory types, this call happens regardless of the reply size. The
                    // refreshed spinner is rebuilt in onPostExecute through loadWarehouses.
                    RealmResults<Tbl_Warehouse> warehouses = DatabaseHelper.getWarehouses(realm);
                    if (warehouses.size() > 0)
                        DatabaseHelper.DeleteRealmObject(realm, warehouses.first());

                    CurrentUpdatedItemCount = event.getResponseObject().getGetWareHouseDetailsOBjct().size();
                    progBarWarehouseValue.setProgress(0);
                    new UpdateXAsyncTask().execute(new List[]{event.getResponseObject().getGetWareHouseDetailsOBjct()});

                } else {
                    hideProgress(GET_WAREHOUSE_REQUESTCODE);
                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_WAREHOUSE_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    errorOcurred = true;
                    btnUpdateWarehouse.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;


            // The reply gives the total item count as a string. "0" is compared as text, and any
            // other value goes through Integer.parseInt.
            case GET_ITEMS_COUNT_REQUESTCODE:
                hideProgress(GET_ITEMS_COUNT_REQUESTCODE);
                thereIsUpdateInProgress = true;
                if (CheckResponse(event.getResponseObject())) {


                    if (!event.getResponseObject().getItemCount().equalsIgnoreCase("0")) {
                        // The activity's realm field is replaced by a fresh connection here and
                        // closed again before the first page is requested.
                        realm = DatabaseHelper.OpenConnection();
                        CurrentUpdatedItemCount = Integer.parseInt(event.getResponseObject().getItemCount());

                        tvItemsDataCounter.setText(String.format(Locale.ENGLISH, "%d/%d", 0, CurrentUpdatedItemCount));
                        // For example, 25000 rows with R_count 10000 gives Load_Items_Times 2, so
                        // three pages are requested.
                        calcGetDataTimes(CurrentUpdatedItemCount);

                        // The first page covers rows Start_Row to R_count, which is rows 1 to
                        // 10000 with the default page size.
                        Last_Row = R_count;
                        if (DatabaseHelper.getItems(realm).size() > 0)
                            DatabaseHelper.DeleteRealmObject(realm, DatabaseHelper.getItems(realm).first());
                        DatabaseHelper.CloseConnection(realm);
                        RequestData(GET_ITEMS_DETAILS_REQUESTCODE);

                    } else {
                        // A zero count ends the run like a failure, with retry text and unlocked
                        // checkboxes. It does not set errorOcurredItemsUpdate, so a retry starts
                        // again with a count request.
                        Toast.makeText(this, R.string.msg_no_items_found, Toast.LENGTH_LONG).show();
                        thereIsUpdateInProgress = false;
                        hideProgress(GET_ITEMS_COUNT_REQUESTCODE);
                        btnUpdateItems.setText(R.string.btn_txt_retry);
                        enableCheckboxes(true);
                        btnUpdateSelected.setText(R.string.btn_update);
                    }
                } else {
                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_ITEMS_COUNT_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    hideProgress(GET_ITEMS_COUNT_REQUESTCODE);
                    btnUpdateItems.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;


            // Each successful page goes straight to the save task. The next page is requested from
            // onPostExecute, not from here.
            case GET_ITEMS_DETAILS_REQUESTCODE:
                if (CheckResponse(event.getResponseObject())) {
                    new UpdateXAsyncTask().execute(new List[]{event.getResponseObject().getListItemOnject()});
                } else {
                    hideProgress(GET_ITEMS_DETAILS_REQUESTCODE);
                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_ITEMS_DETAILS_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    // Marks the run for resuming: the next items click, and every page request
                    // after it, take Start_Row from GetNewItemIndex.
                    errorOcurredItemsUpdate = true;
                    btnUpdateItems.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;
            // Mirrors the items count reply for available quantities, scoped to WarehouseCode. A
            // zero count reports no available quantity and unlocks the spinner.
            case GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE:
                hideProgress(GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE);
                thereIsUpdateInProgress = true;
                if (CheckResponse(event.getResponseObject())) {


                    if (!event.getResponseObject().getItemCount().equalsIgnoreCase("0")) {
                        realm = DatabaseHelper.OpenConnection();
                        CurrentUpdatedItemCount = Integer.parseInt(event.getResponseObject().getItemCount());

                        tvAvlQntyDataCounter.setText(String.format(Locale.ENGLISH, "%d/%d", 0, CurrentUpdatedItemCount));
                        calcGetDataTimes(CurrentUpdatedItemCount);

                        Last_Row = R_count;
                        if (DatabaseHelper.getItemAvlQnty(realm).size() > 0)
                            DatabaseHelper.DeleteRealmObject(realm, DatabaseHelper.getItemAvlQnty(realm).first());
                        DatabaseHelper.CloseConnection(realm);
                        RequestAvalQntData(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);

                    } else {
                        Toast.makeText(this, R.string.no_available_qnty, Toast.LENGTH_LONG).show();
                        thereIsUpdateInProgress = false;
                        spinnerWarehouse.setEnabled(true);
                        hideProgress(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);
                        btnUpdateAvlQnty.setText(R.string.btn_txt_retry);
                        enableCheckboxes(true);
                        btnUpdateSelected.setText(R.string.btn_update);
                    }
                } else {
                    showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE, UpdateActivity.this));
                    thereIsUpdateInProgress = false;
                    spinnerWarehouse.setEnabled(true);
                    hideProgress(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);
                    btnUpdateAvlQnty.setText(R.string.btn_txt_retry);
                    enableCheckboxes(true);
                    btnUpdateSelected.setText(R.string.btn_update);
                }


                break;
            case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:

                // For this code the item list and status sit one level deeper, inside
                // getResponseObjectBody, and that inner object is what CheckResponse checks.
                if (event.getResponseObject() != null && CheckResponse(event.getResponseObject().getResponseObjectBody())) {
                    new UpdateXAsyncTask().execute(new List[]{event.getResponseObject().getResponseObjectBody().getItemsAvailableQuantityList()});
                } else {
                    thereIsUpdateInProgress = false;
                    spinnerWarehouse.setEnabled(true);
                    // The error dialog and resume flag are skipped only when the stored count is 0
                    // and the error number is 1. Any other combination, such as a count of 10000
                    // with error number 1, is reported as a failure.
                    if (CurrentUpdatedItemCount != 0 || event.getResponseObject().getErrorNumber() != 1) {//if There was No Items Response so no error occured
                        hideProgress(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);
                        showMsgDialog(getString(R.string.msg_titl_err), getErrorMessage(event.getResponseObject(), GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE, UpdateActivity.this));
                        errorOcurredAvalQntyUpdate = true;
                        btnUpdateAvlQnty.setText(R.string.btn_txt_retry);
                    }

                }


                break;
        }
    }

    /**
     * Calculates the number of times that the client needs to fetch the data from server.
     *
     * @param CurrentUpdatedItemCount The total Loaded Items Count not index.
     */
    private void calcGetDataTimes(int CurrentUpdatedItemCount) {
        // Uses integer division. For example, 25000 / 10000 gives 2, and an exact 20000 / 10000
        // also gives 2, so the third page then starts at row 20001, beyond the count, and saves
        // nothing.
        Load_Items_Times = CurrentUpdatedItemCount / R_count;

    }

    /**
     * Gets the Not Started Request,To be used in Sequence update.
     *
     * @return The Next Request Code to update.
     */
    private int getNextRequestCode() {
        // Returns the first pending table in ascending key order and also stores its code in
        // RequestCode. Items map to the count code, because an items run always begins with a
        // count.
        for (int checkboxKey : selectedCheckboxes.keySet()) {
            if (!selectedCheckboxes.get(checkboxKey)) {
                switch (checkboxKey) {
                    case 0:
                        RequestCode = GET_USERS_REQUESTCODE;
                        return GET_USERS_REQUESTCODE;

                    case 1:
                        RequestCode = GET_WAREHOUSE_REQUESTCODE;
                        return GET_WAREHOUSE_REQUESTCODE;

                    case 2:
                        RequestCode = GET_INVENTORY_REQUESTCODE;
                        return GET_INVENTORY_REQUESTCODE;

                    case 3:
                        RequestCode = GET_ITEMS_COUNT_REQUESTCODE;
                        return GET_ITEMS_COUNT_REQUESTCODE;

                }
            }
        }
        // -1 means every selected table is saved; RequestData treats it as the end of the
        // sequence.
        RequestCode = -1;
        return -1;
    }

    @Override
    public void onBackPressed() {
        // While databaseNeedsUpdate reports tables, back does not leave the screen. It re-checks
        // and locks the tables listed in the intent, or shows a missing-update message when no
        // list was passed.
        if (DatabaseHelper.databaseNeedsUpdate(realm).size() > 0) {
            ArrayList<Integer> tables = getIntent().getIntegerArrayListExtra("tables");
            if (tables != null && tables.size() > 0) {

                for (int i = 0; i < tables.size(); i++) {
                    if (tables.get(i) == 1) {
                        chkBxWarehouse.setChecked(true);
                        chkBxWarehouse.setEnabled(false);
                    }

                    if (tables.get(i) == 2) {
                        chkBxInvTyp.setChecked(true);
                        chkBxInvTyp.setEnabled(false);
                    }
                    if (tables.get(i) == 3) {
                        chkBxItems.setChecked(true);
                        chkBxItems.setEnabled(false);
                    }
                }

            } else {
                Toast.makeText(this, R.string.msg_err_miss_update, Toast.LENGTH_SHORT).show();
            }
        } else {

            if (!thereIsUpdateInProgress) {
                super.onBackPressed();
                // Paging indexes are reset after leaving, and realm is reopened because the count
                // handlers may have left it closed.
                ResetIndexes();
                realm = DatabaseHelper.OpenConnection();
            } else {
                // A running download is not abandoned silently; the user must confirm in the
                // dialog first.
                ResetIndexes(getString(R.string.dlg_titl_cancel_updte), getString(R.string.dlg_msg_confirm_cncl_update));
            }
        }
    }

    /**
     * Builds the confirmation dialog from a custom layout. Only the confirm button resets and
     * leaves; cancel just dismisses, and the download continues.
     */
    private void ResetIndexes(String title, String msg) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_update_layout, null);
        TextView tvTitle = dialogView.findViewById(R.id.txtDialogTitle);
        TextView tvMsg = dialogView.findViewById(R.id.txtDialogMsg);
        tvTitle.setText(title);
        tvMsg.setText(msg);

        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        final AlertDialog confirmDialog = dialog.create();


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the paging indexes and reopens realm before finishing, as the plain back
                // path does.
                ResetIndexes();
                realm = DatabaseHelper.OpenConnection();
                finish();
                confirmDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });


        confirmDialog.show();
    }

    /**
     * Resets the paging state only; the error flags are kept. Start_Row becomes 0, and every path
     * that starts a new run sets it to 1 or to the resume index before use.
     */
    private void ResetIndexes() {
        Start_Row = 0;
        Load_Items_Times = 0;
        Last_Row = 0;
        ItemCounter = 0;
    }


    /**
     * Updates the Tables with asynchronous way.
     */
    private class UpdateXAsyncTask extends AsyncTask<List<Object>, Integer, Void> {
        /**
         * A Realm connection of the task's own, opened inside doInBackground because Realm
         * instances are tied to the thread that opened them. The activity's realm cannot be used
         * on the worker thread.
         */
        public Realm backgroundRealm;


        @Override
        protected void onPreExecute() {

            // Switches the status text to saving. The count codes have no case, since their
            // replies never start this task.
            switch (RequestCode) {
                case GET_USERS_REQUESTCODE:
                    tvUserUpdateStatus.setText(R.string.tv_txt_saveing);
                    break;
                case GET_WAREHOUSE_REQUESTCODE:
                    tvWarehousUpdateStatus.setText(R.string.tv_txt_saveing);
                    break;
                case GET_INVENTORY_REQUESTCODE:
                    tvInvtypesUpdateStatus.setText(R.string.tv_txt_saveing);
                    break;
                case GET_ITEMS_DETAILS_REQUESTCODE:
                    tvItemsUpdateStatus.setText(R.string.tv_txt_saveing);
                    break;
                case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                    tvAvlQntyUpdateStatus.setText(R.string.tv_txt_saveing);
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The bar maximum is reset on every update to the current total. values[0] is a
            // one-based index for the three small tables and the absolute row number for paged
            // data, so "10001/25000" means row 10001 was just saved.
            switch (RequestCode) {
                case GET_USERS_REQUESTCODE:
                    progBarCustValue.setMax(CurrentUpdatedItemCount);
                    progBarCustValue.setProgress(values[0]);
                    tvUserDataCounter.setText(values[0] + "/" + CurrentUpdatedItemCount);

                    break;


                case GET_WAREHOUSE_REQUESTCODE:
                    progBarWarehouseValue.setMax(CurrentUpdatedItemCount);
                    progBarWarehouseValue.setProgress(values[0]);
                    tvWarehousDataCounter.setText(values[0] + "/" + CurrentUpdatedItemCount);
                    break;


                case GET_INVENTORY_REQUESTCODE:
                    progBarInvTypeValue.setMax(CurrentUpdatedItemCount);
                    progBarInvTypeValue.setProgress(values[0]);
                    tvInvTypeDataCounter.setText(values[0] + "/" + CurrentUpdatedItemCount);
                    break;


                case GET_ITEMS_DETAILS_REQUESTCODE:
                    progBarITemsValue.setMax(CurrentUpdatedItemCount);
                    progBarITemsValue.setProgress(values[0]);
                    tvItemsDataCounter.setText(values[0] + "/" + CurrentUpdatedItemCount);
                    break;


                case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                    progBarAvlQntValue.setMax(CurrentUpdatedItemCount);
                    progBarAvlQntValue.setProgress(values[0]);
                    tvAvlQntyDataCounter.setText(values[0] + "/" + CurrentUpdatedItemCount);
                    break;


            }
        }

        @Override
        protected Void doInBackground(List<Object>... lists) {


            // All rows of one response are written in a single transaction, so none of them is
            // committed until the loop ends.
            backgroundRealm = DatabaseHelper.OpenConnection();
            backgroundRealm.beginTransaction();


            switch (RequestCode) {
                case GET_USERS_REQUESTCODE:
                    for (int i = 0; i < lists[0].size(); i++) {
                        UsersObjectJson usersObjectJson = (UsersObjectJson) lists[0].get(i);
                        // Each user is saved together with the Year, ActiveNo and BranchNo values
                        // also sent in the request.
                        DatabaseHelper.SaveUser(backgroundRealm, usersObjectJson, Year, ActiveNo, BranchNo);
                        publishProgress(i + 1);
                    }


                    break;


                case GET_WAREHOUSE_REQUESTCODE:
                    for (int i = 0; i < lists[0].size(); i++) {
                        WarehouseObjectJson warehouseObjectJson = (WarehouseObjectJson) lists[0].get(i);
                        DatabaseHelper.SaveWarehouseData(backgroundRealm, warehouseObjectJson);
                        publishProgress(i + 1);
                    }

                    break;


                case GET_INVENTORY_REQUESTCODE:

                    for (int i = 0; i < lists[0].size(); i++) {
                        InventroyTypesObjectJson typesObjectJson = (InventroyTypesObjectJson) lists[0].get(i);
                        DatabaseHelper.SaveInvType(backgroundRealm, typesObjectJson);
                        publishProgress(i + 1);
                    }


                    break;


                case GET_ITEMS_DETAILS_REQUESTCODE:
                    // Any exception thrown in the loop, such as get(j) running past the end of a
                    // shorter list, ends the loop early; rows saved before it are still committed
                    // below.
                    try {
                        // i and Start_Row both advance by one per row, while j indexes the reply
                        // list from 0. For rows 10001 to 20000 with a count of 25000, j runs from
                        // 0 to 9999 and Start_Row ends at 20001. On the last page the loop stops
                        // once Start_Row passes 25000.
                        for (int i = Start_Row, j = 0; i <= Last_Row && Start_Row <= CurrentUpdatedItemCount; i++, j++, Start_Row++) {
                            ListGetItemsObjectJson item = (ListGetItemsObjectJson) lists[0].get(j);
                            ItemsControlleres.SaveItem(backgroundRealm, item);
                            // Publishes the absolute row before Start_Row is incremented, so the
                            // counter shows the row just saved.
                            publishProgress(Start_Row);
                        }
                    } catch (Exception exc) {

                    }


                    break;
                case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:
                    // Uses the same indexing as the items loop: Start_Row advances per row and j
                    // counts from 0 into the reply list.
                    for (int i = Start_Row, j = 0; i <= Last_Row && Start_Row <= CurrentUpdatedItemCount; i++, j++, Start_Row++) {
                        Tbl_ItemsAvlQty availableQty = (Tbl_ItemsAvlQty) lists[0].get(j);
                        ItemsControlleres.SaveItemAvalQuntities(backgroundRealm, availableQty);
                        publishProgress(Start_Row);
                    }

                    break;
            }

            // Commit and close happen on the worker thread, before onPostExecute runs on the main
            // thread.
            backgroundRealm.commitTransaction();
            DatabaseHelper.CloseConnection(backgroundRealm);


            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            switch (RequestCode) {
                case GET_USERS_REQUESTCODE:

                    hideProgress(GET_USERS_REQUESTCODE);
                    // The flag is cleared before the next sequence request, because RequestData
                    // itself does not set it.
                    thereIsUpdateInProgress = false;
                    errorOcurred = false;
                    // Only tables ticked by the user are marked done, so a per-table button run
                    // leaves the map unchanged.
                    if (selectedCheckboxes.containsKey(0))
                        selectedCheckboxes.put(0, true);

                    if (sequenceUpdate) {
                        if (RequestCode != -1) {
                            RequestData(getNextRequestCode());
                        }
                    }
                    break;

                case GET_WAREHOUSE_REQUESTCODE:
                    hideProgress(GET_WAREHOUSE_REQUESTCODE);
                    thereIsUpdateInProgress = false;
                    errorOcurred = false;
                    if (selectedCheckboxes.containsKey(1))
                        selectedCheckboxes.put(1, true);
                    // Rebuilds the spinner and shows the available-quantity card now that
                    // warehouses are stored.
                    loadWarehouses();
                    if (sequenceUpdate) {
                        if (RequestCode != -1) {
                            RequestData(getNextRequestCode());
                        }
                    }
                    break;


                case GET_INVENTORY_REQUESTCODE:

                    hideProgress(GET_INVENTORY_REQUESTCODE);
                    thereIsUpdateInProgress = false;
                    errorOcurred = false;
                    if (selectedCheckboxes.containsKey(2))
                        selectedCheckboxes.put(2, true);
                    if (sequenceUpdate) {
                        if (RequestCode != -1) {
                            RequestData(getNextRequestCode());
                        }
                    }
                    break;


                case GET_ITEMS_DETAILS_REQUESTCODE:

                    // With Load_Items_Times 2, pages 1 and 2 each request another page; after page
                    // 3 ItemCounter is 3, and the run ends.
                    ItemCounter++;
                    if (!(ItemCounter <= Load_Items_Times)) {
                        if (selectedCheckboxes.containsKey(3))
                            selectedCheckboxes.put(3, true);
                        hideProgress(GET_ITEMS_DETAILS_REQUESTCODE);

                        ItemCounter = 0;
                        // Resets the counters to first-page values, ready for the next full run.
                        Start_Row = 1;
                        Log.d("STRTROW", Start_Row + "END");
                        Last_Row = R_count;
                        thereIsUpdateInProgress = false;
                        errorOcurredItemsUpdate = false;

                    } else {
                        // Start_Row was already advanced by the save loop, so only the end of the
                        // range needs widening. For example, after rows 1 to 10000 the next
                        // request covers 10001 to 20000.
                        Last_Row = Last_Row + R_count;
                        Log.d("STRTROW", Start_Row + "POST");
                        RequestData(GET_ITEMS_DETAILS_REQUESTCODE);
                    }

                    break;

                case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE:

                    ItemCounter++;
                    if (!(ItemCounter <= Load_Items_Times)) {
                        // Only the final page unlocks the warehouse spinner; intermediate pages
                        // keep it locked.
                        hideProgress(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);

                        ItemCounter = 0;
                        Start_Row = 1;
                        Log.d("STRTROW", Start_Row + "END");
                        Last_Row = R_count;
                        spinnerWarehouse.setEnabled(true);
                        thereIsUpdateInProgress = false;
                        errorOcurredAvalQntyUpdate = false;


                    } else {
                        Last_Row = Last_Row + R_count;
                        Log.d("STRTROW", Start_Row + "POST");
                        RequestAvalQntData(GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE);
                    }

                    break;

            }
            // Runs after every save, including each items page. Once the sequence has no pending
            // table the activity closes; otherwise the checkboxes are made clickable again.
            if (sequenceUpdate && selectedCheckboxes.size() > 0) {//if not all requests checked, so :there are Requests not handled
                if (selectedCheckboxes.containsValue(false)) {
                    enableCheckboxes(true);
                } else {
                    finish();
                }
            }
        }
    }

    @Subscribe
    public void getSpinnerEvents(UltimateSpinnerEvent event) {

        // Choosing another warehouse resets the available-quantity bar, counter, status and
        // button. It also clears the resume flag, so the next run starts with a fresh count for
        // the new WarehouseCode.
        if (event.getSpinnerType() == UltimateSpinner.WAREHOUSE_SPINNER) {
            WarehouseCode = event.getCode();
            progBarAvlQntValue.setProgress(0);
            errorOcurredAvalQntyUpdate = false;
            tvAvlQntyDataCounter.setText("0/0");
            tvAvlQntyUpdateStatus.setVisibility(View.GONE);
            btnUpdateAvlQnty.setText(R.string.btn_update);
            llAvlQntyData.setVisibility(View.GONE);

        }
    }

}
