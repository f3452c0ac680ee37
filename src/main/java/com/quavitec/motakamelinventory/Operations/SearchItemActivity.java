/*
 * Lets the user search by keyword either the item catalog or the counted lines of one inventory
 * document, and shows the matches in a paged table. The launch extras "invSrch" and "docNo" choose
 * the mode and the document. GetItems runs the Realm query, and InsertItemsToTable builds the
 * header and a first page of at most PageSize rows. The scroll listener then appends later pages
 * through FillTableRows whenever the body is scrolled to its end. A second header row outside the
 * table is shown while scrolling, with its cell widths copied from the in-table header and its
 * horizontal scroll kept in step with the body. Tapping a catalog row returns its barcode as the
 * activity result, tapping an inventory row opens an edit dialog, and an EditItemEvent posted on
 * the EventBus reruns the search.
 */
package com.quavitec.motakamelinventory.Operations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.EventBusObjects.EditItemEvent;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DialogHelper;
import com.quavitec.motakamelinventory.Utilities.TableTextView;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchItemActivity extends BaseActivity {

    Context context;
    ProgressDialog progressDialog;
    ImageView ivSearch;
    EditText edKeyword;
    /**
     * Catalog matches of the last search; read by the scroll listener for paging and by catalog
     * row taps, which index it with the row tag.
     */
    RealmResults<Tbl_Items> itmesLists;
    /**
     * Matches within document DocNo in inventory mode; FlagInvSearch decides which of the two
     * lists is the live one.
     */
    RealmResults<Tbl_INV_Machine_Dtl> invItmesLists;
    RelativeLayout DataLayout;
    private int Screenwidth;
    private DisplayMetrics displayMetrics;
    /**
     * Set once from the "invSrch" extra in onCreate; it fixes the query, the column set (an extra
     * quantity column), the cast in FillTableRows and what a row tap does.
     */
    boolean FlagInvSearch = false;
    private boolean headerScrollLinked = false;
    /**
     * Document number from the "docNo" extra, 0 when the extra is absent; used only to filter
     * inventory lines.
     */
    private int DocNo;
    /**
     * ResultSize holds the first page's row count after InsertItemsToTable and the full match
     * count inside the scroll listener; StartIndex and Size are the offset and length of the next
     * page; PageSize caps each page at 30 rows.
     */
    int ResultSize = 0, StartIndex = 0, Size = 0, PageSize = 30;
    TextView ErrorMsg;
    ScrollView mScrollView;
    TableLayout mTableLayout;
    /**
     * Sticky header row kept outside the table body; it stays hidden until the body scrolls down,
     * and its cells are sized from the table's own header row.
     */
    TableRow mRowHeader;
    /**
     * One horizontal scroll view wraps the sticky header and one wraps the body; they are linked
     * so the header follows the body sideways.
     */
    HorizontalScrollView HeaderHorizontalScroll, BodyHorizontalScroll;
    ProgressBar progressBar;


    /**
     * Registers with the default EventBus so edit events reach getEditItemEvent; onDestroy
     * unregisters. DefineViews must run before listeners are attached, and getScreenWidth stores
     * the width that SetTableWidth later compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_item);

        EventBus.getDefault().register(this);

        context = this;
        FlagInvSearch = getIntent().getBooleanExtra("invSrch", false);
        DocNo = getIntent().getIntExtra("docNo", 0);

        DefineToolbar(getString(R.string.titlbar_search), false);

        DefineViews();
        SetOnClickListeners();
        getScreenWidth();
        SetScrollViewListner();
    }

    /**
     * Routes both the keyboard search action and a tap on the search icon to one path: the editor
     * action calls performClick, so the icon's listener does the work.
     */
    private void SetOnClickListeners() {

        edKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ivSearch.performClick();
                    return true;
                }
                // Other editor actions return false so their default handling still runs.
                return false;
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetItems(FlagInvSearch);
            }
        });
    }

    /**
     * Resets the table, the sticky header and the paging offset, then queries the chosen source.
     * On a hit it scrolls to the top, builds the first page, pads the table to the screen width
     * and hides the keyboard; otherwise it hides the progress bar and shows a no-match toast.
     */
    private void GetItems(boolean FlagInvSearch) {
        ResultSize = 0;
        progressBar.setVisibility(View.VISIBLE);
        // Both headers are cleared because InsertItemsToTable adds a fresh set of cells to each;
        // without this, mRowHeader would gain a second set of columns on every search.
        mTableLayout.removeAllViews();
        mRowHeader.removeAllViews();
        mRowHeader.setVisibility(View.GONE);
        StartIndex = 0;

        if (!FlagInvSearch) {

            // Language id 0 searches I_NAME and any other id searches I_E_NAME. Both queries also
            // match on I_CODE or BARCODE, and any one field containing the text is enough. The
            // barcode test uses the untrimmed text, unlike the name and code tests.
            if (getLanguageId() == 0) {


                itmesLists = ItemsControlleres.getItems(realm).where().
                        contains("I_NAME", edKeyword.getText().toString().trim()).
                        or().contains("I_CODE", edKeyword.getText().toString().trim()).
                        or().contains("BARCODE", edKeyword.getText().toString()).findAll();
            } else {

                itmesLists = ItemsControlleres.getItems(realm).where().
                        contains("I_E_NAME", edKeyword.getText().toString().trim()).
                        or().contains("I_CODE", edKeyword.getText().toString().trim()).
                        or().contains("BARCODE", edKeyword.getText().toString()).findAll();

            }
            if (itmesLists != null && itmesLists.size() > 0) {

                // Returns the vertical scroll to the top so the new first page starts in view.
                mScrollView.smoothScrollTo(0, 0);
                InsertItemsToTable();
                SetTableWidth();
                hideKeybord();
            } else {
                // On no match only the progress bar needs hiding here; on a hit FillTableRows
                // hides it.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.msg_err_no_data_match_keywords,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Narrows first to the lines of document DocNo and then runs the keyword filter on
            // those results, so the or-conditions apply only within that document. In this table
            // the barcode field is named Barcode.
            invItmesLists = InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", DocNo).findAll();
            invItmesLists = invItmesLists.where().contains("I_NAME", edKeyword.getText().toString().trim())
                    .or().contains("I_CODE", edKeyword.getText().toString().trim())
                    .or().contains("Barcode", edKeyword.getText().toString()).findAll();

            if (invItmesLists != null && invItmesLists.size() > 0) {
                mScrollView.smoothScrollTo(0, 0);
                InsertItemsToTable();
                SetTableWidth();
                hideKeybord();
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.msg_err_no_data_match_keywords,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void DefineViews() {
        edKeyword = findViewById(R.id.ed_itemKeyword);
        ivSearch = findViewById(R.id.ivSearchItems);

        mRowHeader = findViewById(R.id.header_row);
        mScrollView = findViewById(R.id.scroll);
        DataLayout = findViewById(R.id.data_layout);
        mTableLayout = findViewById(R.id.table_layout);
        // Stretching all columns lets the table widen its cells to fill its own width.
        mTableLayout.setStretchAllColumns(true);

        progressBar = findViewById(R.id.progressbar);

        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
    }

    /**
     * Drives both the sticky header and paging from vertical scroll events, and does nothing while
     * the active list is null or empty. The bottom is detected when the last child's bottom equals
     * the visible bottom edge, which makes diff 0.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {

                        if (!FlagInvSearch) {
                            if (itmesLists == null
                                    || itmesLists.size() == 0) {
                                return;
                            } else
                                ResultSize = itmesLists.size();
                        } else {
                            if (invItmesLists == null
                                    || invItmesLists.size() == 0) {
                                return;
                            } else
                                ResultSize = invItmesLists.size();
                        }
                        // The sticky header is sized and shown once the body has scrolled down,
                        // and it stays visible until the next search hides it.
                        if (mScrollView.getScrollY() > 0) {
                            SetHeaderWidth();
                            mRowHeader.setVisibility(View.VISIBLE);
                        }
                        int diff = (mScrollView.getChildAt(mScrollView.getChildCount() - 1)
                                .getBottom() - (mScrollView
                                .getHeight() + mScrollView.getScrollY()));
                        // The table's child count includes the header row at index 0, so child
                        // count minus one is both the number of data rows shown and the next list
                        // index. With 75 matches and 31 children, StartIndex is 30 and Size is 45,
                        // capped to 30. The next time, 61 children give StartIndex 60 and Size 15.
                        // Once everything is shown, Size is 0 and no rows are added.
                        if (diff == 0) {
                            StartIndex = mTableLayout.getChildCount() - 1;
                            Size = ResultSize - (mTableLayout.getChildCount() - 1);
                            if (Size > PageSize) {
                                Size = PageSize;
                            }
                            if (!FlagInvSearch) {
                                FillTableRows(itmesLists, StartIndex, Size);
                            } else {
                                FillTableRows(invItmesLists, StartIndex, Size);
                            }

                        }
                    }
                });

    }

    /**
     * Hides the soft keyboard from whichever view has focus; does nothing when there is no focused
     * view or no input service.
     */
    public void hideKeybord() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }

    /**
     * Builds the table's header row at index 0 and an identical set of cells in the sticky header,
     * then fills the first page. The two headers must match cell for cell, because SetHeaderWidth
     * copies widths by column index.
     */
    private void InsertItemsToTable() {

        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));
        //Header row
        TableTextView tvCode = new TableTextView(context, TableTextView.TextHeaderType);
        tvCode.setText(R.string.colmn_item_code);
        tableRow.addView(tvCode);
        TableTextView tvName = new TableTextView(context, TableTextView.TextHeaderType);
        tvName.setText(R.string.column_item_name);
        tableRow.addView(tvName);
        TableTextView tvUnit = new TableTextView(context, TableTextView.TextHeaderType);
        tvUnit.setText(R.string.column_item_unit);
        tableRow.addView(tvUnit);

        // In inventory mode the quantity column sits between unit and barcode, the same position
        // it has in the data rows.
        if (FlagInvSearch) {
            TableTextView tvQunt = new TableTextView(context, TableTextView.TextHeaderType);
            tvQunt.setText(R.string.column_item_qunt);
            tableRow.addView(tvQunt);
        }
        TableTextView tvBar = new TableTextView(context, TableTextView.TextHeaderType);
        tvBar.setText(R.string.column_item_barcode);
        tableRow.addView(tvBar);
        TableTextView tvBatch = new TableTextView(context, TableTextView.TextHeaderType);
        tvBatch.setText(R.string.batch_no);
        tableRow.addView(tvBatch);
        TableTextView tvExDate = new TableTextView(context, TableTextView.TextHeaderType);
        tvExDate.setText(R.string.expire_date);
        tableRow.addView(tvExDate);


        // Tapping the in-table header clears the highlight from every data row; the loop starts at
        // 1 to skip the header itself.
        tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 1; i < mTableLayout.getChildCount(); i++) {
                    View view = mTableLayout.getChildAt(i);
                    if (view instanceof TableRow) {
                        TableRow row = (TableRow) view;
                        for (int j = 0; j < row.getChildCount(); j++) {
                            row.getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                        }
                    }
                }
            }
        });
        TableTextView stickyCode = new TableTextView(context, TableTextView.TextHeaderType);
        stickyCode.setText(R.string.colmn_item_code);
        mRowHeader.addView(stickyCode);

        TableTextView stickyName = new TableTextView(context, TableTextView.TextHeaderType);
        stickyName.setText(R.string.column_item_name);
        mRowHeader.addView(stickyName);

        TableTextView stickyUnit = new TableTextView(context, TableTextView.TextHeaderType);
        stickyUnit.setText(R.string.column_item_unit);
        mRowHeader.addView(stickyUnit);

        if (FlagInvSearch) {
            TableTextView stickyQty = new TableTextView(context, TableTextView.TextHeaderType);
            stickyQty.setText(R.string.column_item_qunt);
            mRowHeader.addView(stickyQty);
        }
        TableTextView stickyBarcode = new TableTextView(context, TableTextView.TextHeaderType);
        stickyBarcode.setText(R.string.column_item_barcode);
        mRowHeader.addView(stickyBarcode);

        TableTextView stickyBatch = new TableTextView(context, TableTextView.TextHeaderType);
        stickyBatch.setText(R.string.batch_no);
        mRowHeader.addView(stickyBatch);

        TableTextView stickyDate = new TableTextView(context, TableTextView.TextHeaderType);
        stickyDate.setText(R.string.expire_date);
        mRowHeader.addView(stickyDate);


        // The header is added before any data row, so data rows start at child index 1. The paging
        // arithmetic and every row loop rely on that.
        mTableLayout.addView(tableRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // The first page holds min(match count, PageSize) rows from index 0: 12 matches give 12
        // rows, and 75 give 30.
        if (!FlagInvSearch) {
            ResultSize = itmesLists.size();
            if (ResultSize > PageSize) {
                ResultSize = PageSize;
            }
            FillTableRows(itmesLists, StartIndex, ResultSize);
        } else {
            ResultSize = invItmesLists.size();
            if (ResultSize > PageSize) {
                ResultSize = PageSize;
            }
            FillTableRows(invItmesLists, StartIndex, ResultSize);
        }


        // The data area is shown only once a search has filled it.
        DataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends rowCount rows from Items, starting at index Start. Items is cast per row to
     * Tbl_Items or Tbl_INV_Machine_Dtl according to FlagInvSearch, so the list passed in must
     * match the current mode.
     */
    private void FillTableRows(RealmResults Items, final int Start, int rowCount) {
        // StartFrom walks the list from Start, and each iteration builds one row and advances it,
        // so Start plus rowCount must not exceed the list size.
        int StartFrom = Start;
        for (int i = 0; i < rowCount; i++) {
            if (!FlagInvSearch) {
                final Tbl_Items item = (Tbl_Items) Items.get(StartFrom);
                final TableRow tableRow = new TableRow(context);
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                //Data row
                TableTextView tvCode = new TableTextView(context, TableTextView.TextDetailType);
                tvCode.setText(item.getI_CODE());
                tvCode.setGravity(Gravity.CENTER_HORIZONTAL);
                tableRow.addView(tvCode);


                TableTextView tvName = new TableTextView(context, TableTextView.TextDetailType, 500);
                // With language id 0 the name is I_NAME; otherwise I_E_NAME is shown when it is
                // non-empty, and I_NAME is the fallback.
                if (getLanguageId() == 0) {
                    tvName.setText(item.getI_NAME());
                } else {
                    if (item.getI_E_NAME().length() > 0) {
                        tvName.setText(item.getI_E_NAME());
                    } else {
                        tvName.setText(item.getI_NAME());
                    }
                }
                tvName.setGravity(Gravity.CENTER_HORIZONTAL);

                tableRow.addView(tvName);
                TableTextView tvUnit = new TableTextView(context, TableTextView.TextDetailType);
                tvUnit.setText(item.getITM_UNT());
                tvUnit.setGravity(Gravity.CENTER_HORIZONTAL);
                tableRow.addView(tvUnit);

                TableTextView tvBar = new TableTextView(context, TableTextView.TextDetailType);
                tvBar.setText(item.getBARCODE());
                tvBar.setGravity(Gravity.CENTER_HORIZONTAL);

                tableRow.addView(tvBar);
                TableTextView tvBatch = new TableTextView(context, TableTextView.TextDetailType);
                tvBatch.setText(item.getBATCH_NO());
                tvBatch.setGravity(Gravity.CENTER_HORIZONTAL);
                tableRow.addView(tvBatch);

                TableTextView tvExDate = new TableTextView(context, TableTextView.TextDetailType);
                tvExDate.setText(item.getEXPIRE_DATE());
                tvExDate.setGravity(Gravity.CENTER_HORIZONTAL);
                tableRow.addView(tvExDate);

                // Catalog rows are tagged with their absolute list index, so rows from later pages
                // still map back to the right item in itmesLists.
                tableRow.setTag(StartFrom);

                mTableLayout.addView(tableRow, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                StartFrom++;

                // The sticky header's click listener is replaced on every row, so the listener
                // from the last row built wins. It clears data-row backgrounds from the second
                // cell on, then paints the header's own cells with the focus drawable, bounded by
                // the captured row's cell count.
                mRowHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 1; i <= mTableLayout.getChildCount(); i++) {
                            View view = mTableLayout.getChildAt(i);
                            if (view instanceof TableRow) {
                                TableRow row = (TableRow) view;
                                int index = i;
                                if (index != 0) {
                                    for (int j = 1; j < row.getChildCount(); j++) {
                                        row.getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                                    }
                                }
                            }
                        }
                        TableRow clickedRow = (TableRow) v;
                        for (int i = 0; i < tableRow.getChildCount(); i++) {
                            clickedRow.getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
                        }
                    }
                });
                // A catalog row tap highlights only that row. It then returns the row's barcode to
                // the caller in the "result" extra with RESULT_OK and closes; a null or blank
                // barcode keeps the screen open and shows a toast instead.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 1; i < mTableLayout.getChildCount(); i++) {
                            View view = mTableLayout.getChildAt(i);
                            if (view instanceof TableRow) {
                                TableRow row = (TableRow) view;

                                for (int j = 0; j < row.getChildCount(); j++) {
                                    row.getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                                }
                            }
                        }
                        TableRow clickedRow = (TableRow) v;
                        for (int i = 0; i < tableRow.getChildCount(); i++) {
                            clickedRow.getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
                        }
                        if (itmesLists.get((int) v.getTag()).getBARCODE() != null
                                && !itmesLists.get((int) v.getTag()).getBARCODE().trim().equalsIgnoreCase("")) {

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", itmesLists.get((int) v.getTag()).getBARCODE());
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        } else {
                            Toast.makeText(context, R.string.msg_err_no_barcode, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            } else {

                // Inventory rows carry a quantity cell built by getTotalQuntity and are tagged
                // with the item object itself rather than an index.
                final Tbl_INV_Machine_Dtl item = (Tbl_INV_Machine_Dtl) Items.get(StartFrom);
                final TableRow tableRow = new TableRow(context);
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                //Data row
                TableTextView tvCode = new TableTextView(context, TableTextView.TextDetailType);
                tvCode.setText(item.getI_CODE());
                tableRow.addView(tvCode);
                TableTextView tvName = new TableTextView(context, TableTextView.TextDetailType);
                tvName.setText(item.getI_NAME());
                tableRow.addView(tvName);
                TableTextView tvUnit = new TableTextView(context, TableTextView.TextDetailType);
                tvUnit.setText(item.getI_Unit());
                tableRow.addView(tvUnit);
                TableTextView tvQunt = new TableTextView(context, TableTextView.TextDetailType);
                tvQunt.setText(getTotalQuntity(item));
                tableRow.addView(tvQunt);
                TableTextView tvBar = new TableTextView(context, TableTextView.TextDetailType);
                tvBar.setText(item.getBarcode());
                tableRow.addView(tvBar);
                TableTextView tvBatch = new TableTextView(context, TableTextView.TextDetailType);
                tvBatch.setText(item.getBATCH_NO());
                tableRow.addView(tvBatch);

                TableTextView tvExDate = new TableTextView(context, TableTextView.TextDetailType);
                tvExDate.setText(item.getEXPIRE_DATE());
                tableRow.addView(tvExDate);
                tableRow.setTag(item);

                mTableLayout.addView(tableRow, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                StartFrom++;

                mRowHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 1; i <= mTableLayout.getChildCount(); i++) {
                            View view = mTableLayout.getChildAt(i);
                            if (view instanceof TableRow) {
                                TableRow row = (TableRow) view;
                                int index = i;
                                if (index != 0) {
                                    for (int j = 1; j < row.getChildCount(); j++) {
                                        row.getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                                    }
                                }
                            }
                        }
                        TableRow clickedRow = (TableRow) v;
                        for (int i = 0; i < tableRow.getChildCount(); i++) {
                            clickedRow.getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
                        }
                    }
                });
                // Highlights the tapped row and opens the edit dialog for that line's Realm
                // object; the table is refreshed later through getEditItemEvent, not here.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 1; i < mTableLayout.getChildCount(); i++) {
                            View view = mTableLayout.getChildAt(i);
                            if (view instanceof TableRow) {
                                TableRow row = (TableRow) view;
                                int index = i;
                                if (index != 0) {
                                    for (int j = 0; j < row.getChildCount(); j++) {
                                        row.getChildAt(j).setBackgroundResource(R.drawable.table_row_item);
                                    }
                                }
                            }
                        }
                        TableRow clickedRow = (TableRow) v;
                        for (int i = 0; i < tableRow.getChildCount(); i++) {
                            clickedRow.getChildAt(i).setBackgroundResource(R.drawable.table_row_foucs);
                        }
                        DialogHelper dialogHelper = new DialogHelper(context);
                        dialogHelper.editInventoriedItemDialog(realm, (Tbl_INV_Machine_Dtl) tableRow.getTag());
                        dialogHelper.show();

                    }

                });
            }
        }

        // Keeps the sticky header scrolled sideways in step with the body so the columns stay
        // aligned. The listener is added on the first fill only.
        if (!headerScrollLinked) {
            headerScrollLinked = true;
            BodyHorizontalScroll.getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            int scrollX = BodyHorizontalScroll.getScrollX();
                            //This moves the header scroll view to match the data row scrollview
                            HeaderHorizontalScroll.setScrollX(scrollX);
                        }
                    });
        }

        // A paging pass may add zero rows, but the progress bar is still hidden and the column
        // collapsing is reapplied after each fill.
        progressBar.setVisibility(View.GONE);
        ShowHideColumn();
    }

    /**
     * Formats a line's stock as whole packs and leftover small units joined by a dot. It computes
     * total = (iQty × P_Size + I_SQty) / P_Size and prints the integer part, then the fraction
     * times P_Size, rounded. With iQty 2, I_SQty 5 and P_Size 12, total is 29/12 ≈ 2.4167, and
     * 0.4167 × 12 rounds to 5, giving "2.5". The dot is a separator, not a decimal point: 10 loose
     * units of a 12-pack show as "0.10".
     */
    private String getTotalQuntity(Tbl_INV_Machine_Dtl Item) {
        double Qty = Item.getiQty();
        double sQty = Item.getI_SQty();
        Double total = ((Qty * Item.getP_Size()) + sQty) / Item.getP_Size();
        Double remainder = total - total.intValue();
        remainder = remainder * (Item.getP_Size());
        return String.format(total.intValue() + "" + "." + Math.round(remainder));
    }

    /**
     * Collapses the batch and expiry columns when the user's Use_Batch_No or Use_Expire_Date is 0.
     * Catalog columns are code, name, unit, barcode, batch and expiry, so batch is 4 and expiry 5.
     * Inventory mode inserts quantity at index 3, which shifts them to 5 and 6. These indices must
     * change if a column is added to either header.
     */
    private void ShowHideColumn() {
        //if use Batch
        // if Use expire date
        int batchColumnIndex = 4;
        int expireColumnIndex = 5;
        if (FlagInvSearch) {
            batchColumnIndex = 5;
            expireColumnIndex = 6;
        }
        if (mUser.getUse_Batch_No() == 0)
            mTableLayout.setColumnCollapsed(batchColumnIndex, true);
        if (mUser.getUse_Expire_Date() == 0)
            mTableLayout.setColumnCollapsed(expireColumnIndex, true);
    }

    /**
     * Stores the display width in pixels, the width SetTableWidth pads a narrower table up to.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }


    /**
     * Copies each cell's measured size from the in-table header (child 0) onto the matching sticky
     * header cell so the columns line up. It is skipped when the table is empty or both rows
     * already measure the same. It is called from the scroll listener, by which time the rows have
     * been measured.
     */
    private void SetHeaderWidth() {
        int rowCount = mTableLayout.getChildCount();
        if (rowCount == 0)
            return;
        TableRow row = (TableRow) mTableLayout.getChildAt(0);
        if (row.getMeasuredWidth() != mRowHeader.getMeasuredWidth()) {
            int columnCount = row.getChildCount();
            for (int i = 0; i < columnCount; i++) {
                View view = row.getChildAt(i);
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                mRowHeader.getChildAt(i)
                        .setLayoutParams(new TableRow.LayoutParams(viewWidth,
                                viewHeight));
            }
            mRowHeader.requestLayout();
        }
    }

    /**
     * Waits for the next layout pass, when widths are known, and removes its listener straight
     * away so the padding is applied only once per search.
     */
    private void SetTableWidth() {
        final int rowCount = mTableLayout.getChildCount();
        if (rowCount == 0)
            return;
        ViewTreeObserver vto = mTableLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTableLayout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                int TableLayoutWidth = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());

                if (TableLayoutWidth < Screenwidth) {
                    int spareWidth = Screenwidth - TableLayoutWidth;
                    TableRow row = (TableRow) mTableLayout.getChildAt(0);
                    // Starts from the header row's cell count, which includes the quantity column
                    // in inventory mode.
                    int visibleColumnCount = row.getChildCount();

                    if (mUser.getUse_Batch_No() == 0)
                        visibleColumnCount--;
                    if (mUser.getUse_Expire_Date() == 0)
                        visibleColumnCount--;

                    // Spreads the empty space left of the screen width over the visible columns
                    // only. Batch and expire are the last two columns, so dropping them from
                    // visibleColumnCount leaves the first visibleColumnCount cells as the visible ones. For example,
                    // screen 1080 and table 780 leave 300; with 6 columns and both options off,
                    // visibleColumnCount is 4 and each cell grows by 75.
                    int extraPerColumn = spareWidth / visibleColumnCount;
                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        TableRow currentRow = (TableRow) mTableLayout.getChildAt(i);
                        for (int j = 0; j < visibleColumnCount; j++) {
                            View tableCell = currentRow.getChildAt(j);
                            int viewWidth = tableCell.getMeasuredWidth();
                            int viewHeight = tableCell.getMeasuredHeight();
                            tableCell
                                    .setLayoutParams(new TableRow.LayoutParams(
                                            viewWidth + extraPerColumn, viewHeight
                                    ));
                        }
                    }
                    // Only the sticky header's last cell grows here, and it grows by the full
                    // spare width; SetHeaderWidth later resizes every sticky cell to match the
                    // in-table header once the body is scrolled.
                    View tableCell = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    int viewWidth = tableCell.getMeasuredWidth();
                    int viewHeight = tableCell.getMeasuredHeight();
                    tableCell
                            .setLayoutParams(new TableRow.LayoutParams(
                                    viewWidth + spareWidth, viewHeight
                            ));

                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();
                }
            }
        });
    }


    /**
     * Unregisters from EventBus to match the registration in onCreate, so events stop reaching
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On an edit event the current search is rerun from the first page, and the table is rebuilt
     * so the edited values show.
     */
    @Subscribe
    public void getEditItemEvent(EditItemEvent editItemEvent) {
        GetItems(FlagInvSearch);
    }
}
