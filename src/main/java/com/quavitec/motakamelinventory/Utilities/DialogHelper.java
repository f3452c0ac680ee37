/*
 * Builds the app's custom dialogs on one Dialog subclass: a colored message box with copy and
 * close buttons, a server settings form, an editor for one counted inventory item with a delete
 * confirmation, and a connection-check screen. Each builder requests no title, sets its layout and
 * sizes the window through SetFullWidth, but does not call show(); only ConfirmDelete shows its
 * own AlertDialog. The edit dialog's buttons and text watchers share the quant and sQuant fields.
 * Its update button checks their sum before saving the parsed field values through
 * InventoryControllers and posting an EditItemEvent on the default EventBus.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.EventBusObjects.EditItemEvent;
import com.quavitec.motakamelinventory.R;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper extends Dialog {
    /**
     * Quantity and sub-quantity last read by the edit dialog's buttons and watchers. They start at
     * 0, and as instance fields they keep their values if the same object builds the editor again.
     */
    double quant = 0;
    double sQuant = 0;
    /**
     * Color codes for ShowErrorDialog; getColor maps each to a color resource and any other value
     * to colorPrimary.
     */
    public static final int MSG_DEFAULT = 0, MSG_ERROR = 1, MSG_SUCCESS = 2, MSG_INFO = 3, MSG_WARNING = 4;
    /**
     * Used for resource lookups, toasts, the clipboard and the AlertDialog built in ConfirmDelete.
     */
    Context context;

    private String mServerURL;

    public DialogHelper(Context context) {
        super(context);
        this.context = context;
    }

    public DialogHelper(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Applies cancel behaviour and window size. The current window attributes are copied first, so
     * only height, width, dim amount and gravity change. The dim is always 0.8 and the window is
     * always centered. Passing false for cancelable makes the dialog ignore both the back key and
     * touches outside it.
     */
    public void SetFullWidth(Boolean fullHeight, Boolean FullWidth, boolean cancelable) {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        if (fullHeight)
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        else
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (FullWidth)
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        else
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.dimAmount = 0.8f;
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);
    }

    public void ShowErrorDialog(final String ErrorMessage, int colorType) {
        // Any exception raised while building the dialog is caught below and ignored, so no
        // Exception escapes this method.
        try {

            // requestWindowFeature must run before setContentView, because Android rejects feature
            // requests once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.error_dialog);
            // The window gets fresh default attributes with dim 0.5. SetFullWidth below copies
            // them and sets dim to 0.8, so 0.8 is the value that remains.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.dimAmount = 0.5f;
            getWindow().setAttributes(wmlp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full width, wrapped height, and no dismissal by back key or outside touch, so the
            // user closes it through btnClose.
            SetFullWidth(false, true, false);
            ImageView btnCopy, btnClose;
            btnCopy = findViewById(R.id.btn_copy);
            btnClose = findViewById(R.id.btn_close);
            RelativeLayout header = findViewById(R.id.rl_header);
            // colorType picks the header color through getColor; for example, MSG_ERROR gives
            // colorDanger.
            header.setBackgroundColor(getColor(colorType));
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty message leaves the clipboard untouched. A failure while copying is
                    // ignored, and then no toast appears.
                    if (ErrorMessage.length() > 0) {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", ErrorMessage);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, R.string.msg_info_copied, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
            TextView errorMsg = findViewById(R.id.error_msg);
            errorMsg.setText(ErrorMessage);
        } catch (Exception e) {
        }

    }

    /**
     * Looks the color up through context resources. Unknown codes, such as 5, fall back to
     * colorPrimary.
     */
    private int getColor(int i) {
        switch (i) {
            case MSG_ERROR:
                return context.getResources().getColor(R.color.colorDanger);
            case MSG_DEFAULT:
                return context.getResources().getColor(R.color.colorDefault);
            case MSG_SUCCESS:
                return context.getResources().getColor(R.color.colorSuccess);
            case MSG_INFO:
                return context.getResources().getColor(R.color.colorInfo);
            case MSG_WARNING:
                return context.getResources().getColor(R.color.colorWarning);
            default:
                return context.getResources().getColor(R.color.colorPrimary);
        }
    }


    /**
     * Lets the user edit the server address, machine id and version, prefilled from the stored
     * settings. Back key and outside touches are disabled, and the cancel button also refuses to
     * close while either field is empty, so saving is the only way out of an unconfigured state.
     */
    public void setServerUrlSettingsDialog(final Realm realm) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_server_settings_layout);
        SetFullWidth(false, true, false);
        final EditText edServerUrl, edMachineId;
        edServerUrl = findViewById(R.id.server_url);
        edMachineId = findViewById(R.id.ed_machine_id);
        final RadioGroup radioGroupVersion = findViewById(R.id.radioGroudVersion);
        Button btnConfirm, btnCancel, btnCheckServer;
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCheckServer = findViewById(R.id.btnCheck);
        // Without stored settings the text fields stay as the layout defines them, and the first
        // version option is checked.
        Tbl_Settings settings = DatabaseHelper.getSettings(realm);
        if (settings != null) {
            edServerUrl.setText(settings.getServer_IP());
            edMachineId.setText(settings.getMachine_Id() + "");
            // Stored versions 5, 6 and 7 select the first, second and third radio child by
            // position; any other value selects the first.
            if (settings.getVersionNo() == 5)
                radioGroupVersion.check(radioGroupVersion.getChildAt(0).getId());
            else if (settings.getVersionNo() == 6)
                radioGroupVersion.check(radioGroupVersion.getChildAt(1).getId());
            else if (settings.getVersionNo() == 7)
                radioGroupVersion.check(radioGroupVersion.getChildAt(2).getId());
            else
                radioGroupVersion.check(radioGroupVersion.getChildAt(0).getId());
        } else {
            radioGroupVersion.check(radioGroupVersion.getChildAt(0).getId());
        }
        btnCheckServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServerURL = edServerUrl.getText().toString().trim();
                if (!edServerUrl.getText().toString().startsWith("http://") && !edServerUrl.getText().toString().startsWith("https://"))
                    mServerURL = "http://" + mServerURL;
                CheckServerTask checkServerTask = new CheckServerTask(context, mServerURL);
                checkServerTask.execute(mServerURL);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edServerUrl.getText().toString().equalsIgnoreCase("") && !edMachineId.getText().toString().equalsIgnoreCase("")) {
                    int selectedId = radioGroupVersion.getCheckedRadioButtonId();
                    // The confirm reads the checked option by id: rdbtnV5 gives 5, rdbtnV6 gives
                    // 6, and anything else, including no selection (-1), gives 7.
                    String version = "7";//default
                    switch (selectedId) {
                        case R.id.rdbtnV5:
                            version = "5";
                            break;
                        case R.id.rdbtnV6:
                            version = "6";
                            break;
                        default:
                            break;
                    }
                    SettingsControllers.setServerUrl(realm, edServerUrl.getText().toString().trim(), edMachineId.getText().toString(), version);
                    DialogHelper.this.dismiss();
                } else
                    Toast.makeText(context, R.string.msg_err_Server, Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog only when both fields already hold text; otherwise it
                // shows the same error as confirm.
                if (edServerUrl.getText().toString().equalsIgnoreCase("") || edMachineId.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.msg_err_Server, Toast.LENGTH_SHORT).show();
                } else {
                    DialogHelper.this.dismiss();
                }
            }
        });


    }

    /**
     * Fills the item editor from the given record and wires its controls. Update saves the parsed
     * quantity and sub-quantity fields. Delete opens a confirmation for this item or for all items
     * and closes the editor at once. Unlike the other dialogs, this one can be cancelled by the
     * back key or an outside touch.
     */
    public void editInventoriedItemDialog(final Realm realm, final Tbl_INV_Machine_Dtl inv_machine_dtl) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_editing_layout);
        SetFullWidth(false, true, true);
        TextView tvHeader;
        final EditText edItemNo, edItemUnit, edItemName, edInvItemQunt, edInvItem_S_Qunt;
        CircleButton increment_Qtyitem_btn, decrement_Qtyitem_btn, increment_S_Qtyitem_btn, decrement_S_Qtyitem_btn;
        Button updateItem_btn, DeleteAll_btn, DeleteItem_btn;
        tvHeader = findViewById(R.id.tvHeader);
        edItemNo = findViewById(R.id.edItemNo);
        edItemUnit = findViewById(R.id.edItemUnit);
        edItemName = findViewById(R.id.edItemName);
        edInvItemQunt = findViewById(R.id.edInvItemQunt);
        edInvItem_S_Qunt = findViewById(R.id.edInvItem_S_Qunt);
        increment_Qtyitem_btn = findViewById(R.id.iv_increment_value);
        decrement_Qtyitem_btn = findViewById(R.id.iv_decrement_value);

        increment_S_Qtyitem_btn = findViewById(R.id.iv_increment_S_value);
        decrement_S_Qtyitem_btn = findViewById(R.id.iv_decrement_S_value);

        updateItem_btn = findViewById(R.id.btn_update);
        DeleteAll_btn = findViewById(R.id.btn_delete_all);
        DeleteItem_btn = findViewById(R.id.btn_delete_record);
        // With a null record the fields keep their layout text, and quant and sQuant keep their
        // previous values.
        if (inv_machine_dtl != null) {

            tvHeader.setText(tvHeader.getText().toString() + " " + inv_machine_dtl.getI_NAME());
            edItemName.setText(inv_machine_dtl.getI_NAME());
            edItemNo.setText(inv_machine_dtl.getI_CODE());
            edItemUnit.setText(inv_machine_dtl.getI_Unit());
            edInvItemQunt.setText(inv_machine_dtl.getiQty().toString());
            edInvItem_S_Qunt.setText(inv_machine_dtl.getI_SQty().toString());
            // Seeding the shared fields lets the update check pass for a record that already has a
            // quantity, even before any control is touched.
            sQuant = inv_machine_dtl.getI_SQty();
            quant = inv_machine_dtl.getiQty();
        }

        // The sub-quantity controls are enabled only when P_Size is above 1. A P_Size of exactly 1
        // disables them. Any other value, or no record, leaves the controls as the layout defines
        // them.
        if (inv_machine_dtl != null && inv_machine_dtl.getP_Size() > 1) {
            edInvItem_S_Qunt.setEnabled(true);
            decrement_S_Qtyitem_btn.setEnabled(true);
            increment_S_Qtyitem_btn.setEnabled(true);
        } else if (inv_machine_dtl != null && inv_machine_dtl.getP_Size() == 1) {
            edInvItem_S_Qunt.setEnabled(false);
            decrement_S_Qtyitem_btn.setEnabled(false);
            increment_S_Qtyitem_btn.setEnabled(false);
        }

        updateItem_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The check uses the tracked quant and sQuant, but the saved values are parsed
                // afresh from the fields, where a lone "." or "-" becomes 0. When both are 0, the
                // dialog stays open, focuses the quantity field and asks for a quantity.
                if (sQuant + quant > 0) {
                    InventoryControllers.UpdateQuantity(realm, inv_machine_dtl, parseQuantity(edInvItemQunt), parseQuantity(edInvItem_S_Qunt));
                    EventBus.getDefault().post(new EditItemEvent());
                    DialogHelper.this.dismiss();
                } else {
                    edInvItemQunt.requestFocus();
                    Toast.makeText(context, R.string.msg_err_enter_quantity, Toast.LENGTH_SHORT).show();
                }


            }
        });

        DeleteItem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is a separate AlertDialog on context, so it stays on screen
                // after this editor is dismissed on the next line. The deletion runs only if the
                // user confirms there.
                ConfirmDelete(context.getString(R.string.dlg_titl_deleting),
                        context.getString(R.string.dlg_msg_confirm_delete) + " - " + inv_machine_dtl.getI_NAME(),
                        0, inv_machine_dtl);
                DialogHelper.this.dismiss();
            }
        });

        DeleteAll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 deletes all items, and the current record is still passed to the
                // controller.
                ConfirmDelete(context.getString(R.string.dlg_titl_deleting),
                        context.getString(R.string.dlg_msg_txt_delete_all),
                        1, inv_machine_dtl);
                DialogHelper.this.dismiss();

            }
        });


        increment_Qtyitem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each step re-parses the field first, so typed edits count: "2.5" becomes 3.5.
                // Whole numbers show with a decimal, so 2 becomes "3.0".
                quant = parseQuantity(edInvItemQunt);
                quant = quant + 1;
                edInvItemQunt.setText("" + quant);
            }
        });

        decrement_Qtyitem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quant = parseQuantity(edInvItemQunt);
                // Values below 1 are left unchanged, so the button never makes the quantity
                // negative: 0.5 stays 0.5.
                if (quant >= 1) {
                    quant = quant - 1;
                    edInvItemQunt.setText("" + quant);
                }

            }
        });

        increment_S_Qtyitem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sQuant = parseQuantity(edInvItem_S_Qunt);
                // There is no P_Size cap here; the field's watcher checks the new text as soon as
                // setText fires it.
                sQuant = sQuant + 1;

                edInvItem_S_Qunt.setText("" + sQuant);
            }
        });
        decrement_S_Qtyitem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sQuant = parseQuantity(edInvItem_S_Qunt);
                if (sQuant >= 1) {
                    sQuant = sQuant - 1;
                    edInvItem_S_Qunt.setText("" + sQuant);
                }

            }
        });

        edInvItemQunt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is reset to "0". That setText fires this watcher again, which
                // then takes the non-empty branch. A lone "." or "-" being typed counts as 0 too,
                // but stays in the field.
                if (!editable.toString().equalsIgnoreCase("")) {
                    quant = parseQuantity(edInvItemQunt);
                } else {
                    edInvItemQunt.setText("0");
                    quant = Double.parseDouble(edInvItemQunt.getText().toString());
                }
            }
        });
        edInvItem_S_Qunt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("")) {
                    double sub_quantity;
                    try {
                        sub_quantity = Double.parseDouble(editable.toString());
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" being typed counts as 0, as an empty field does.
                        sQuant = 0;
                        return;
                    }
                    // When P_Size is 1 or less, or there is no record, a typed value is not copied
                    // into sQuant.
                    if (inv_machine_dtl != null && inv_machine_dtl.getP_Size() > 1) {
                        // The largest sub-quantity allowed is P_Size - 1. With P_Size 12, a value
                        // of 11 is kept. A value of 12 shows the toast and restores the record's
                        // stored sub-quantity, and that restored text passes through this watcher
                        // again.
                        if (sub_quantity <= (inv_machine_dtl.getP_Size() - 1)) {
                            sQuant = Double.parseDouble(edInvItem_S_Qunt.getText().toString());
                        } else {
                            Toast.makeText(context, "must be less than" + inv_machine_dtl.getP_Size(), Toast.LENGTH_SHORT).show();
                            edInvItem_S_Qunt.setText(inv_machine_dtl.getI_SQty().toString());
                        }
                    }
                } else {
                    edInvItem_S_Qunt.setText("0");
                    sQuant = Double.parseDouble(edInvItem_S_Qunt.getText().toString());
                }
            }
        });
    }


    /**
     * Confirmation dialog for deleting. With deleteMode = 0 it deletes the given item; with deleteMode = 1 it
     * deletes all items. Deletion goes through BaseActivity.realm, not the Realm passed to the
     * edit dialog.
     */
    private void ConfirmDelete(String Title, String Message, final int deleteMode, final Tbl_INV_Machine_Dtl inv_machine_dtl) {

        // Inflated without a parent because the AlertDialog receives the view through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_update_layout, null);
        TextView tvDialogTitle, tvDialogMsg;
        tvDialogTitle = dialogView.findViewById(R.id.txtDialogTitle);
        tvDialogMsg = dialogView.findViewById(R.id.txtDialogMsg);
        tvDialogTitle.setText(Title);
        tvDialogMsg.setText(Message);
        Button btn_confirm, btnCancel;
        btn_confirm = dialogView.findViewById(R.id.btn_confirm);
        btnCancel = dialogView.findViewById(R.id.btn_cancel);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(dialogView);
        // Created before the listeners so both buttons can dismiss this same instance.
        final AlertDialog confirmDialog = alert.create();

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 deletes the single item, 1 deletes all items
                switch (deleteMode) {
                    case 0:
                        InventoryControllers.DeleteItem(BaseActivity.realm, inv_machine_dtl);
                        EventBus.getDefault().post(new EditItemEvent());
                        break;
                    case 1:
                        InventoryControllers.DeleteAllItem(BaseActivity.realm, inv_machine_dtl);
                        EventBus.getDefault().post(new EditItemEvent());
                        break;
                    default:
                        confirmDialog.dismiss();
                        break;
                }

                // Every path, including an unknown mode that deletes nothing, ends by closing the
                // confirmation.
                confirmDialog.dismiss();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();

    }

    /**
     * Shows only the check_connection layout. Neither the back key nor an outside touch closes it,
     * so it stays until code dismisses it.
     */
    public void checkServerDialog() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.check_connection);
        SetFullWidth(false, true, false);
        this.setCanceledOnTouchOutside(false);


    }

    /**
     * The field's quantity for the edit dialog's buttons and quantity watcher. A lone "." or "-"
     * being typed counts as 0.
     */
    private static double parseQuantity(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
