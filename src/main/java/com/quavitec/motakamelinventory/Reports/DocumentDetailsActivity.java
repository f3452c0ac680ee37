/*
 * Shows the details of one inventory document as a scrollable table. onCreate reads the document
 * number and title from the intent and loads the document's detail records grouped by item. It
 * turns each record into a GroupedItemModel whose quantity is re-summed from the database.
 * InsertItemsToTable builds two identical header rows, one as the table's first row and one
 * floating above it, and FillTableRows appends the data rows. Scroll listeners keep the floating
 * header's column widths and horizontal offset in step with the body, and try to append more rows
 * on reaching the bottom. After each fill, columns are hidden according to the user's batch and
 * expiry settings and widened to fill the screen.
 */
package com.quavitec.motakamelinventory.Reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.TableTextView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DocumentDetailsActivity extends BaseActivity {
    TableRow mRowHeader;
    ScrollView mScrollView;
    RelativeLayout DataLayout;
    TableLayout mTableLayout;
    ProgressBar progressBar;
    TextView ErrorMsg ;
    HorizontalScrollView HeaderHorizontalScroll,BodyHorizontalScroll;
    private int Screenwidth;
    List<GroupedItemModel> groupedItemModelList = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Row count of the first fill. InsertItemsToTable lowers it to the list size when the list is
     * shorter, and the bottom-of-scroll handler uses it as the upper bound of rows to show.
     */
    int ResultSize=50;
    /**
     * StartIndex is the list index of the next row to add, PageSize caps how many rows one scroll
     * to the bottom may add, and Size is the count for that call.
     */
    int StartIndex = 0, PageSize = 30, Size = 0;
    boolean FlagInvSearch = false;
    /**
     * Set on the first FillTableRows so that the horizontal scroll link is registered only once.
     */
    private boolean headerScrollLinked = false;
    private int DocNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_details);
        context=DocumentDetailsActivity.this;
        DefineViews();
        getScreenWidth();
        SetScrollViewListner();
        // The DocNo extra has the form "<number>_<title>". The part before the first underscore
        // must parse as an int, and the second part becomes the toolbar title. A missing extra, a
        // non-numeric first part or a value with no underscore throws here.
        DocNo=Integer.parseInt(getIntent().getStringExtra("DocNo").split("_")[0]);
        DefineToolbar(getIntent().getStringExtra("DocNo").split("_")[1], false);

        // A value of -1 skips loading, so the list stays empty and the no-data toast below is
        // shown as well.
        if(DocNo==-1)
            Toast.makeText(context, "Doc No Doesn't Exist", Toast.LENGTH_SHORT).show();
        else
            GetInvItemsGrouped(DocNo);
        // Loading is synchronous, so the list is complete at this point, and the table is built
        // only when it has items.
        if(groupedItemModelList.size()>0)
            InsertItemsToTable();
        else
            Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_SHORT).show();

    }
    private void GetInvItemsGrouped(int DocNo) {
        // Cleared so that a repeat call does not append duplicates.
        groupedItemModelList.clear();
        // Each record returned for these group-by fields becomes one model. Its quantity is not
        // copied from the record but re-summed over the document by getInvQuantity.
        String[] groupByFieldNames = new String[]{"I_CODE", "I_Unit", "EXPIRE_DATE", "BATCH_NO"};
        RealmResults<Tbl_INV_Machine_Dtl> InvItemslist= InventoryControllers.getGroupBy(realm,Tbl_INV_Machine_Dtl.class, groupByFieldNames,DocNo);
      for(Tbl_INV_Machine_Dtl item:InvItemslist) {
          GroupedItemModel groupedItemModel = new GroupedItemModel();
          groupedItemModel.setBarcode(item.getBarcode());
          groupedItemModel.setI_NAME(item.getI_NAME());
          groupedItemModel.setEXPIRE_DATE(item.getEXPIRE_DATE());
          groupedItemModel.setBATCH_NO(item.getBATCH_NO());
          groupedItemModel.setW_CODE(item.getW_CODE());
          groupedItemModel.setI_Unit(item.getI_Unit());
          groupedItemModel.setI_CODE(item.getI_CODE());
          groupedItemModel.setTotalQuantity(getInvQuantity(item));
          groupedItemModelList.add(groupedItemModel);
      }
    }
    // Returns the quantity as "<whole packages>.<remaining small units>"
    private String getInvQuantity(Tbl_INV_Machine_Dtl item){
        double totalQuantity,totalSQuantity;
        // With expiry dates in use, both sums are also limited to the record's expiry date. Batch
        // number is not part of either filter.
        if(mUser.getUse_Expire_Date()==1) {
            totalQuantity = InventoryControllers.getInvMachineDtl(realm).where().
                    equalTo("Doc_No", DocNo).equalTo("I_CODE", item.getI_CODE()).equalTo("I_Unit", item.getI_Unit()).
                    equalTo("EXPIRE_DATE", item.getEXPIRE_DATE()).sum("iQty").doubleValue();
            totalSQuantity = InventoryControllers.getInvMachineDtl(realm).where().
                    equalTo("Doc_No", DocNo).equalTo("I_CODE", item.getI_CODE()).equalTo("I_Unit", item.getI_Unit()).
                    equalTo("EXPIRE_DATE", item.getEXPIRE_DATE()).sum("I_SQty").doubleValue();
        }else {

            // Without expiry dates, both sums cover every expiry date of the item code.
            totalQuantity = InventoryControllers.getInvMachineDtl(realm).where().
                    equalTo("Doc_No", DocNo).equalTo("I_CODE", item.getI_CODE()).equalTo("I_Unit", item.getI_Unit()).sum("iQty").doubleValue();
            totalSQuantity = InventoryControllers.getInvMachineDtl(realm).where().
                    equalTo("Doc_No", DocNo).equalTo("I_CODE", item.getI_CODE()).equalTo("I_Unit", item.getI_Unit()).
                    sum("I_SQty").doubleValue();

        }
        // Converts everything to packages. For example, an iQty sum of 2, an I_SQty sum of 14 and
        // a P_Size of 12 give temp = (24 + 14) / 12 = 3.1667, y = 3 and remainder = 0.1667 * 12 =
        // 2, so the text is "3.2". A small-unit sum below P_Size, such as 5, gives "2.5".
        Double temp= (totalQuantity *item.getP_Size()+totalSQuantity)/item.getP_Size();
        double y=temp.intValue();
        Double remainder=(temp-y)*item.getP_Size();
        // Math.round absorbs floating-point error in the remainder, so a value such as 1.9999
        // becomes 2.
        return String.format( temp.intValue()+ "." + Math.round(remainder));
    }
    private void DefineViews() {
        mRowHeader = findViewById(R.id.header_row);
        mScrollView =  findViewById(R.id.scroll);
        DataLayout=  findViewById(R.id.data_layout);
        mTableLayout = findViewById(R.id.table_layout);
        mTableLayout.setStretchAllColumns(true);
        progressBar=findViewById(R.id.progressbar);
        HeaderHorizontalScroll=findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll =findViewById(R.id.horizontal_scrollview);

    }
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full display width in pixels, the target that SetTableWidth widens the table to.
        Screenwidth = displayMetrics.widthPixels;
    }
    private void SetScrollViewListner() {
        // Fires for every vertical scroll of the body. It both reveals the floating header and
        // loads more rows at the bottom.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // There is nothing to align or load before data exists.
                if (groupedItemModelList == null || groupedItemModelList.size() == 0)
                    return;

                // The floating header appears once the body leaves the top. Its cell widths are
                // first copied from the table's own header row, which scrolls away with the body.
                if (mScrollView.getScrollY() > 0)
                {
                    SetHeaderWidth();
                    mRowHeader.setVisibility(View.VISIBLE);
                }

                // diff is the distance from the bottom of the viewport to the bottom of the last
                // child, so 0 means the user has reached the end.
                int diff = (mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
                if (diff == 0)
                {
                    // Child 0 is the in-table header, so the child count minus one is the number
                    // of data rows shown, which is also the list index of the next item.
                    StartIndex=mTableLayout.getChildCount()-1;
                    // Counts the rows still missing up to ResultSize, capped at PageSize. For
                    // example, ResultSize 50 with 20 rows shown gives 30, while with all 50 shown
                    // it gives 0 and FillTableRows adds nothing.
                    Size = ResultSize - (mTableLayout.getChildCount() - 1);
                    if (Size > PageSize)
                        Size = PageSize;

                    if (FlagInvSearch)
                        FillTableRows(groupedItemModelList,StartIndex,Size);
                    else
                        FillTableRows(groupedItemModelList,StartIndex,Size);
                }

            }
        });
    }
    /**
     * Copies each cell's measured width and height from the table's first row onto the floating
     * header so the columns line up. Both rows must have the same cell count.
     */
    private void SetHeaderWidth() {

        if (mTableLayout.getChildCount() == 0)
            return;
        TableRow FirstRow = (TableRow) mTableLayout.getChildAt(0);
        // Comparing total widths skips the copy when nothing has changed.
        if (FirstRow.getMeasuredWidth() != mRowHeader.getMeasuredWidth()) {
            for (int i = 0; i < FirstRow.getChildCount(); i++) {
                final View view = FirstRow.getChildAt(i);
                final int width = view.getMeasuredWidth();
                final int heigt = view.getMeasuredHeight();
                mRowHeader.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(width, heigt));
            }
            mRowHeader.requestLayout();
        }
    }
    /**
     * Defers the widening until the next layout pass, when measured sizes are known. The listener
     * removes itself, so each call runs once.
     */
    private void SetTableWidth() {

        if (mTableLayout.getChildCount() == 0)
            return;

        mTableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int tableWidth = mTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + mTableLayout.getWidth());
                // Only a table narrower than the screen is widened; a wider one is left to
                // horizontal scrolling.
                if (tableWidth < Screenwidth) {
                    int difference = (Screenwidth - tableWidth);
                    // Counts the cells of the header row, less one per collapsed column. The
                    // collapsed columns are the last two, so the first visibleColumns cells are
                    // the shown ones.
                    int visibleColumns = ((TableRow) mTableLayout.getChildAt(0)).getChildCount();
                    if (mUser.getUse_Batch_No() == 0)
                        visibleColumns = visibleColumns - 1;
                    if (mUser.getUse_Expire_Date() == 0)
                        visibleColumns = visibleColumns - 1;
                    // Spare width is split evenly: a 1080 screen, a 780 table and five visible
                    // columns give 300 / 5 = 60 extra pixels per cell. Any integer remainder is
                    // dropped.
                    int ExtraWidth = difference / visibleColumns;

                    for (int i = 0; i < mTableLayout.getChildCount(); i++) {
                        TableRow row = (TableRow) mTableLayout.getChildAt(i);
                        for (int j = 0; j < visibleColumns; j++) {
                            final View view = row.getChildAt(j);
                            final int width = view.getMeasuredWidth();
                            final int heigt = view.getMeasuredHeight();
                            view.setLayoutParams(new TableRow.LayoutParams(width + ExtraWidth, heigt));

                        }
                    }
                    // The floating header widens only its last cell, by the whole difference
                    // rather than per column.
                    final View view = mRowHeader.getChildAt(mRowHeader.getChildCount() - 1);
                    final int width = view.getMeasuredWidth();
                    final int heigt = view.getMeasuredHeight();
                    view.setLayoutParams(new TableRow.LayoutParams(width + difference, heigt));
                    mTableLayout.invalidate();
                    mTableLayout.requestLayout();
                }
            }

        });
    }
    private void InsertItemsToTable() {
        // Header cells are built twice in the same order. This row becomes table child 0 and
        // scrolls with the body, while the copies in mRowHeader float above it. Column indices 0
        // to 6 follow this order.
        TableRow TableHeaderRow = new TableRow(context);
        TableHeaderRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        TableTextView No_txt = new TableTextView(context,TableTextView.TextHeaderType);
        No_txt.setText(R.string.item_no);
        TableHeaderRow.addView(No_txt);
        TableTextView Name_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Name_txt.setText(R.string.column_item_name);
        TableHeaderRow.addView(Name_txt);

        TableTextView InvNo_txt = new TableTextView(context,TableTextView.TextHeaderType);
        InvNo_txt.setText(R.string.column_inv_no);
        TableHeaderRow.addView(InvNo_txt);
        TableTextView Unit_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Unit_txt.setText(R.string.column_item_unit);
        TableHeaderRow.addView(Unit_txt);

        TableTextView Qty_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Qty_txt.setText(R.string.quantity);
        TableHeaderRow.addView(Qty_txt);

        TableTextView Barcode_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Barcode_txt.setText(R.string.colmn_item_code);
        TableHeaderRow.addView(Barcode_txt);
        TableTextView ExpDat_txt = new TableTextView(context,TableTextView.TextHeaderType);
        ExpDat_txt.setText(R.string.expire_date);
        TableHeaderRow.addView(ExpDat_txt);



        // Tapping the in-table header resets the cells of every data row to the default
        // background. The loop starts at 1 to skip the header itself.
        TableHeaderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 1; i < mTableLayout.getChildCount(); i++) {
                    View view = mTableLayout.getChildAt(i);

                    if (view instanceof TableRow) {
                        TableRow row = (TableRow) view;
                        for (int t = 0; t < row.getChildCount(); t++) {
                            row.getChildAt(t).setBackgroundResource(R.drawable.table_row_item);
                        }
                    }
                }

            }
        });

        TableTextView Header_No_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_No_txt.setText(R.string.item_no);
        mRowHeader.addView(Header_No_txt);
        TableTextView Header_Name_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_Name_txt.setText(R.string.column_item_name);
        mRowHeader.addView(Header_Name_txt);
        TableTextView Header_InvNo_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_InvNo_txt.setText(R.string.column_inv_no);
        mRowHeader.addView(Header_InvNo_txt);
        TableTextView Header_Unit_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_Unit_txt.setText(R.string.column_item_unit);
        mRowHeader.addView(Header_Unit_txt);
        TableTextView Header_Qty_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_Qty_txt.setText(R.string.quantity);
        mRowHeader.addView(Header_Qty_txt);
        TableTextView Header_Barcode_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_Barcode_txt.setText(R.string.colmn_item_code);
        mRowHeader.addView(Header_Barcode_txt);
        TableTextView Header_ExpDat_txt = new TableTextView(context,TableTextView.TextHeaderType);
        Header_ExpDat_txt.setText(R.string.expire_date);
        mRowHeader.addView(Header_ExpDat_txt);

        mTableLayout.addView(TableHeaderRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // Caps the first fill at the list size so FillTableRows never reads past the end. For
        // example, 12 items give 12 rows and 80 items give 50.
        if(groupedItemModelList.size()<ResultSize)
            ResultSize=groupedItemModelList.size();
        FillTableRows(groupedItemModelList,StartIndex,ResultSize);
        DataLayout.setVisibility(View.VISIBLE);

    }
    /**
     * Appends Size rows starting at list index StartIndex (the parameter, which hides the field)
     * and tags each row with its index. The caller must keep StartIndex + Size within the list.
     * When FlagInvSearch is true, the loop adds no rows.
     */
    private void FillTableRows(List<GroupedItemModel> groupedItemModelList,int StartIndex,int Size) {
        for (int i=0;i<Size;i++) {
            if (!FlagInvSearch) {
                GroupedItemModel groupedItemModel = groupedItemModelList.get(StartIndex);
                TableRow TableInvItemsRow = new TableRow(context);
                TableInvItemsRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

                TableTextView ItemCode_txt = new TableTextView(context,TableTextView.TextDetailType);
                ItemCode_txt.setText(groupedItemModel.getI_CODE());
                TableInvItemsRow.addView(ItemCode_txt);

                TableTextView ItemName_txt = new TableTextView(context,TableTextView.TextDetailType);
                if(getLanguageId()==0)
                    ItemName_txt.setText(groupedItemModel.getI_NAME());
                else
                    ItemName_txt.setText(groupedItemModel.getI_NAME());

                TableInvItemsRow.addView(ItemName_txt);

                TableTextView WCode_txt = new TableTextView(context,TableTextView.TextDetailType);
                WCode_txt.setText(String.valueOf(groupedItemModel.getW_CODE()));
                TableInvItemsRow.addView(WCode_txt);

                TableTextView Unit_txt = new TableTextView(context,TableTextView.TextDetailType);
                Unit_txt.setText(groupedItemModel.getI_Unit());
                TableInvItemsRow.addView(Unit_txt);
                TableTextView quantity_txt = new TableTextView(context,TableTextView.TextDetailType);
                quantity_txt.setText(groupedItemModel.getTotalQuantity() + "");
                TableInvItemsRow.addView(quantity_txt);

                TableTextView Barcode_txt = new TableTextView(context,TableTextView.TextDetailType);
                Barcode_txt.setText(groupedItemModel.getBarcode());
                TableInvItemsRow.addView(Barcode_txt);
                TableTextView ExpDate_txt = new TableTextView(context,TableTextView.TextDetailType);
                ExpDate_txt.setText(groupedItemModel.getEXPIRE_DATE());
                TableInvItemsRow.addView(ExpDate_txt);
                TableInvItemsRow.setTag(StartIndex);
                mTableLayout.addView(TableInvItemsRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                StartIndex++;

            }

        }

        // Keeps the floating header scrolled horizontally in step with the table body. The
        // listener is added on the first fill only.
        if (!headerScrollLinked) {
            headerScrollLinked = true;
            BodyHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    int scrollX = BodyHorizontalScroll.getScrollX();
                    HeaderHorizontalScroll.setScrollX(scrollX);
                }
            });
        }
        progressBar.setVisibility(View.GONE);
        // Runs after every fill, so new rows also get the column collapse and another deferred
        // width pass.
        ShowHideColumn();
    }
    private void ShowHideColumn() {
        // Indices follow the header order built in InsertItemsToTable. Collapsed columns keep
        // their cells but take no space.
        if (mUser.getUse_Batch_No() == 0)
            mTableLayout.setColumnCollapsed(5, true);
        if (mUser.getUse_Expire_Date() == 0)
            mTableLayout.setColumnCollapsed(6, true);
        SetTableWidth();
    }




}
