/*
 * Records inventory counts for one stock document. The user finds an item by barcode or item code,
 * which can be typed, picked on a search screen, read by a hardware scanner or read by the camera
 * through ZXing. The item's details are shown, and a detail line with whole-pack and small-unit
 * quantities is saved through InventoryControllers. onCreate reads the document number and a
 * by-piece flag from the launching intent, binds views and listeners, and applies settings that
 * decide which input controls appear. Every lookup path ends in SearchItems, which fills the form
 * from getItemDetails. In quantity mode the save button calls SaveItemInvDetail; in by-piece mode
 * each scan is saved at once as one unit and appended to a table whose fixed header is kept
 * width-aligned with the body.
 */
package com.quavitec.motakamelinventory.Operations;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.CaptureActivityAnyOrientation;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.InputFilterMinMax;
import com.quavitec.motakamelinventory.Utilities.TableTextView;

import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements OnDateSetListener so the expiry-date field can hand this activity straight to
 * DatePickerDialog, and onDateSet then recomputes the counted and available quantities for the
 * picked date.
 */
public class InventoryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Built in onCreate with this activity; ScanBarcodeByCamera configures and launches it, and
     * the scan comes back through the non-search branch of onActivityResult.
     */
    IntentIntegrator scanIntegrator;

    EditText edBarcode, edMenuSearch;
    EditText edScannedBarcode;
    EditText edItemNo, edItemName, edItemUnit, edItemExpireDate, edItemBatchNo, edAvlQnty, edPrevInv, edQuantity, edItemSQuantity;
    TextView tvStartCameraScanner, tvStartScanner;
    ImageView ivSearchItems, ivClearDate;
    Button btnSave;
    private Button btnClear;
    RelativeLayout tiExDate, DataLayout;
    ProgressDialog progressDialog;
    LinearLayout llContainer, llTotalInveCards;
    /**
     * Set from the ByPiece intent extra. When true, every found item is saved at once as one whole
     * unit and listed in the table. When false, the user types quantities and presses save.
     */
    boolean isPieceInv = false;
    private static final int SEARCH_ACTIVITY_REQUEST_CODE = 1;

    /**
     * Next record number for this document, fetched just before each save and narrowed to int when
     * written to the detail line.
     */
    private long RecNo;
    private int GroupNo;
    /**
     * Records-per-group setting read in ApplySavedParameters and handed to
     * InventoryControllers.GetGroupNo each time a line is saved.
     */
    private int GroupSize;
    /**
     * Item found by the last successful SearchItems call; saving, opening the date picker and
     * clearing the date all read it, so an item must be found before those actions.
     */
    private Tbl_Items scannedItem;
    /**
     * Paging counters touched only by the scroll listener: when the body scroll hits bottom,
     * StartIndex points past the rows shown and Size is how many remain out of ResultSize, capped
     * at PageSize.
     */
    int ResultSize = 50;
    int StartIndex = 0;
    int Size = 0;
    int PageSize = 30;
    private DisplayMetrics displayMetrics;

    /**
     * Codes from the settings row: reader types 1 to 3 show the hidden scanned-barcode field, and
     * type 2 also switches that field to a text watcher; manual mode 1 shows the search field and
     * other non-zero values show the typed barcode field.
     */
    int barcodeReaderType, useManualInv;
    /**
     * Detail lines of this document loaded by GetItems; AddTableDataRows reads rows from it by
     * index, and the scroll listener does nothing while it is null or empty.
     */
    RealmResults<Tbl_INV_Machine_Dtl> itmesLists;

    private int Screenwidth;
    /**
     * Fixed header row outside the vertical scroll; SetHeaderWidth copies cell widths into it from
     * the first row of mTableLayout so the columns line up while the body scrolls.
     */
    TableRow mRowHeader;
    ScrollView mScrollView;
    TableLayout mTableLayout;
    ProgressBar progressBar;
    TextInputLayout tiBatch;
    TextView ErrorMsg;
    /**
     * Header and body sit in separate horizontal scroll views; the listener added in
     * AddTableDataRows copies the body's scrollX into the header.
     */
    HorizontalScrollView HeaderHorizontalScroll;
    HorizontalScrollView BodyHorizontalScroll;
    Context context;
    /**
     * Document master row matching DocNO; its warehouse code, machine id and posted status are
     * read on every save and every available-quantity lookup.
     */
    Tbl_INV_Machine_Mst CurrenDoc;

    String DocNO;
    private boolean firsttime = true;

    /**
     * The order of these steps matters. isPieceInv must be read before DefineViews, which picks
     * the table or the card layout from it. In by-piece mode the screen width must be measured
     * before InsertItemsToTable, because SetTableWidth compares the table against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        context = this;
        scanIntegrator = new IntentIntegrator(this);

        // The docNo extra must be present and numeric, because DocNO is parsed with
        // Integer.parseInt here and again in every query and save.
        DocNO = getIntent().getExtras().get("docNo").toString();
        DefineToolbar(getString(R.string.titl_bar_doc_no) + "  " + DocNO, false);
        isPieceInv = getIntent().getBooleanExtra("ByPiece", false);
        DefineViews();
        getDocumentDetails(Integer.parseInt(DocNO));
        SetOnClickListener();
        ApplySavedParameters();
        if (isPieceInv) {
            getScreenWidth();
            SetScrollViewListner();
            InsertItemsToTable();
        }
    }

    /**
     * Takes the first document whose Doc_No equals docNo. Also sets VersionNo from settings, which
     * decides in getItemDetails whether items sharing a code are narrowed by their unit flags.
     */
    void getDocumentDetails(int docNo) {
        CurrenDoc = InventoryControllers.getInvDocs(realm).where().equalTo("Doc_No", docNo).findFirst();
        // When no settings row exists, VersionNo keeps whatever value it already had.
        if (DatabaseHelper.getSettings(realm) != null)
            VersionNo = String.valueOf(DatabaseHelper.getSettings(realm).getVersionNo());
    }

    void ApplySavedParameters() {
        GroupSize = SettingsControllers.getSettings(realm).getGroupRecords();
        Tbl_Settings setting = SettingsControllers.getSettings(realm);
        barcodeReaderType = setting.getBarcode_reader_type();
        useManualInv = setting.getUse_manual_Inv();
        // Reader types 1, 2 and 3 all need the scanned-barcode field that input arrives in. Only
        // type 3 swaps the scanner button for the camera button.
        if ((barcodeReaderType == 1) || (barcodeReaderType == 2) || (barcodeReaderType == 3)) {

            edScannedBarcode.setVisibility(View.VISIBLE);
            if (barcodeReaderType == 3) {
                tvStartCameraScanner.setVisibility(View.VISIBLE);
                tvStartScanner.setVisibility(View.GONE);
            } else {
                tvStartCameraScanner.setVisibility(View.GONE);
                tvStartScanner.setVisibility(View.VISIBLE);
            }
        } else {
            edScannedBarcode.setVisibility(View.GONE);
            tvStartCameraScanner.setVisibility(View.GONE);
            tvStartScanner.setVisibility(View.GONE);
        }
        // Manual mode 0 hides every manual control, 1 shows only the field that opens the search
        // screen, and any other non-zero value shows the typed barcode field with its search icon.
        if (useManualInv != 0) {
            if (useManualInv == 1) {
                edMenuSearch.setVisibility(View.VISIBLE);
                edBarcode.setVisibility(View.GONE);
                ivSearchItems.setVisibility(View.GONE);
            } else {
                edMenuSearch.setVisibility(View.GONE);
                edBarcode.setVisibility(View.VISIBLE);
                ivSearchItems.setVisibility(View.VISIBLE);
            }
        } else {
            edMenuSearch.setVisibility(View.GONE);
            edBarcode.setVisibility(View.GONE);
            ivSearchItems.setVisibility(View.GONE);
        }
    }

    void SetOnClickListener() {
        //_________________________________________________________for Manual entry_________________________________________________________
        edBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
                // The keyboard's search action is routed through the icon's click, so typed and
                // tapped lookups share one path into SearchItems.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ivSearchItems.performClick();
                    return true;
                }
                return false;
            }
        });
        //_________________________________________________________for Search_________________________________________________________
        edMenuSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invSrch false asks the search screen to return a chosen code; onActivityResult
                // receives it under the same request code and passes it to SearchItems.
                Intent searchIntent = new Intent(InventoryActivity.this, SearchItemActivity.class);
                searchIntent.putExtra("invSrch", false);// Source Activity is Inventory
                searchIntent.putExtra("docNo", DocNO);
                startActivityForResult(searchIntent, SEARCH_ACTIVITY_REQUEST_CODE);
            }
        });
//_________________________________________________________for Scan by Camera_________________________________________________________
        tvStartCameraScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanBarcodeByCamera();
            }
        });

//_________________________________________________________for Scan by Bluetooth Scanner_________________________________________________________
        tvStartScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the scanned-barcode field so the next hardware scan lands there,
                // and the form is emptied first so old details are not mixed with the new item.
                edScannedBarcode.requestFocus();
                ClearAll();
                tvStartScanner.setText(getString(R.string.tv_ready_scan));
            }
        });

//___________________________check for saved data to avoid blank save_________________________________
        edQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Quantity typed while no item is loaded is wiped at once, and focus goes back to
                // the scanner field.
                if (edQuantity.getText().toString().length() > 0 && edItemNo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(InventoryActivity.this, R.string.msg_err_scan_item, Toast.LENGTH_SHORT).show();
                    edQuantity.setText("");
                    edScannedBarcode.requestFocus();
                }
            }
        });
        edQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key or the soft Done action both save; returning false leaves
                // the default editor handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) btnSave.performClick();
                return false;
            }
        });
        edQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quantity field switches the scanner label to not ready, since
                // keystrokes now go into the quantity.
                tvStartScanner.setText(getString(R.string.tv_not_ready_scan));
            }
        });

//___________________________save data_________________________________
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Qty and S_Qty are whole packs and small units; SaveItemInvDetail stores them as
                // iQty and I_SQty.
                Double Qty = 0.0;
                // Empty fields, or a lone "." being typed, count as 0. A row is saved only when Qty
                // plus S_Qty is above 0.
                if (!edQuantity.getText().toString().trim().equalsIgnoreCase(""))
                    try {
                        Qty = Double.parseDouble(edQuantity.getText().toString());
                    } catch (NumberFormatException e) { }
                Double S_Qty = 0.0;
                if (!edItemSQuantity.getText().toString().equalsIgnoreCase(""))
                    S_Qty = Double.parseDouble(edItemSQuantity.getText().toString());

                // As the quantity field's watcher does, a save with no item loaded is refused.
                if (edItemNo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(InventoryActivity.this, R.string.msg_err_scan_item, Toast.LENGTH_SHORT).show();
                    edScannedBarcode.requestFocus();
                } else if ((Qty + S_Qty) > 0) {
                    SaveItemInvDetail(Qty, S_Qty);
                } else {
                    Toast.makeText(InventoryActivity.this, R.string.msg_err_enter_quantity, Toast.LENGTH_SHORT).show();
                    edQuantity.requestFocus();

                    tvStartScanner.setText(getString(R.string.tv_not_ready_scan));
                }
            }
        });
//_________________________________________________________clear data_________________________________________________________
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only when an item is loaded; with an empty form
                // the button does nothing.
                if (edItemNo.getText().toString().length() > 0) {
                    new AlertDialog.Builder(InventoryActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.titl_clear_all_data)
                            .setMessage(R.string.msg_confirm_clear)
                            .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ClearAll();
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, null).show();
                }

            }
        });

        // read if bluetooth reader is selected
        if (currSetting().getBarcode_reader_type() == 2) {
            // With reader type 2 a lookup runs on every text change, using the field's whole
            // trimmed text. SearchItems ends by blanking this field; that change re-enters here
            // with empty text, which SearchItems ignores.
            edScannedBarcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Toast.makeText(context, "beforeTextChanged", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Toast.makeText(context, "onTextChanged", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    SearchItems(edScannedBarcode.getText().toString().trim());
                }
            });
        } else // -- other readers
        {
            // For other readers, a scanner's Enter arrives as actionId 0 (the value of
            // KEYCODE_UNKNOWN) with a key event. Only the key-down searches, so the paired key-up
            // does not search again. Every editor action on this field is consumed.
            edScannedBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((actionId == KeyEvent.KEYCODE_UNKNOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        SearchItems(edScannedBarcode.getText().toString().trim());
                    }
                    return true;
                }
            });
        }
//_________________________________________________________ Scan Item in manual mode_________________________________________________________
        ivSearchItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed, so stray spaces around a pasted code do not stop a
                // match on BARCODE or I_CODE.
                String barcode = edBarcode.getText().toString().trim();
                SearchItems(barcode);
            }
        });

        edItemExpireDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens only once an item has been found, because onDateSet recomputes
                // quantities for scannedItem.
                if (scannedItem == null) ;
                else {
                    // The picker starts on today's date taken from the device calendar.
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                    DatePickerDialog datePickerDialog = new DatePickerDialog(InventoryActivity.this, InventoryActivity.this, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            }

        });

        ivClearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes a fixed date literal rather than an empty string. Both quantity
                // fields are recomputed for that literal, so they match what SaveItemInvDetail
                // will store as EXPIRE_DATE, since it reads this field.
                edItemExpireDate.setText("1899-12-30");
                ivClearDate.setVisibility(View.GONE);
                edPrevInv.setText(String.format("%s", getSumPrvInvQunt(scannedItem, "1899-12-30")));
                edAvlQnty.setText(getAvalQnty(scannedItem, String.valueOf(CurrenDoc.getW_CODE()), "1899-12-30"));
            }
        });
    }

    /**
     * Refuses an item whose code or unit is blank after trimming. Group and record numbers are
     * fetched fresh just before the line is built, so each save uses current values, and
     * GetCurrentDateTime runs before formattedDate and formattedTime are read. The expiry date
     * comes from the field (the item's own, picked or cleared), while batch number comes from the
     * item.
     */
    private void SaveItemInvDetail(Double Qty, Double S_Qty) {
        if (scannedItem.getI_CODE().trim().length() == 0 || scannedItem.getITM_UNT().trim().length() == 0) {
            Toast.makeText(context, getString(R.string.msg_check_itemCode_or_unit), Toast.LENGTH_SHORT).show();

        } else {
            getGroupNo();
            getRecNo(DocNO);
            GetCurrentDateTime();

            Tbl_INV_Machine_Dtl dtl = new Tbl_INV_Machine_Dtl();
            dtl.setBarcode(scannedItem.getBARCODE());
            dtl.setBATCH_NO(scannedItem.getBATCH_NO());

            dtl.setDoc_No(Integer.parseInt(DocNO));
            dtl.setEXPIRE_DATE(edItemExpireDate.getText().toString());
            dtl.setFLEX_NO(0);
            dtl.setGrbNo(GroupNo);
            dtl.setI_CODE(scannedItem.getI_CODE());
            dtl.setI_NAME(scannedItem.getI_NAME());
            dtl.setI_Unit(scannedItem.getITM_UNT());
            dtl.setiDate(formattedDate);
            dtl.setiTime(formattedTime);
            dtl.setiQty(Qty);
            dtl.setI_SQty(S_Qty);
            dtl.setMachine_Id(CurrenDoc.getMachine_Id());
            dtl.setP_Size(scannedItem.getP_SIZE());
            dtl.setPosted(0);
            // RecNo is held as a long but the detail line stores an int.
            dtl.setRecNo((int) RecNo);
            dtl.setUser_Id(Integer.parseInt(mLoginData.getUserID()));
            dtl.setW_CODE(CurrenDoc.getW_CODE());
            InventoryControllers.SaveInvMachineDtl(realm, dtl);

            realm.commitTransaction();

            // Only a document whose posted status is 2 is passed to updateDocPostedStatus after a
            // new line is stored.
            if (CurrenDoc.getPosted() == 2) InventoryControllers.updateDocPostedStatus(realm, CurrenDoc);

            // The form is cleared after each successful save, so the next scan starts from an
            // empty form with focus on the scanner field.
            ClearAll();

        }
    }

    /**
     * Every lookup path ends here. Empty text is skipped, which also ends the re-entry caused when
     * the scanned field is blanked at the end.
     */
    private void SearchItems(String barcode) {
        if (barcode.length() > 0) {
            scannedItem = getItemDetails(barcode);
            if (scannedItem != null) {
                FillItemDetailsViews(scannedItem);
                if (!isPieceInv) {
                    // After 500 ms both quantity fields are blanked, focus moves to the quantity
                    // field and the small-unit filter is set from the item's pack size.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edItemSQuantity.setText("");
                            edQuantity.requestFocus();

                            {
                                edQuantity.setText("");
                                // Example: pack size 12 installs InputFilterMinMax(1, 11) on the
                                // small-unit field and pack size 1 installs (0, 0); a pack size
                                // below 1 leaves whatever filter was set before.
                                if (scannedItem.getP_SIZE() > 1) {
                                    edItemSQuantity.setFilters(new InputFilter[]{new InputFilterMinMax(1, (int) (scannedItem.getP_SIZE() - 1))});
                                } else if (scannedItem.getP_SIZE() == 1) {
                                    edItemSQuantity.setFilters(new InputFilter[]{new InputFilterMinMax(0, 0)});

                                }
                            }
                        }
                    }, 500);
                } else {
                    // By-piece mode saves one whole unit at once, then appends a row and
                    // highlights it. colorUpdatedRow matches rows by item-code tag, so earlier
                    // rows of the same item light up too.
                    SaveItemInvDetail(1.0, 0.0);
                    InsertProductRow(scannedItem);
                    colorUpdatedRow((TableRow) mTableLayout.getChildAt(mTableLayout.getChildCount() - 1));
                    SetTableWidth();
                    SetHeaderWidth();
                }
                tvStartScanner.setText(getString(R.string.tv_not_ready_scan));
            } else {
                Toast.makeText(InventoryActivity.this, R.string.msg_no_item_found, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        edScannedBarcode.requestFocus();
                        edQuantity.clearFocus();
                        edScannedBarcode.requestFocus();
                    }
                }, 500);
            }
            // The scanned field is emptied whether or not an item matched, ready for the next
            // scan.
            edScannedBarcode.setText("");
        }

    }

    /**
     * Accepts every ZXing barcode format with no beep, camera id 0 and free orientation through
     * CaptureActivityAnyOrientation; the scanned text comes back in onActivityResult.
     */
    private void ScanBarcodeByCamera() {
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setPrompt(getString(R.string.titl_scan_cam));
        scanIntegrator.setCameraId(0);
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setBarcodeImageEnabled(true);

        scanIntegrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.initiateScan();
    }

    /**
     * Depends on GroupSize from ApplySavedParameters and must run before the detail line is built,
     * which reads GroupNo.
     */
    private void getGroupNo() {
        GroupNo = InventoryControllers.GetGroupNo(realm, GroupSize);
    }

    /**
     * Record number is looked up per document, so DocNo must be numeric.
     */
    private void getRecNo(String DocNo) {
        RecNo = InventoryControllers.GetRecNo(realm, Integer.parseInt(DocNo));
    }

    /**
     * Empties every input field and hides the clear-date icon. Focus returns to the
     * scanned-barcode field in a 200 ms delayed post, after the quantity field's focus has been
     * cleared.
     */
    private void ClearAll() {
        edItemName.setText("");
        edItemExpireDate.setText("");
        edItemBatchNo.setText("");
        edAvlQnty.setText("");
        edItemNo.setText("");
        edItemUnit.setText("");
        edPrevInv.setText("");
        edMenuSearch.setText("");
        edBarcode.setText("");
        edQuantity.setText("");
        edItemSQuantity.setText("");
        edQuantity.clearFocus();
        ivClearDate.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edScannedBarcode.requestFocus();
            }
        }, 200);
    }

    /**
     * Language id 0 shows the code joined to I_NAME by an underscore and any other id uses
     * I_E_NAME; for example code A1 and name Box gives A1_Box.
     */
    private void FillItemDetailsViews(Tbl_Items item) {
        if (getLanguageId() == 0) {
            edItemName.setText(item.getI_CODE().concat("_".concat(item.getI_NAME())));
        } else {
            edItemName.setText(item.getI_CODE().concat("_".concat(item.getI_E_NAME())));
        }
        edItemExpireDate.setText(item.getEXPIRE_DATE());
        edItemBatchNo.setText(item.getBATCH_NO() + "");
        // Available quantity is queried here with an empty expiry date, while the counted quantity
        // below uses the item's own expiry date.
        edAvlQnty.setText(getAvalQnty(item, String.valueOf(CurrenDoc.getW_CODE()),""));
        edItemNo.setText(item.getI_CODE());
        edItemUnit.setText(item.getITM_UNT());
        edPrevInv.setText(getSumPrvInvQunt(item));
    }

    /**
     * The helper returns -1 when loading fails, which gives a toast and the text 0. Otherwise
     * DecimalFormat with pattern 0 and up to 340 fraction digits prints with no grouping, exponent
     * or trailing zeros: 12.5 gives 12.5 and 3.0 gives 3. Locale.ENGLISH keeps the dot separator
     * and Western digits under any device locale.
     */
    private String getAvalQnty(Tbl_Items item, String warehouseID, String ExpireDate) {
        double avlQnty = DatabaseHelper.getScannedItemAvlQnty(realm, item, warehouseID, ExpireDate);
        if (avlQnty == -1) {
            Toast.makeText(this, R.string.msg_err_loading_avl_data, Toast.LENGTH_SHORT).show();
            return "0";
        }
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setMaximumFractionDigits(340);
        return df.format(avlQnty);
    }

    /**
     * Counted quantity for the item's own expiry date, used when an item is first loaded.
     */
    private String getSumPrvInvQunt(Tbl_Items item) {
        return getSumPrvInvQunt(item, item.getEXPIRE_DATE());
    }

    /**
     * Same as above but keyed by an explicit expiry date. It is used when the date is picked or
     * cleared, and by the overload above with the item's own date.
     */
    private String getSumPrvInvQunt(Tbl_Items item, String ExpireDate) {

        // Sums all saved lines of this item in this document, whole packs from iQty and small
        // units from I_SQty, and also toggles the date and batch fields as a side effect.
        Double sumPrevInv = 0.0;
        Double sumPrevInvSmllPack = 0.0;
        // Sums are filtered by expiry date and the date field is shown only when both the user and
        // the item have the expiry flag at 1; the batch field is hidden in both branches.
        if (mUser.getUse_Expire_Date() == 1 && item.getUSE_EXP_DATE() == 1) {
            tiExDate.setVisibility(View.VISIBLE);
            tiBatch.setVisibility(View.GONE);
            sumPrevInv = (Double) InventoryControllers.getInvMachineDtl(realm).where().equalTo("I_CODE", item.getI_CODE()).equalTo("Doc_No", Integer.parseInt(DocNO)).equalTo("EXPIRE_DATE", ExpireDate).sum("iQty");
            sumPrevInvSmllPack = (Double) InventoryControllers.getInvMachineDtl(realm).where().equalTo("I_CODE", item.getI_CODE()).equalTo("Doc_No", Integer.parseInt(DocNO)).equalTo("EXPIRE_DATE", ExpireDate).sum("I_SQty");
        } else {
            tiBatch.setVisibility(View.GONE);
            tiExDate.setVisibility(View.GONE);
            sumPrevInv = (Double) InventoryControllers.getInvMachineDtl(realm).where().equalTo("I_CODE", item.getI_CODE()).equalTo("Doc_No", Integer.parseInt(DocNO)).sum("iQty");
            sumPrevInvSmllPack = (Double) InventoryControllers.getInvMachineDtl(realm).where().equalTo("I_CODE", item.getI_CODE()).equalTo("Doc_No", Integer.parseInt(DocNO)).sum("I_SQty");
        }
        // whole packs before the dot, remaining small units after it
        Double qnt = ((sumPrevInv * item.getP_SIZE()) + sumPrevInvSmllPack);
        // Example with pack size 12: 2 packs and 5 small units total 29 units, and 29/12 = 2.4167,
        // so the result is 2 whole packs and 0.4167*12 rounds to 5, giving 2.5. With 1 pack and 14
        // small units, 26 units give 2.2, so surplus small units roll into packs.
        qnt = (qnt / item.getP_SIZE());
        Double smallQnt = (qnt - qnt.intValue()) * (item.getP_SIZE());
        // The text is packs and units joined by a dot, not a decimal number: 10 small units of a
        // 12-pack reads 0.10.
        return String.format(qnt.intValue() + "." + Math.round(smallQnt));
    }

    /**
     * The code is tried first as BARCODE, then as I_CODE. For VersionNo 6 or 7, when more than one
     * item shares the code, only an item with STOCK_UNIT and MAIN_UNIT both 1.0 is taken, and null
     * comes back if none has both. Every other version takes the first match.
     */
    private Tbl_Items getItemDetails(String itemCode) {
        Tbl_Items mTbl_Items = null;
        Double STOCK_UNIT_T = 1.0d, MAIN_UNIT_F = 1.0d;
        mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("BARCODE", itemCode).findFirst();
        if (mTbl_Items != null) {
            if (!VersionNo.equalsIgnoreCase("5")) {
                if ((VersionNo.equalsIgnoreCase("6")) || (VersionNo.equalsIgnoreCase("7"))) {
                    if (ItemsControlleres.getItems(realm).where().equalTo("BARCODE", itemCode).count() > 1) {
                        mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("BARCODE", itemCode)
                                .equalTo("STOCK_UNIT", STOCK_UNIT_T).equalTo("MAIN_UNIT", MAIN_UNIT_F).findFirst();
                        return mTbl_Items;
                    } else {
                        mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("BARCODE", itemCode).findFirst();
                        return mTbl_Items;
                    }
                }
            }
            return mTbl_Items;
        } else {
            mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("I_CODE", itemCode).findFirst();
            if (mTbl_Items == null) {
                return null;
            } else {
                if (!VersionNo.equalsIgnoreCase("5")) {
                    if ((VersionNo.equalsIgnoreCase("6")) || (VersionNo.equalsIgnoreCase("7"))) {
                        if (ItemsControlleres.getItems(realm).where().equalTo("I_CODE", itemCode).count() > 1) {
                            mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("I_CODE", itemCode)
                                    .equalTo("STOCK_UNIT", STOCK_UNIT_T).equalTo("MAIN_UNIT", MAIN_UNIT_F).findFirst();
                            return mTbl_Items;
                        } else {
                            mTbl_Items = ItemsControlleres.getItems(realm).where().equalTo("I_CODE", itemCode).findFirst();
                            return mTbl_Items;
                        }
                    }
                }
                return mTbl_Items;
            }
        }
    }

    /**
     * isPieceInv must already be set: piece mode shows the table layout and hides the totals
     * cards, and quantity mode does the reverse.
     */
    void DefineViews() {
        edScannedBarcode = findViewById(R.id.edScannedBarcode);
        edBarcode = findViewById(R.id.ed_enterBarCodeNo);
        edMenuSearch = findViewById(R.id.ed_search_menu);
        edItemNo = findViewById(R.id.edItemNo);
        edItemName = findViewById(R.id.edItemName);
        edItemUnit = findViewById(R.id.edItemUnit);
        edItemExpireDate = findViewById(R.id.edExpireDate);
        edItemBatchNo = findViewById(R.id.edBatchNo);
        edAvlQnty = findViewById(R.id.edAvlQnty);
        edPrevInv = findViewById(R.id.edPrevInvQuant);
        edQuantity = findViewById(R.id.edItemQuantity);
        edItemSQuantity = findViewById(R.id.edItemS_ٍQuantity);
        btnSave = findViewById(R.id.btnSave);
        tiBatch = findViewById(R.id.tiEdBatchNo);
        tiExDate = findViewById(R.id.tiExpDateNo);
        llContainer = findViewById(R.id.llContainer);
        llTotalInveCards = findViewById(R.id.llTotalInveCards);
        btnClear = findViewById(R.id.btnClear);
        tvStartScanner = findViewById(R.id.tvStartScanner);
        ivSearchItems = findViewById(R.id.ivSearchItems);

        ivClearDate = findViewById(R.id.ivClearDate);
        // The clear-date icon starts hidden; onDateSet shows it, and clearing the date or the form
        // hides it again.
        ivClearDate.setVisibility(View.GONE);


        tvStartCameraScanner = findViewById(R.id.tvStartCameraScanner);
        View TblLayout = findViewById(R.id.llTable);

        if (isPieceInv) {
            TblLayout.setVisibility(View.VISIBLE);
            llTotalInveCards.setVisibility(View.GONE);
        } else {
            TblLayout.setVisibility(View.GONE);
            llTotalInveCards.setVisibility(View.VISIBLE);
        }

        mRowHeader = findViewById(R.id.header_row);
        mScrollView = findViewById(R.id.scroll);
        mTableLayout = findViewById(R.id.table_layout);
        DataLayout = findViewById(R.id.data_layout);
        // Stretching lets columns share spare width; SetTableWidth still widens cells itself when
        // the measured table is narrower than the screen.
        mTableLayout.setStretchAllColumns(true);
        progressBar = findViewById(R.id.progressbar);
        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
    }

    /**
     * Quantity mode refuses to close while the quantity field holds unsaved text and shows a toast
     * instead; by-piece mode has nothing pending, since every scan is saved at once.
     */
    @Override
    public void onBackPressed() {
        if (!isPieceInv) {
            if (!edQuantity.getText().toString().equalsIgnoreCase(""))
                Toast.makeText(this, R.string.msg_err_not_saved_data, Toast.LENGTH_SHORT).show();
            else finish();
        } else {
            finish();
        }
    }

    //_________________________________________________________hide Keyboard if touch out side keyboard_________________________________________________________
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before the touch is dispatched, so the check runs only when an EditText
        // was focused as the touch arrived. Raw screen coordinates are shifted into the focused
        // view's parent frame, and an ACTION_UP outside its bounds hides the keyboard.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    //---------------creating Menu------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_inventroy, whose item ids onOptionsItemSelected switches on.
        getMenuInflater().inflate(R.menu.menu_inventroy, menu);
        return true;
    }
    //---------------Menu items--------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Item search returns a chosen code through onActivityResult, the same way the search
            // field does, but sends docNo as an int.
            case R.id.bsSearchItem:
                Intent searchIntent = new Intent(InventoryActivity.this, SearchItemActivity.class);
                searchIntent.putExtra("invSrch", false);
                searchIntent.putExtra("docNo", Integer.parseInt(DocNO));
                startActivityForResult(searchIntent, SEARCH_ACTIVITY_REQUEST_CODE);
                break;
            // Inventory search is opened with invSrch true and without a request code, so nothing
            // it returns reaches onActivityResult.
            case R.id.bsSearcInvItem:
                searchIntent = new Intent(InventoryActivity.this, SearchItemActivity.class);
                searchIntent.putExtra("invSrch", true);
                searchIntent.putExtra("docNo", Integer.parseInt(DocNO));
                startActivity(searchIntent);
                break;
            case R.id.bsClear:
                if (edItemNo.getText().toString().length() > 0) {
                    new AlertDialog.Builder(InventoryActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.titl_clear_all_data)
                            .setMessage(R.string.msg_confirm_clear)
                            .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ClearAll();
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, null).show();
                }
                break;
            // Save from the menu reuses the button's click, so it runs the same item and quantity
            // checks.
            case R.id.bsSave:
                btnSave.performClick();
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code chosen on the search screen is shown in the search field and then looked up. Any
        // other request code is handed to ZXing, which returns null for codes it did not start and
        // null contents for a cancelled scan.
        if (requestCode == SEARCH_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                edMenuSearch.setText(result);

                SearchItems(result.trim());
            }
        } else {
            //_____________________________________Scan by camera____________________________________
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            //check we have a valid result
            if (scanningResult != null) {
                //get content from Intent Result
                String scanContent = scanningResult.getContents();
                //output to UI
                if (scanContent != null) SearchItems(scanContent);
            }
        }
    }

    /**
     * Runs on every scroll of the body. Once the view is scrolled from the top, header widths are
     * synced and the fixed header shown. At the bottom (last child's bottom equals height plus
     * scrollY), paging values are set: ResultSize 50 with 21 table children gives StartIndex 20
     * and Size 50-21-1 = 28, under the cap of 30.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (itmesLists == null || itmesLists.size() == 0) return;
                if (mScrollView.getScrollY() > 0) {
                    SetHeaderWidth();
                    mRowHeader.setVisibility(View.VISIBLE);
                }
                if (mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()) == 0) {
                    StartIndex = mTableLayout.getChildCount() - 1;
                    Size = ResultSize - mTableLayout.getChildCount() - 1;
                    if (Size > PageSize) Size = PageSize;
                }
            }

        });
    }

    /**
     * Appends one row of code, name and unit for a by-piece scan. It is tagged with the item code,
     * which colorUpdatedRow compares, and the scroll to bottom is posted so it runs after the new
     * row is laid out.
     */
    private void InsertProductRow(final Tbl_Items item) {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        row.setTag(item.getI_CODE());

        TableTextView td1 = new TableTextView(context, TableTextView.TextDetailType);
        td1.setText(item.getI_CODE());
        row.addView(td1);
        //-----------------------
        TableTextView td2 = new TableTextView(context, TableTextView.TextDetailType);
        td2.setText(item.getI_NAME());
        row.addView(td2);
        //-----------------------
        TableTextView td3 = new TableTextView(context, TableTextView.TextDetailType);
        td3.setText(item.getITM_UNT());
        row.addView(td3);

        mTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Builds the column headings twice: as row 0 inside the table, so widths are measured with the
     * data, and in the fixed mRowHeader, which SetHeaderWidth sizes to match. Clicking the table's
     * heading row resets every row from index 1 to the plain background.
     */
    private void InsertItemsToTable() {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        TableTextView td1 = new TableTextView(context, TableTextView.TextHeaderType);
        td1.setText(R.string.colmn_item_code);
        row.addView(td1);
        //-----------------------
        TableTextView td2 = new TableTextView(context, TableTextView.TextHeaderType);
        td2.setText(R.string.column_item_name);
        row.addView(td2);
        //-----------------------
        TableTextView td3 = new TableTextView(context, TableTextView.TextHeaderType);
        td3.setText(R.string.column_item_unit);
        row.addView(td3);
        //-----------------------
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 1; i < mTableLayout.getChildCount(); i++) {
                    View child = mTableLayout.getChildAt(i);
                    if (child instanceof TableRow) {
                        for (int j = 0; j < ((TableRow) child).getChildCount(); j++) {
                            ((TableRow) child).getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                        }
                    }
                }
            }
        });

        TableTextView tableHeader1 = new TableTextView(context, TableTextView.TextHeaderType);
        tableHeader1.setText(R.string.colmn_item_code);
        mRowHeader.addView(tableHeader1);

        TableTextView tableHeader2 = new TableTextView(context, TableTextView.TextHeaderType);
        tableHeader2.setText(R.string.column_item_name);
        mRowHeader.addView(tableHeader2);

        TableTextView tableHeader3 = new TableTextView(context, TableTextView.TextHeaderType);
        tableHeader3.setText(R.string.column_item_unit);
        mRowHeader.addView(tableHeader3);

        mTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        SetTableWidth();
        SetHeaderWidth();
    }

    /**
     * Appends size rows from itmesLists starting at index start, each tagged with its list index,
     * so start plus size must not exceed the list size. Each pass replaces the fixed header's
     * click listener, so only the listener made for the last row remains. Afterwards the body's
     * horizontal scroll is mirrored into the header and the progress bar hidden.
     */
    private void AddTableDataRows(int start, int size) {
        for (int i = 0; i < size; i++, start++) {
            Tbl_INV_Machine_Dtl dtl = itmesLists.get(start);
            final TableRow row = new TableRow(context);
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

            TableTextView td1 = new TableTextView(context, TableTextView.TextDetailType);
            td1.setText(dtl.getI_CODE());
            row.addView(td1);
            //-----------------------
            TableTextView td2 = new TableTextView(context, TableTextView.TextDetailType);
            td2.setText(dtl.getI_NAME());
            row.addView(td2);
            //-----------------------
            TableTextView td3 = new TableTextView(context, TableTextView.TextDetailType);
            td3.setText(dtl.getI_Unit());
            row.addView(td3);

            row.setTag(start);

            mTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 1; i <= mTableLayout.getChildCount(); i++) {
                        View child = mTableLayout.getChildAt(i);
                        if (child instanceof TableRow) {
                            if (i != 0) {
                                for (int j = 1; j < ((TableRow) child).getChildCount(); j++) {
                                    ((TableRow) child).getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                                }
                            }
                        }
                    }

                    for (int j = 0; j < row.getChildCount(); j++) {
                        ((TableRow) v).getChildAt(j).setBackgroundResource(R.drawable.table_row_foucs);

                    }
                }
            });

        }

        BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = BodyHorizontalScroll.getScrollX();
                HeaderHorizontalScroll.setScrollX(scrollX);

            }
        });
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Row 0 is the heading row, so the scan starts at 1. Each row whose tag text equals the given
     * row's tag gets the updated background and all others the plain one, using the given row's
     * cell count for every row. Scrolling to bottom and showing the fixed header are posted to run
     * after layout.
     */
    public void colorUpdatedRow(TableRow row) {
        for (int c = 1; c < mTableLayout.getChildCount(); c++) {
            TableRow tableRow = (TableRow) mTableLayout.getChildAt(c);
            int backgroundRes = (tableRow.getTag().toString().equalsIgnoreCase(row.getTag().toString())) ?
                    R.drawable.table_row_updated : R.drawable.table_row_item;
            for (int c2 = 0; c2 < row.getChildCount(); c2++) {
                tableRow.getChildAt(c2).setBackgroundResource(backgroundRes);
            }
        }
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

                mRowHeader.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must run before SetTableWidth, which widens columns only when the table is narrower than
     * Screenwidth.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    /**
     * Copies each cell's measured width and height from table row 0 into the matching fixed-header
     * cell, only when the two rows' measured widths differ; both rows must have the same number of
     * cells.
     */
    private void SetHeaderWidth() {
        if (mTableLayout.getChildCount() == 0) return;
        TableRow t = (TableRow) mTableLayout.getChildAt(0);
        if (t.getMeasuredWidth() != mRowHeader.getMeasuredWidth()) {
            for (int i = 0; i < t.getChildCount(); i++) {
                View v = t.getChildAt(i);
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                mRowHeader.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(width, height));
            }
            mRowHeader.requestLayout();
        }
    }

    /**
     * Registers a one-shot layout listener that removes itself first, so its own setLayoutParams
     * calls do not trigger it again. If the table is narrower than the screen, the gap is split
     * evenly: screen 1080, table 900 and 3 columns gives Diff 180, so each cell grows by 60 and
     * the header's last cell by the whole 180. Integer division drops remainders: Diff 100 gives
     * 33 per column.
     */
    private void SetTableWidth() {
        if (mTableLayout.getChildCount() == 0) return;
        mTableLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                    @Override
                    public void onGlobalLayout() {
                        mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int tableWidth = mTableLayout.getWidth();
                        Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());
                        if (tableWidth < Screenwidth) {
                            int Diff = Screenwidth - tableWidth;
                            int colsno = ((TableRow) mTableLayout.getChildAt(0)).getChildCount();
                            int wd = Diff / colsno;
                            for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                                TableRow t = (TableRow) mTableLayout.getChildAt(i);
                                for (int j = 0; j < colsno; j++) {
                                    View v = t.getChildAt(j);
                                    int width = v.getMeasuredWidth();
                                    int height = v.getMeasuredHeight();
                                    int newWidth = width + wd;
                                    t.getChildAt(j).setLayoutParams(new TableRow.LayoutParams(newWidth, height));
                                }
                            }
                            View v = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                            int width = v.getMeasuredWidth();
                            int height = v.getMeasuredHeight();
                            width += Diff;
                            mRowHeader.getChildAt(mRowHeader.getChildCount() - 1).setLayoutParams(new TableRow.LayoutParams(width, height));
                            mTableLayout.invalidate();
                            mTableLayout.requestLayout();
                        }
                    }
                });

    }

    /**
     * ResultSize and StartIndex are reset so the scroll listener's paging arithmetic starts over
     * from the new list.
     */
    private void GetItems(boolean skipHighlight) {
        ResultSize = 50;
        progressBar.setVisibility(View.VISIBLE);
        // Reloads every detail line of the document and rebuilds the table from scratch. When
        // skipHighlight is false the last row is highlighted.
        itmesLists = InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", Integer.parseInt(DocNO)).findAll();
        // Both the table and the fixed header are emptied first, because InsertItemsToTable
        // appends heading cells to each.
        mTableLayout.removeAllViews();
        mRowHeader.removeAllViews();
        mRowHeader.setVisibility(View.GONE);
        StartIndex = 0;

        if (itmesLists != null && itmesLists.size() > 0) {
            InsertItemsToTable();
            SetTableWidth();
            if (!skipHighlight) {
                colorUpdatedRow((TableRow) mTableLayout.getChildAt(mTableLayout.getChildCount() - 1));
            }
        } else {
            // With no lines for the document the progress bar is hidden and a toast shown, leaving
            // both the table and the header empty.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.msg_err_no_data_match_keyword, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DatePicker's month is zero-based like Calendar.MONTH, so the values pass straight in. The
     * date is written as yyyy-MM-dd with Locale.ENGLISH, giving Western digits under any device
     * locale. The same string is used as the EXPIRE_DATE filter when both quantities are
     * recomputed and is stored by the next save.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar c = Calendar.getInstance();

        ivClearDate.setVisibility(View.VISIBLE);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String pickedDate = simpleDateFormat.format(c.getTime());

        edItemExpireDate.setText(pickedDate);

        edPrevInv.setText(String.format("%s", getSumPrvInvQunt(scannedItem, pickedDate)));
        edAvlQnty.setText(getAvalQnty(scannedItem, String.valueOf(CurrenDoc.getW_CODE()), pickedDate));
    }
}
