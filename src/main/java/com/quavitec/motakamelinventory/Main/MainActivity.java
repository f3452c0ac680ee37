/*
 * Runs the home screen. It shows a table of inventory documents read from the Realm database, an
 * arc menu that opens the other screens, an image slider, and a language picker. onCreate binds
 * the views, builds the menu and slider, and reads the screen width, then calls getInvDocument.
 * getInvDocument clears and rebuilds the table (a header row plus one row per document) and sizes
 * its columns. A scroll listener collapses the toolbar, shows a pinned copy of the header whose
 * widths and horizontal scroll follow the table, and appends rows using StartIndex, Size and
 * PageSize. The table is rebuilt again on onResume and on every MainActivityEvent received through
 * EventBus.
 */
package com.quavitec.motakamelinventory.Main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.TransferControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.EventBusObjects.MainActivityEvent;
import com.quavitec.motakamelinventory.Operations.OpenDocActivity;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Reports.ReportActivity;
import com.quavitec.motakamelinventory.Settings.SettingsActivity;
import com.quavitec.motakamelinventory.Splash.SplashActivity;
import com.quavitec.motakamelinventory.Transfer.TransferDataActivity;
import com.quavitec.motakamelinventory.UpdateData.UpdateActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.SharedPreferenceHelper;
import com.quavitec.motakamelinventory.Utilities.TableTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity
        implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /**
     * Log tag used by the backup methods.
     */
    private static final String TAG = MainActivity.class.getName();
    public AppBarLayout appbarLayout;
    public AppBarLayout.Behavior behavior;
    String[] menuTitles;
    CoordinatorLayout coordinatorLayout;
    TableRow mRowHeader;
    //////////// Variables ///////////////
    TextView ErrorMsg;
    HorizontalScrollView HeaderHorizontalScroll;
    HorizontalScrollView BodyHorizontalScroll;
    ScrollView mScrollView;
    RelativeLayout DataLayout;
    TableLayout mTableLayout;
    ProgressBar progressBar;
    Context context;
    //////////// Arrays///////////////
    List<Tbl_INV_Machine_Mst> InveDocList;
    ArcMenu menu;
    private DisplayMetrics displayMetrics;
    private TextView tvTitle;
    private SliderLayout mSlider;
    /*************************
     * Navigation Menu
     */
    private View dimBack;
    /**
     * Armed by the first back press and cleared 2000 ms later by onBackPressed; while it is true,
     * a second press leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;
    ProgressDialog progressDialog;
    private boolean IsVisible = false;
    /**
     * Guards the horizontal scroll link so that each rebuild of the table does not add another
     * listener to BodyHorizontalScroll.
     */
    private boolean headerScrollLinked = false;

    /**
     * Export folder plus the file name below give the full backup path used by backup and
     * backup_new.
     */
    private File EXPORT_REALM_PATH = Environment.getExternalStorageDirectory();
    private String EXPORT_REALM_FILE_NAME = "backupdb.realm";
    private String IMPORT_REALM_FILE_NAME = "default.realm";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Display width in pixels, set by getScreenWidth; SetTableWidth's layout listener compares the
     * table width against it.
     */
    private int Screenwidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy, so getMainActivityEvent can rebuild the
        // table for as long as the activity exists.
        EventBus.getDefault().register(this);

        context = MainActivity.this;
        // These titles are indexed together with ITEM_DRAWABLES and the switch in DefineMenu. All
        // three must keep the same order and length, and menuTitles must be filled before DefineMenu
        // runs.
        menuTitles = new String[]{getString(R.string.mnu_titl_update),
                getString(R.string.mnu_titl_opn_doc),
                getString(R.string.mnu_titl_report),
                getString(R.string.mnu_titl_migrate_data)
        };
        // initializing the views
        DefineViews();

        // The toolbar is only set up with the user's name when a logged-in user object is present.
        if(mUser!=null)
            DefineToolbar(mUser.getUser_Name(), true);

        // DefineMenu reads the menu field bound by DefineViews and the menuTitles array filled
        // above, so it must run after both.
        DefineMenu();
        DefineSlider();
        // Screenwidth is read later, when SetTableWidth's layout listener fires after
        // getInvDocument has built the table.
        getScreenWidth();

        //Get Invenory Docs
        getInvDocument();

        //Set Event for scrollview
        SetScrollViewListner();

        //Check if some tables need an update
        CheckTablesUpdateStatus();
    }

    /**
     * Asks DatabaseHelper which tables need an update and, only when that list is non-empty, opens
     * UpdateActivity with the table ids under the "tables" extra.
     */
    private void CheckTablesUpdateStatus() {

        ArrayList<Integer> needsUpdateTable = DatabaseHelper.databaseNeedsUpdate(realm);
        if(needsUpdateTable.size() > 0)
        {
            Intent updateIntent = new Intent(MainActivity.this, UpdateActivity.class);
            updateIntent.putIntegerArrayListExtra("tables", needsUpdateTable);
            startActivity(updateIntent);
        }
    }

    /**
     * Reloads the document list from Realm and rebuilds the whole table from scratch; both
     * onResume and EventBus events come through here.
     */
    private void getInvDocument() {
        progressBar.setVisibility(View.VISIBLE);

        // The resulting list is what every later step reads: AddInvDocRows, the scroll listener
        // and the empty-list check.
        InveDocList = InventoryControllers.getInvDocs(realm);

        //رسم الجدول بعد انهاء الاستعلام
        mTableLayout.removeAllViews();
        // The pinned header must be emptied together with the table, because FillInventoryDocTable
        // adds four new cells to it on every call.
        mRowHeader.removeAllViews();
        // Reset so that paging restarts at the first document after a rebuild.
        StartIndex = 0;
        FillInventoryDocTable();
        // Only registers a one-shot layout listener; the column widening happens after the next
        // layout pass, once real widths are known.
        SetTableWidth();
        // Right after a rebuild the new cells may not be measured yet, so the scroll listener
        // calls SetHeaderWidth again once the list is scrolled.
        SetHeaderWidth();
    }

    /**
     * Copies the open Realm file to backupdb.realm in external storage, shows the path in a toast,
     * then closes the realm.
     */
    public void backup_new(){

        Log.d(TAG, "Realm DB Path = " + realm.getPath());

        EXPORT_REALM_PATH.mkdirs();
        File dst = new File(EXPORT_REALM_PATH, EXPORT_REALM_FILE_NAME);
        // Any earlier backup is removed first, since writeCopyTo refuses to write over an existing
        // file.
        dst.delete();
        realm.writeCopyTo(dst);
        String msg = "File exported to Path: " + EXPORT_REALM_PATH + "/" + EXPORT_REALM_FILE_NAME;
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        Log.d(TAG, msg);
        realm.close();
    }

    /**
     * Writes the same Realm copy to the same path as backup_new and shows the same toast.
     */
    public void backup(){


        Log.d(TAG, "Realm DB Path = " + realm.getPath());
        EXPORT_REALM_PATH.mkdirs();
        File dst = new File(EXPORT_REALM_PATH, EXPORT_REALM_FILE_NAME);
        dst.delete();
        realm.writeCopyTo(dst);


        String msg = "File exported to Path: " + EXPORT_REALM_PATH + "/" + EXPORT_REALM_FILE_NAME;
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        Log.d(TAG, msg);
        realm.close();
    }

    /**
     * Icon order matches the menu titles in menuTitles: update, open document, report, migrate data.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.update,
            R.drawable.new_doc_icon,
            R.drawable.report,
            R.drawable.migrate_data,};

    /**
     * Builds the floating arc menu. It adds one button for each ITEM_DRAWABLES entry, labels it
     * with menuTitles at the same index, and sends clicks to a switch on that index.
     */
    private void DefineMenu() {

        // gravity, tooltip side and animation values are ArcMenu constants
        if(getLanguageId() == 1)
            menu.setGravity(3845);
        else
            menu.setGravity(3844);
        menu.showTooltip(true);
        menu.setToolTipBackColor(Color.TRANSPARENT);
        menu.setToolTipCorner(6f);
        menu.setToolTipPadding(0.0f);
        menu.setToolTipPadding(2.0f);
        menu.setToolTipPadding(1.0f);
        menu.setToolTipSide(3872);
        menu.setIcon(R.drawable.ic_close_menu, R.drawable.ic_open_menu);
        menu.setToolTipTextColor(Color.BLUE);
        menu.setAnim(300, 300, 3855, 3855, 3864, 3864);
        int itemCount = ITEM_DRAWABLES.length;
        for (int i = 0; i < itemCount; i++) {
            FloatingActionButton item = new FloatingActionButton(this);
            item.setSize(FloatingActionButton.SIZE_NORMAL);
            item.setIcon(ITEM_DRAWABLES[i]);
            item.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // The child size is taken from each button's own intrinsic height; every button has
            // the same size, so each call sets the same value.
            menu.setChildSize(item.getIntrinsicHeight());
            // A final copy of the loop index is kept because the anonymous listener needs an
            // effectively final value to switch on.
            final int position = i;
            menu.addItem(item, menuTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (position) {
                        case 0:

                            // Opening the update screen is blocked in trial mode, and a toast is
                            // shown instead.
                            if(!IsTrial)
                            {
                            startActivity(new Intent(MainActivity.this, UpdateActivity.class));
                            }
                            else
                                Toast.makeText(MainActivity.this, R.string.msg_info_not_avalibl_indemo, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            startActivity(new Intent(MainActivity.this, OpenDocActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(MainActivity.this, ReportActivity.class));
                            break;
                        case 3:
                            if(!IsTrial) {
                                // Transfer opens only when TransferControllers returns a non-null
                                // result; otherwise a toast says there is nothing to transfer.
                                if (TransferControllers.getNonEmptyInvDocs(realm) != null) {
                                    startActivity(new Intent(MainActivity.this, TransferDataActivity.class));
                                } else
                                    Toast.makeText(MainActivity.this, R.string.msg_no_items_to_transfer, Toast.LENGTH_SHORT).show();
                            }
                            else
                                Toast.makeText(MainActivity.this, R.string.msg_info_not_avalibl_indemo, Toast.LENGTH_SHORT).show();

                            break;
                        case 4:
                            Toast.makeText(MainActivity.this, menuTitles[position], Toast.LENGTH_SHORT).show();
                            break;

                    }

                    // After any item click the dim overlay is hidden again, whichever case ran.
                    dimBack.setVisibility(View.GONE);
                }
            });

        }
        // Shows or hides the dim overlay based on menu.isOpen() as read when this click listener
        // runs.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menu.isOpen()) {
                    dimBack.setVisibility(View.GONE);

                } else {
                    dimBack.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Binds the layout views to fields. Every later method uses these fields, so this must run
     * first in onCreate.
     */
    private void DefineViews() {
        dimBack = findViewById(R.id.dim_background);
        coordinatorLayout = findViewById(R.id.activityLayout);
        menu = findViewById(R.id.arcMenu);
        mRowHeader = findViewById(R.id.header_row);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        mScrollView = findViewById(R.id.scroll);
        DataLayout = findViewById(R.id.data_layout);
        mTableLayout = findViewById(R.id.table_layout);
        // Stretching all columns lets the table fill its width before SetTableWidth adds any extra
        // space.
        mTableLayout.setStretchAllColumns(true);
        progressBar = findViewById(R.id.progressbar);
        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
        // Loading
        progressBar.setVisibility(View.VISIBLE);
        appbarLayout = findViewById(R.id.mainappbar);
        // Tapping the dim overlay hides it and then forwards a click to the arc menu.
        dimBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimBack.setVisibility(View.GONE);
                menu.performClick();
            }
        });
    }

    /**
     * Adds one scroll listener to the vertical scroll view. It handles the toolbar collapse, the
     * pinned header and appending more rows.
     */
    private void SetScrollViewListner() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // With no documents loaded, scrolling neither collapses the toolbar nor tries to
                // page.
                if (InveDocList == null || InveDocList.size() == 0)
                    return;

                // Any scroll away from the top collapses the toolbar, copies column widths to the
                // pinned header and makes the header visible.
                if (mScrollView.getScrollY() > 0) {
                    collapseToolbar();
                    SetHeaderWidth();
                    // control TableRow Header Visibility After Collapsing Toolbar
                    mRowHeader.setVisibility(View.VISIBLE);

                }

                // The bottom is reached when the last child's bottom equals the visible height
                // plus scrollY; for example, bottom 2000, height 800 and scrollY 1200 gives 0.
                if (mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom()
                        - (mScrollView.getHeight() + mScrollView.getScrollY()) == 0)
                    {
                        // have to remove 1 to compensate header row in stating index
                        StartIndex = mTableLayout.getChildCount() - 1;
                        // Remaining documents, capped at PageSize below. With 100 documents and 40
                        // rows shown (41 children), StartIndex is 40 and Size is 60, capped to 30,
                        // so documents 40 to 69 are appended.
                        Size = InveDocList.size() - (mTableLayout.getChildCount()-1);
                        if(Size > PageSize)
                            Size = PageSize;
                        // After FillInventoryDocTable has added every document, Size works out to
                        // 0 here and the call adds no rows.
                        AddInvDocRows(StartIndex, Size);
                    }
            }
        });
    }

    /**
     * Paging state shared by getInvDocument, the scroll listener and FillInventoryDocTable: the
     * first document to add next, how many to add, and the largest batch size.
     */
    int StartIndex = 0;
    int Size = 0;
    int PageSize = 30;


    /**
     * Builds two identical header rows. One is child 0 of mTableLayout, and the column widths are
     * computed from it. The other is mRowHeader, shown pinned once the list scrolls. The four
     * titles must stay in the same order as the cells in AddInvDocRows.
     */
    private void FillInventoryDocTable() {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        //call creat header
        TableTextView name = new TableTextView(context, TableTextView.TextHeaderType);
        name.setText(R.string.colmn_Doc_Desc);
        row.addView(name);

        TableTextView code = new TableTextView(context, TableTextView.TextHeaderType);
        code.setText(R.string.column_inv_no);
        row.addView(code);

        TableTextView dateHeader = new TableTextView(context, TableTextView.TextHeaderType);
        dateHeader.setText(R.string.column_doc_date);
        row.addView(dateHeader);

        TableTextView countHeader = new TableTextView(context, TableTextView.TextHeaderType);
        countHeader.setText(R.string.column_doc_count);
        row.addView(countHeader);

        // Clicking the header row resets every data row (children from 1 up) to the normal
        // background, which clears any highlight.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear all backgrounds of clicked items except header
                for (int clr = 1; clr < mTableLayout.getChildCount(); clr++) {
                    View currentView = mTableLayout.getChildAt(clr);
                    if (currentView instanceof TableRow) {
                        for (int c = 0; c < ((TableRow) currentView).getChildCount(); c++) {
                            ((TableRow) currentView).getChildAt(c).setBackgroundResource(R.drawable.table_row_item);
                        }
                    }
                }
            }
        });

        // Header TableRow
        TableTextView pinnedDescHeader = new TableTextView(context, TableTextView.TextHeaderType);
        pinnedDescHeader.setText(R.string.colmn_Doc_Desc);
        mRowHeader.addView(pinnedDescHeader);

        TableTextView pinnedInvNoHeader = new TableTextView(context, TableTextView.TextHeaderType);
        pinnedInvNoHeader.setText(R.string.column_inv_no);
        mRowHeader.addView(pinnedInvNoHeader);

        TableTextView pinnedDateHeader = new TableTextView(context, TableTextView.TextHeaderType);
        pinnedDateHeader.setText(R.string.column_doc_date);
        mRowHeader.addView(pinnedDateHeader);

        TableTextView pinnedCountHeader = new TableTextView(context, TableTextView.TextHeaderType);
        pinnedCountHeader.setText(R.string.column_doc_count);
        mRowHeader.addView(pinnedCountHeader);

        // The header goes in as child 0 before any rows, which is why the row arithmetic elsewhere
        // subtracts or skips 1.
        mTableLayout.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // The first fill passes the full list size, so all documents are drawn at once rather than
        // one page.
        AddInvDocRows(StartIndex, InveDocList.size());

        // Reveals the table area once its header and rows are in place.
        DataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends size rows for documents startIndex up to startIndex + size - 1. Callers must keep
     * that range inside InveDocList, or get throws IndexOutOfBoundsException.
     */
    private void AddInvDocRows(int startIndex, int size) {
        //Draw table rows
        for (int i = 0; i < size; i++) {

            // Reads the document at startIndex, which moves forward by one at the end of each
            // iteration.
            Tbl_INV_Machine_Mst doc = InveDocList.get(startIndex);

            // Get Check Item Count
            int checkedItemCount = InventoryControllers.getInvMachineDtl(realm)
                    .where()
                    .equalTo("Doc_No", doc.getDoc_No())
                    .distinct("I_CODE")
                    .findAll()
                    .size();

            final TableRow row = new TableRow(context);
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

            TableTextView name = new TableTextView(context, TableTextView.TextDetailType);
            name.setText(doc.getInv_Details());
            row.addView(name);

            TableTextView code = new TableTextView(context, TableTextView.TextDetailType);
            code.setText(String.valueOf(doc.getW_CODE()));
            row.addView(code);

            TableTextView dateCell = new TableTextView(context, TableTextView.TextDetailType);
            dateCell.setText(doc.getiDate());
            row.addView(dateCell);

            TableTextView countCell = new TableTextView(context, TableTextView.TextDetailType);
            countCell.setText(checkedItemCount + "");
            row.addView(countCell);

            // The tag carries the document so the click handler can read it back from the clicked
            // view.
            row.setTag(doc);

            mTableLayout.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));

            startIndex++;

            mRowHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all backgrounds of clicked items except header
                    for (int clr = 1; clr <= mTableLayout.getChildCount(); clr++) {
                        View currentView = mTableLayout.getChildAt(clr);
                        if (currentView instanceof TableRow) {
                            if (clr != 0) {
                                for (int c = 0; c < ((TableRow) currentView).getChildCount(); c++) {
                                    ((TableRow) currentView).getChildAt(c).setBackgroundResource(R.drawable.table_row_item);
                                }
                            }
                        }
                    }
// change color of clicked row
                    for (int c = 0; c < row.getChildCount(); c++) {
                        ((TableRow) v).getChildAt(c).setBackgroundResource(R.drawable.table_row_foucs);
                    }

                }
            });

            // Clicking a row resets all data rows to the normal background, highlights this row's
            // cells, then may open the document menu.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all backgrounds of clicked items except header
                    for (int clr = 1; clr < mTableLayout.getChildCount(); clr++) {
                        View currentView = mTableLayout.getChildAt(clr);
                        if (currentView instanceof TableRow) {
                            if (clr != 0) {
                                for (int c = 0; c < ((TableRow) currentView).getChildCount(); c++) {
                                    ((TableRow) currentView).getChildAt(c).setBackgroundResource(R.drawable.table_row_item);
                                }
                            }
                        }
                    }
// change color of clicked row
                    for (int c = 0; c < row.getChildCount(); c++) {
                        ((TableRow) v).getChildAt(c).setBackgroundResource(R.drawable.table_row_foucs);
                    }


                    // مواصفات الانتقال في حالة كان مرحل وكان يغلق بعد الترحيل
                    if(currSetting().getCloseDocAfterMigrate() == 0
                            || (((Tbl_INV_Machine_Mst) v.getTag()).getPosted() != 2))
                    {
                        // Passes the row's document to InvDocMenu.openDocMenu, using the shared
                        // realm and user from BaseActivity.
                        InvDocMenu menu = new InvDocMenu(MainActivity.this, BaseActivity.realm, BaseActivity.mUser);
                        menu.openDocMenu(((Tbl_INV_Machine_Mst) v.getTag()));
                    }
                }
            });

        }
        // Mirrors the body's horizontal scroll onto the separate header, so the pinned column
        // titles stay over their columns. The listener is added on the first fill only.
        if (!headerScrollLinked) {
            // The flag is set before the listener is added, so every later rebuild skips this
            // block.
            headerScrollLinked = true;
            BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = BodyHorizontalScroll.getScrollX();
                    HeaderHorizontalScroll.setScrollX(scrollX);
                }
            });
        }
        // Hidden only after the rows are drawn; it was shown in DefineViews and again in
        // getInvDocument.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reads the default display's width in pixels into Screenwidth.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    /**
     * Gives each pinned header cell the measured width and height of the matching cell in the
     * table's own header row, so the pinned titles sit over their columns.
     */
    private void SetHeaderWidth() {
        if (mTableLayout.getChildCount() == 0)
            return;

        TableRow childTableRow = (TableRow) mTableLayout.getChildAt(0);

        // Nothing is copied when the two rows already measure the same width.
        if (childTableRow.getMeasuredWidth() == mRowHeader.getMeasuredWidth())
            return;

        // Looping over row 0's cells assumes mRowHeader has at least as many children;
        // FillInventoryDocTable gives both rows four.
        for (int i = 0; i < childTableRow.getChildCount(); i++) {
            View cellView = childTableRow.getChildAt(i);
            int cellWidth = cellView.getMeasuredWidth();
            int cellHeight = cellView.getMeasuredHeight();
            mRowHeader.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(cellWidth, cellHeight));
        }

        // The new layout params take effect on the next layout pass requested here.
        mRowHeader.requestLayout();
    }

    /**
     * Waits for the next global layout, when the table has a real width, and widens the columns
     * when the table is narrower than the screen.
     */
    private void SetTableWidth() {
        if(mTableLayout.getChildCount() == 0)
            return;

        mTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this a one-shot run per call to
                        // SetTableWidth.
                        mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Resize the columns to fill the screen width
                        int tableLayoutwidth = mTableLayout.getWidth();
                        Log.e("mTableLayoutWidth", mTableLayout.getWidth() + "");
                        if(tableLayoutwidth < Screenwidth) {
                            int extraSpace = Screenwidth - tableLayoutwidth;
                            // The column count comes from the header row, which always has four
                            // cells, so the division below never divides by zero.
                            int columnCount = ((TableRow)mTableLayout.getChildAt(0)).getChildCount();

                            // Integer division drops any remainder: screen 1080 and table 878 give
                            // extraSpace 202, so each of 4 columns gets 50 and 2 pixels go unused.
                            int extraSpaceForEachColumn = extraSpace/columnCount;

                            // Every child is cast to TableRow, which holds because this class only
                            // adds TableRows to mTableLayout.
                            for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                                TableRow tableRow = (TableRow) mTableLayout.getChildAt(i);
                                for (int c = 0; c < columnCount; c++) {
                                    View cellView = tableRow.getChildAt(c);
                                    int cellWidth = cellView.getMeasuredWidth();
                                    int cellHeight = cellView.getMeasuredHeight();
                                    cellView.setLayoutParams(new TableRow.LayoutParams(cellWidth + extraSpaceForEachColumn, cellHeight));
                                }
                            }

                            View cellView = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                            int cellWidth = cellView.getMeasuredWidth();
                            int cellHeight = cellView.getMeasuredHeight();
                            cellView.setLayoutParams(new TableRow.LayoutParams(cellWidth + extraSpace, cellHeight));
                            mTableLayout.invalidate();
                            mTableLayout.requestLayout();
                        }
                    }
                });
    }

    /**
     * Collapses the app bar by faking a fast upward fling (velocityY 10000, consumed) through its
     * CoordinatorLayout behavior; nothing happens when no behavior is attached.
     */
    public void collapseToolbar() {
        this.behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
        if (this.behavior != null) {
            this.behavior.onNestedFling(coordinatorLayout, this.appbarLayout, null, 0f, 10000f, true);
        }
    }

    /**
     * Fills the image slider with nine banner drawables chosen by language id. Id 0 uses the _ar
     * set, ids 1 to 3 fall through to the _en set, and the default uses the _en set with a
     * different Oman drawable.
     */
    private void DefineSlider() {

        mSlider = findViewById(R.id.slider);
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();

        switch (getLanguageId())
        {
            case 0:
                file_maps.put("01", R.drawable.b_bahrain_ar);
                file_maps.put("02", R.drawable.b_gazair_ar);
                file_maps.put("03", R.drawable.b_india_ar);
                file_maps.put("04", R.drawable.b_kenya_ar);
                file_maps.put("05", R.drawable.b_ksa_ar);
                file_maps.put("06", R.drawable.oman_arabic);
                file_maps.put("07", R.drawable.b_sodan_ar);
                file_maps.put("08", R.drawable.b_sanan_ar);
                file_maps.put("09", R.drawable.b_turkia_ar);
                break;

            case 1:

            case 2:

            case 3:
                file_maps.put("01", R.drawable.b_bahran_en);
                file_maps.put("02", R.drawable.b_gazair_en);
                file_maps.put("03", R.drawable.b_india_en);
                file_maps.put("04", R.drawable.b_kenya_en);
                file_maps.put("05", R.drawable.b_ksa_jdah_en);
                file_maps.put("06", R.drawable.oman_english);
                file_maps.put("07", R.drawable.b_sudan_en);
                file_maps.put("08", R.drawable.b_y_sanan_en);
                file_maps.put("09", R.drawable.b_turkia_en);
                break;

            default:
                file_maps.put("01", R.drawable.b_bahran_en);
                file_maps.put("02", R.drawable.b_gazair_en);
                file_maps.put("03", R.drawable.b_india_en);
                file_maps.put("04", R.drawable.b_kenya_en);
                file_maps.put("05", R.drawable.b_ksa_jdah_en);
                file_maps.put("06", R.drawable.b_oman_en);
                file_maps.put("07", R.drawable.b_sudan_en);
                file_maps.put("08", R.drawable.b_y_sanan_en);
                file_maps.put("09", R.drawable.b_turkia_en);
                break;
        }


        // HashMap iteration order is not the key order, so the slides need not appear as 01
        // through 09.
        for (String name : file_maps.keySet()) {

            DefaultSliderView textSliderView = new DefaultSliderView(this);
            // configure the slide
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)

                    .setOnSliderClickListener(this)
                    .setPicasso(Picasso.get());

            mSlider.addSlider(textSliderView);
        }
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets each slide's display time to 4500 ms.
        mSlider.setDuration(4500);
        // This activity's onPageScrolled collapses the toolbar whenever the slider pages.
        mSlider.addOnPageChangeListener(this);
    }

    /**
     * Rebuilds the table each time the activity resumes, which shows changes made on other
     * screens; it is skipped while the list has never been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (InveDocList != null)
            getInvDocument();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones not matched by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_language:
                changeLanguage();
                break;

            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;


        }
        return true;
    }

    /**
     * Shows a dialog for picking the app language. The saved choice takes effect through a full
     * restart.
     */
    private void changeLanguage() {

        // Falls back to the device language when no language has been saved.
        String lang = SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        View view = LayoutInflater.from(this).inflate(R.layout.change_language_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final RadioGroup radioGroudLanguages = view.findViewById(R.id.radioGroudLanguages);
        Button btnSave = view.findViewById(R.id.btn_dialog_saveLang);

        // Codes ar, en, fr and tr select radio children 0 to 3; any other code selects child 1.
        radioGroudLanguages.check(lang.equals("ar") ? radioGroudLanguages.getChildAt(0).getId()
                : lang.equals("en") ? radioGroudLanguages.getChildAt(1).getId()
                : lang.equals("fr") ? radioGroudLanguages.getChildAt(2).getId()
                : lang.equals("tr") ? radioGroudLanguages.getChildAt(3).getId()
                : radioGroudLanguages.getChildAt(1).getId());

        // The starting selection is kept so that Save only acts when the user picked a different
        // language.
        final int oldChecked = radioGroudLanguages.getCheckedRadioButtonId();
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int newLangId = radioGroudLanguages.getCheckedRadioButtonId();
                        if(oldChecked != newLangId)
                        {
                            switch (newLangId) {
                                case R.id.rdArabic:
                                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, SharedPreferenceHelper.AR_LANG);
                                    break;
                                case R.id.rdEnglish:
                                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, SharedPreferenceHelper.EN_LANG);
                                    break;
                                case R.id.rdFrench:
                                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, SharedPreferenceHelper.FR_LANG);
                                    break;
                                case R.id.rdTurkish:
                                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, SharedPreferenceHelper.TUK_LANG);
                                    break;
                                default:
                                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, SharedPreferenceHelper.LANGUAGE_KEY, SharedPreferenceHelper.EN_LANG);
                                    break;
                            }

                            // restart the app so the new language is applied
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    Runtime.getRuntime().exit(0);
                                }
                            }, 1000);
                        }
                        else
                            dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Rebuilds the table on every MainActivityEvent. It uses EventBus's default thread mode, so
     * events must be posted from the main thread because the handler touches views.
     */
    @Subscribe
    public void getMainActivityEvent(MainActivityEvent mainActivityEvent) {
        getInvDocument();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so EventBus no longer delivers events to this activity
        // once it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Collapses the toolbar while the slider pages.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        collapseToolbar();
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The first back press shows a snackbar and arms the exit flag; a second press within 2000 ms
     * leaves through the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Snackbar.make(mTableLayout, getString(R.string.press_back_again_to_exit), Snackbar.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
