/*
 * Lets the user create a new inventory document header. onCreate registers with EventBus, looks up
 * views, fills the two spinners, then puts the next document number and the machine id from the
 * Realm-backed controllers into place. Spinner choices arrive as UltimateSpinnerEvent and set the
 * warehouse and inventory type codes. The save button reads the annual checkbox, validates the
 * form, builds a Tbl_INV_Machine_Mst, saves it and finishes the activity. The EventBus
 * registration made in onCreate is matched by the unregister in onDestroy.
 */
package com.quavitec.motakamelinventory.Operations;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.EventBusObjects.UltimateSpinnerEvent;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.UltimateSpinner;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenDocActivity extends BaseActivity
{

    EditText edDocNum, edDocDesc;
    CheckBox chkBxAnnualInve;
    FloatingActionButton fabSaveMachinMst;
    UltimateSpinner spinnerWarehouse, spinnerInvetype;
    RealmResults<Tbl_Warehouse> warehouseList;
    RealmResults<Tbl_InventoryTypes> invTypesList;
    /**
     * Starts empty, so validation fails until a warehouse is chosen.
     */
    private String WarehouseCode = "";
    /**
     * Starts at "1", so the type check passes even when the user never touches the type spinner.
     */
    private String InvTypetCode= "1";
    /**
     * Recomputed on every save click from the checkbox: 1 when checked, 0 otherwise.
     */
    private int annualInv = 0;
    /**
     * Held as text after being read from settings, and parsed back to int when the header is
     * built.
     */
    private String MachineId;
    TextView tvWarehousLabel,tvInvTypeLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_doc);
        // Registering here lets getSpinnerEvents receive the selections made on this screen.
        EventBus.getDefault().register(this);

        DefineToolbar(getString(R.string.titl_open_doc), false);

        // Must run before InitSpinners and getDocNum, which use the view fields it assigns;
        // otherwise those fields are still null.
        DefineViews();

        InitSpinners();

        setOnClickListners();

        getDocNum();

    }

    private void setOnClickListners()
    {
        fabSaveMachinMst.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Called before the header is built, whose iDate and iTime come from formattedDate
                // and formattedTime.
                GetCurrentDateTime();
                if (chkBxAnnualInve.isChecked())
                {
                    annualInv = 1;
                } else
                {
                    annualInv = 0;
                }

                if (CheckValidation())
                {
                    Tbl_INV_Machine_Mst docHeader = new Tbl_INV_Machine_Mst();
                    // parseInt throws NumberFormatException if any of these texts is not a plain
                    // integer. This applies to the codes, user id and machine id; CheckValidation
                    // has already refused a document number that is not one.
                    docHeader.setDoc_No(Integer.parseInt(edDocNum.getText().toString()));
                    docHeader.setInv_Type(Integer.parseInt(InvTypetCode));
                    docHeader.setW_CODE(Integer.parseInt(WarehouseCode));
                    docHeader.setANNUAL(annualInv);
                    docHeader.setUser_Id(Integer.parseInt(mUser.getUser_ID()));
                    docHeader.setInv_Details(edDocDesc.getText().toString());
                    docHeader.setMachine_Id(Integer.parseInt(MachineId));
                    // A new header is stored with Posted set to 0.
                    docHeader.setPosted(0);
                    docHeader.setiDate(formattedDate);
                    docHeader.setiTime(formattedTime);

                    // The activity finishes only after a save. When validation fails it stays open
                    // with the error shown.
                    InventoryControllers.SaveInvMachineMaster(realm, docHeader);
                    finish();
                }
            }
        });
    }

    private boolean CheckValidation()
    {
        // Checks run in order: document number, description, warehouse, type. The first failure
        // stops the rest. Only an exactly empty description fails, so spaces pass.
        try
        {
            // "007" passes as 7, while "12a" or an empty field throws and fails the check.
            Integer.parseInt(edDocNum.getText().toString());
            edDocNum.setError(null);
        }
        catch (NumberFormatException e)
        {
            edDocNum.requestFocus();
            edDocNum.setError(getString(R.string.tbl_header_doc_no));
            return false;
        }
        if (edDocDesc.getText().toString().equalsIgnoreCase(""))
        {
            edDocDesc.requestFocus();
            edDocDesc.setError(getString(R.string.msg_err_ed_doc_desc));
            return false;
        }
        else
        {
        edDocDesc.setError(null);
        }
        // Both "" and "0" count as no warehouse chosen.
        if (WarehouseCode.equalsIgnoreCase("") || WarehouseCode.equalsIgnoreCase("0"))
        {
            tvWarehousLabel.requestFocus();
            tvWarehousLabel.setError("You should choose warehouse");
            // Opens the spinner's dropdown so the user is led straight to the missing choice.
            spinnerWarehouse.getSpinner().performClick();
            return false;
        }
        else
        {
            tvWarehousLabel.setError(null);
        }
        if (InvTypetCode.equalsIgnoreCase("") || InvTypetCode.equalsIgnoreCase("0"))
        {
            tvInvTypeLabel.requestFocus();
            tvInvTypeLabel.setError("You should choose invtype");
            spinnerInvetype.getSpinner().performClick();
            return false;
        }
        else
        {
            tvInvTypeLabel.setError(null);
        }
        return true;
    }

    private void getDocNum()
    {
        // The proposed number goes into an editable field, so the user may change it, and
        // CheckValidation parses it again on save.
        edDocNum.setText(String.valueOf(InventoryControllers.GetNewDocCode(realm)));
        MachineId = String.valueOf(SettingsControllers.getSettings(realm).getMachine_Id());
    }



    private void InitSpinners()
    {
        // Both lists are copied into raw ArrayLists, because DefineSpinner is given lists rather
        // than RealmResults.
        warehouseList = DatabaseHelper.getWarehouses(realm);
        invTypesList = DatabaseHelper.getInvTypes(realm);

        ArrayList warehouseList_ = new ArrayList<Tbl_Warehouse>(warehouseList);
        // The spinner types must match the cases in getSpinnerEvents, or selections are
        // ignored.
        spinnerWarehouse.DefineSpinner(warehouseList_, UltimateSpinner.WAREHOUSE_SPINNER);
        ArrayList invList = new ArrayList<Tbl_InventoryTypes>(invTypesList);
        spinnerInvetype.DefineSpinner(invList,UltimateSpinner.INV_TYPE_SPINNER);

    }

    private void DefineViews()
    {
        spinnerWarehouse=findViewById(R.id.spWarehouse);
        spinnerInvetype=findViewById(R.id.spInv);
        edDocNum = findViewById(R.id.edDocNo);
        edDocDesc = findViewById(R.id.edDocDesc);
        chkBxAnnualInve = findViewById(R.id.chkBxAnnualInve);
        fabSaveMachinMst=findViewById(R.id.fabSaveMachinMst);
        tvWarehousLabel=findViewById(R.id.tvSpWarehousLabel);
        tvInvTypeLabel=findViewById(R.id.tvSpInvtypeLabel);
    }

    @Subscribe
    public void getSpinnerEvents(UltimateSpinnerEvent spinnerEvent)
    {
        // WAREHOUSE_SPINNER sets the warehouse code and INV_TYPE_SPINNER the inventory type.
        // Choosing either also clears its label error. Other types are ignored.
        switch (spinnerEvent.getSpinnerType())
        {
            case UltimateSpinner.WAREHOUSE_SPINNER:
                tvWarehousLabel.setError(null);
                WarehouseCode = spinnerEvent.getCode();
                break;
            case UltimateSpinner.INV_TYPE_SPINNER:
                tvInvTypeLabel.setError(null);
                InvTypetCode=spinnerEvent.getCode();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering releases the EventBus hold on this activity and stops spinner events from
        // reaching it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
