/*
 * Shows a bottom sheet of actions for one inventory document header: open the counting screen
 * normally or by piece, or delete the document after a confirmation dialog. The constructor keeps
 * the activity, Realm instance and user. openDocMenu builds and shows the sheet. It then drops the
 * delete item when any detail row has the same document number. A successful delete posts a
 * MainActivityEvent on the default EventBus, so any subscriber can react to the removed document.
 */
package com.quavitec.motakamelinventory.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.EventBusObjects.MainActivityEvent;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.SharedPreferenceHelper;

import io.realm.Realm;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class InvDocMenu
{

    private static final int UPDATE_CUSTOMER_ADDRESS_REQUEST_CODE = 1;
    /**
     * Serves as the parent for the sheet, dialogs and started activities, and as the source for
     * strings and the stored language preference.
     */
    private Activity mContext;
    BottomSheet bottomSheet;
    Realm realm;
    Tbl_User mUser;

    public InvDocMenu(Activity mContext, Realm realm, Tbl_User mUser)
    {
        this.mContext = mContext;
        // This changes the default locale for the whole process. openDocMenu replaces it each
        // time the menu opens.
        Locale.setDefault(Locale.US);
        this.realm = realm;
        this.mUser = mUser;
    }

    public void openDocMenu(final Tbl_INV_Machine_Mst invDoc)
    {
        // The default locale comes from the stored language preference, with "en" used when none
        // is stored, so the sheet and dialog strings follow it.
        Locale.setDefault(new Locale(SharedPreferenceHelper.getSharedPreferenceString(mContext, SharedPreferenceHelper.LANGUAGE_KEY, "en")));
        // The title is the document-title string with the document number appended. The switch
        // below compares which against menu item ids, so each case matches one item of the sheet's
        // menu resource.
        bottomSheet = new BottomSheet.Builder(mContext).icon(R.drawable.ic_doc_title).title(mContext.getString(R.string.menu_Doc_title) + invDoc.getDoc_No()).sheet(R.menu.bottomsheet_menu).listener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                switch (which)
                {
                    case R.id.bsInventory:
                        // Both counting options pass the document number under the "docNo" extra.
                        // The by-piece option also adds "ByPiece" set to true.
                        Intent intent = new Intent(mContext, InventoryActivity.class);
                        intent.putExtra("docNo", invDoc.getDoc_No());
                        mContext.startActivity(intent);
                        break;

                    case R.id.bsInventoryByPiece:
                        intent = new Intent(mContext, InventoryActivity.class);
                        intent.putExtra("docNo", invDoc.getDoc_No());
                        intent.putExtra("ByPiece",true);
                        mContext.startActivity(intent);
                        break;

                    case R.id.bsDeleteDoc:
                        // The layout is inflated with no parent because the AlertDialog hosts it.
                        // Title and message both show the document's Inv_Details text in
                        // parentheses.
                        final View dialogView = mContext.getLayoutInflater().inflate(R.layout.dialog_confirm_update_layout, null);
                        final TextView txtDialogTitle = dialogView.findViewById(R.id.txtDialogTitle);
                        final TextView txtDialogMsg = dialogView.findViewById(R.id.txtDialogMsg);
                        txtDialogTitle.setText(mContext.getString(R.string.msg_titl_delete_doc) + " ( " + invDoc.getInv_Details() + " ) ");
                        txtDialogMsg.setText(mContext.getString(R.string.dlg_msg_confirm_delete) + " " + mContext.getString(R.string.lbl_doc_no) + " ( " + invDoc.getInv_Details() + " ) ");

                        final Button confirmButton = dialogView.findViewById(R.id.btn_confirm);
                        final Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
                        confirmButton.setText(R.string.btn_delete);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setView(dialogView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        confirmButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Doc_No is cast to int for the controller. The event is posted
                                // only when the delete reports true, and the dialog closes whether
                                // or not it succeeded.
                                if (InventoryControllers.DeleteInvDocument(realm, (int) invDoc.getDoc_No()))
                                {
                                    EventBus.getDefault().post(new MainActivityEvent());
                                }
                                alertDialog.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Cancel only closes the dialog, so nothing in Realm changes.
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        break;
                }
            }
        }).show();

        // Documents that already have detail lines cannot be deleted
        if (InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", Long.valueOf(invDoc.getDoc_No())).findAll().size() > 0)
        {
            // This runs after show(), so it edits the menu of the sheet already built, using the
            // same id the delete case matches.
            bottomSheet.getMenu().removeItem(R.id.bsDeleteDoc);
        }

    }


    /**
     * Bounds are inclusive: (90, 180) gives true, while (91, 0) or (0, -181) gives false.
     */
    private boolean isValidLatLng(double latitude, double longitude)
    {
        if (((latitude < -90) || (latitude > 90)) || ((longitude < -180) || (longitude > 180)))
        {
            return false;
        } else
        {
            return true;
        }
    }


}
