/*
 * Builds a statistics screen from the local Realm database with two tables: a one-row summary of
 * counts across all inventory documents, and a detail table with one row per master document.
 * onCreate binds the views, reads the screen width, then runs GetSummaryData and GetDetailsData.
 * Each Get method fills SummaryReportModel objects and passes them to a Create method, which adds
 * TableTextView rows and then calls a width adjuster. The adjusters wait until layout has measured
 * the table and, if it is narrower than the screen, widen cells to fill it. Tapping a detail row
 * opens DocumentDetailsActivity.
 */
package com.quavitec.motakamelinventory.Reports;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.TableTextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen holding the two report tables; the Realm instance it queries is passed in from onCreate
 * as the inherited realm field.
 */
public class ReportActivity extends BaseActivity {
    private HorizontalScrollView HeaderHorizontalScroll;
    private HorizontalScrollView BodyHorizontalScroll;
    private RelativeLayout DataLayout;
    private ScrollView mScrollView;
    private TableRow mRowHeader;
    /**
     * Receives the summary table's header and data rows; SetSummaryTableWidth also removes its
     * layout listener from this view's observer.
     */
    private TableLayout mTableLayout;
    private HorizontalScrollView DetailHeaderHorizontalScroll;
    private HorizontalScrollView DetailBodyHorizontalScroll;
    private RelativeLayout DetailDataLayout;
    private ScrollView DetailScrollView;
    /**
     * Receives the detail header row and one row per document; SetDetailTableWidth reads its width
     * and child rows directly.
     */
    private TableLayout DetailTableLayout;
    private DisplayMetrics displayMetrics;
    /**
     * Display width in pixels from getScreenWidth; both width adjusters use it as the target width
     * their tables are stretched to.
     */
    int Screenwidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        DefineToolbar(getString(R.string.act_titl_rpt_statistic), false);
        // Both Define calls must run before the Get calls. The summary table is built into
        // mTableLayout and DataLayout, which DefineSummaryTableViews binds, and the detail table
        // uses the Detail* views bound by DefineDetailsTableViews.
        DefineDetailsTableViews();
        DefineSummaryTableViews();
        // Screenwidth is read later by the callbacks the Create methods register, so it is set
        // before either table is built.
        getScreenWidth();
        GetSummaryData(realm);
        GetDetailsData(realm);

    }

    /**
     * Fills a DisplayMetrics object from the default display and keeps only its pixel width.
     */
    private void getScreenWidth() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Screenwidth = displayMetrics.widthPixels;
    }

    /**
     * Builds one model per master row, in the order findAll returns them, then renders them all at
     * once; with no master rows the table gets only its header.
     */
    private void GetDetailsData(Realm realm) {
        List<SummaryReportModel> details = new ArrayList<>();

        RealmResults<Tbl_INV_Machine_Mst> docs = realm.where(Tbl_INV_Machine_Mst.class).findAll();
        for (int i = 0; i < docs.size(); i++) {
            SummaryReportModel model = new SummaryReportModel();
            // Re-queries the master table by this row's Doc_No and takes the first match's
            // Inv_Details, so if two master rows share a Doc_No both get the first one's
            // description.
            model.setDocumentName(realm.where(Tbl_INV_Machine_Mst.class)
                    .findAll()
                    .where()
                    .equalTo("Doc_No", docs.get(i).getDoc_No())
                    .findFirst().getInv_Details());

            model.setDocumentNo(String.valueOf(realm.where(Tbl_INV_Machine_Mst.class)
                    .findAll()
                    .where()
                    .equalTo("Doc_No", docs.get(i).getDoc_No())
                    .findFirst().getDoc_No()));

            // Looks up by W_CODE and reads W_CODE back, so the stored value is this row's own
            // W_CODE as a string.
            model.setW_CODE(String.valueOf(realm.where(Tbl_INV_Machine_Mst.class)
                    .findAll()
                    .where()
                    .equalTo("W_CODE", docs.get(i).getW_CODE())
                    .findFirst().getW_CODE()));

            // Counts detail rows carrying this document's Doc_No.
            model.setInventoiredItems(String.valueOf(realm.where(Tbl_INV_Machine_Dtl.class)
                    .equalTo("Doc_No", docs.get(i).getDoc_No())
                    .findAll().size()));

            // Posted and unposted counts split the same detail rows on Posted equal to 1 versus
            // anything else. For example, 10 detail rows with 7 posted give "10", "7" and "3", so
            // posted plus unposted always equals the inventoried count.
            model.setPosteDocs(String.valueOf(realm.where(Tbl_INV_Machine_Dtl.class)
                    .equalTo("Doc_No", docs.get(i).getDoc_No())
                    .equalTo("Posted", 1)
                    .findAll().size()));

            model.setUnPostedDocs(String.valueOf(realm.where(Tbl_INV_Machine_Dtl.class)
                    .equalTo("Doc_No", docs.get(i).getDoc_No())
                    .notEqualTo("Posted", 1)
                    .findAll().size()));

            details.add(model);
        }

        CreateDetailTable(details);
    }

    /**
     * Fills a single model with table-wide counts; unlike the detail rows, posted and unposted
     * here count master rows and test Posted against 2.
     */
    private void GetSummaryData(Realm realm) {

        SummaryReportModel summary = new SummaryReportModel();

        // The document count is the number of master rows; the inventoried count is every detail
        // row regardless of document.
        summary.setDocumentCount(String.valueOf(realm.where(Tbl_INV_Machine_Mst.class).findAll().size()));
        summary.setInventoiredItems(String.valueOf(realm.where(Tbl_INV_Machine_Dtl.class).findAll().size()));
        summary.setPosteDocs(String.valueOf(realm.where(Tbl_INV_Machine_Mst.class).equalTo("Posted", 2).findAll().size()));
        // Posted equal to 2 versus anything else splits all master rows, so these two counts
        // always add up to the document count.
        summary.setUnPostedDocs(String.valueOf(realm.where(Tbl_INV_Machine_Mst.class).notEqualTo("Posted", 2).findAll().size()));

        CreateSummaryTable(summary);
    }

    //Define TableLayout
    private void DefineSummaryTableViews() {
        // Binds the summary views from activity_report; CreateSummaryTable needs mTableLayout and
        // DataLayout to be bound before it runs.
        mRowHeader = findViewById(R.id.details_header_row);
        mScrollView = findViewById(R.id.scroll);
        DataLayout = findViewById(R.id.data_layout);
        mTableLayout = findViewById(R.id.table_layout);
        HeaderHorizontalScroll = findViewById(R.id.horizontal_scrollview_header);
        BodyHorizontalScroll = findViewById(R.id.horizontal_scrollview);
    }

    private void DefineDetailsTableViews() {

        // Binds the detail views; CreateDetailTable and SetDetailTableWidth rely on
        // DetailTableLayout and DetailDataLayout.
        DetailScrollView = findViewById(R.id.detailsScroll);
        DetailDataLayout = findViewById(R.id.details_data_layout);
        DetailTableLayout = findViewById(R.id.detailsTable_layout);
        DetailHeaderHorizontalScroll = findViewById(R.id.details_horizontal_scrollview_header);
        DetailBodyHorizontalScroll = findViewById(R.id.detailsHorizontal_scrollview);
    }

    /**
     * Adds a header row of four labels and one data row whose cells follow the same column order,
     * so each value sits under its label.
     */
    private void CreateSummaryTable(SummaryReportModel summary) {
        TableRow mHeaderRow = new TableRow(this);
        mHeaderRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

        //Row header
        TableTextView docCountHeader = new TableTextView(this, TableTextView.TextHeaderType);
        docCountHeader.setText(R.string.tbl_header_doc_count);
        mHeaderRow.addView(docCountHeader);

        TableTextView inventoriedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        inventoriedHeader.setText(R.string.tbl_header_inventoried);
        mHeaderRow.addView(inventoriedHeader);

        TableTextView postedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        postedHeader.setText(R.string.tbl_header_posted);
        mHeaderRow.addView(postedHeader);

        TableTextView unpostedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        unpostedHeader.setText(R.string.tbl_header_unposted);
        mHeaderRow.addView(unpostedHeader);

        // Rows fill the table width and wrap their height; the cell widths come from each
        // TableTextView.
        mTableLayout.addView(mHeaderRow,
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        //Row Data
        TableRow mDataRow = new TableRow(this);
        mDataRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

        TableTextView docCountCell = new TableTextView(this, TableTextView.TextDetailType);
        docCountCell.setText(summary.getDocumentCount());
        mDataRow.addView(docCountCell);

        TableTextView inventoriedCell = new TableTextView(this, TableTextView.TextDetailType);
        inventoriedCell.setText(summary.getInventoiredItems());
        mDataRow.addView(inventoriedCell);

        TableTextView postedCell = new TableTextView(this, TableTextView.TextDetailType);
        postedCell.setText(summary.getPosteDocs());
        mDataRow.addView(postedCell);

        TableTextView unpostedCell = new TableTextView(this, TableTextView.TextDetailType);
        unpostedCell.setText(summary.getUnPostedDocs());
        mDataRow.addView(unpostedCell);

        mTableLayout.addView(mDataRow,
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        // The container is shown only after both rows are added.
        DataLayout.setVisibility(View.VISIBLE);

        // Called after the rows are added, so the adjuster's child-count check finds two rows and
        // registers its listener.
        SetSummaryTableWidth(mTableLayout);

    }

    /**
     * Adds a six-column header row, then one clickable row per model in list order; column index 1
     * holds the description, which SetDetailTableWidth widens.
     */
    private void CreateDetailTable(List<SummaryReportModel> details) {

        TableRow mHeaderRow = new TableRow(this);
        mHeaderRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));

        //Row header
        TableTextView docNoHeader = new TableTextView(this, TableTextView.TextHeaderType);
        docNoHeader.setText(R.string.tbl_header_doc_no);
        mHeaderRow.addView(docNoHeader);

        TableTextView docDescHeader = new TableTextView(this, TableTextView.TextHeaderType);
        docDescHeader.setText(R.string.tbl_header_doc_desc);
        mHeaderRow.addView(docDescHeader);

        TableTextView invNoHeader = new TableTextView(this, TableTextView.TextHeaderType);
        invNoHeader.setText(R.string.column_inv_no);
        mHeaderRow.addView(invNoHeader);

        TableTextView inventoriedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        inventoriedHeader.setText(R.string.tbl_header_inventoried);
        mHeaderRow.addView(inventoriedHeader);

        TableTextView postedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        postedHeader.setText(R.string.tbl_header_posted);
        mHeaderRow.addView(postedHeader);

        TableTextView unpostedHeader = new TableTextView(this, TableTextView.TextHeaderType);
        unpostedHeader.setText(R.string.tbl_header_unposted);
        mHeaderRow.addView(unpostedHeader);

        DetailTableLayout.addView(mHeaderRow,
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < details.size(); i++) {


            //Row Data
            final TableRow dataRow = new TableRow(this);
            dataRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            // The tag joins document number and description with an underscore, e.g. number 15 and
            // description "Main store" give "15_Main store"; this whole string is sent as the
            // "DocNo" extra.
            String tag = details.get(i).getDocumentNo() + "_" + details.get(i).getDocumentName();
            dataRow.setTag(tag);

            TableTextView docNoCell = new TableTextView(this, TableTextView.TextDetailType);
            docNoCell.setText(details.get(i).getDocumentNo());
            dataRow.addView(docNoCell);

            TableTextView docNameCell = new TableTextView(this, TableTextView.TextDetailType);
            docNameCell.setText(details.get(i).getDocumentName());
            dataRow.addView(docNameCell);

            TableTextView wCodeCell = new TableTextView(this, TableTextView.TextDetailType);
            wCodeCell.setText(String.valueOf(details.get(i).getW_CODE()));
            dataRow.addView(wCodeCell);

            TableTextView inventoriedCell = new TableTextView(this, TableTextView.TextDetailType);
            inventoriedCell.setText(details.get(i).getInventoiredItems());
            dataRow.addView(inventoriedCell);

            TableTextView postedCell = new TableTextView(this, TableTextView.TextDetailType);
            postedCell.setText(details.get(i).getPosteDocs());
            dataRow.addView(postedCell);

            TableTextView unpostedCell = new TableTextView(this, TableTextView.TextDetailType);
            unpostedCell.setText(details.get(i).getUnPostedDocs());
            dataRow.addView(unpostedCell);

            // The click handler reads the tag through the captured final dataRow, so each row
            // sends its own tag.
            dataRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the combined number_description tag, not the bare number, under the
                    // "DocNo" key.
                    startActivity(new Intent(ReportActivity.this, DocumentDetailsActivity.class)
                            .putExtra("DocNo", dataRow.getTag().toString()));
                }
            });

            DetailTableLayout.addView(dataRow,
                    new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
        }

        // The container is shown after every row has been added.
        DetailDataLayout.setVisibility(View.VISIBLE);

        SetDetailTableWidth(DetailTableLayout);
    }

    /**
     * Posts the adjustment so it runs after the rows are attached. If the table still has zero
     * width at that point it gives up without retrying. Otherwise the entire shortfall goes to the
     * description cell of every row, header included, which keeps the columns aligned. For
     * example, screen 1080 and table 900 add 180 px to each description cell.
     */
    private void SetDetailTableWidth(final TableLayout tableLayout) {
        // Nothing to resize when no rows were added.
        if (tableLayout.getChildCount() == 0)
            return;
        tableLayout.post(new Runnable() {
            public void run() {
                int tableWidth = DetailTableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + DetailTableLayout.getWidth());
                if (tableWidth == 0)
                    return;
                if (tableWidth < Screenwidth) {

                    // widen the description column to fill the screen
                    int extraWidth = Screenwidth - tableWidth;

                    for (int i = 0; i < DetailTableLayout.getChildCount(); i++) {
                        TableRow mRow = (TableRow) DetailTableLayout.getChildAt(i);
                        // Index 1 is the description column in both the header and the data rows
                        // built by CreateDetailTable.
                        View mView = mRow.getChildAt(1);
                        int width = mView.getMeasuredWidth();
                        int height = mView.getMeasuredHeight();
                        // Replaces the cell's layout params with a fixed pixel width and its
                        // measured height, so the new width holds on later layouts.
                        mView.setLayoutParams(new TableRow.LayoutParams(width + extraWidth, height));
                    }
                    // requestLayout makes the table measure again with the new cell params;
                    // invalidate redraws it.
                    DetailTableLayout.invalidate();
                    DetailTableLayout.requestLayout();

                }
            }

        });
    }

    /**
     * Waits for a global layout pass, when the table has a real width, and then spreads the
     * shortfall evenly over every cell of every row. On API 16 and later the listener removes
     * itself on its first call, so the resize happens once. On older versions the listener stays
     * registered and may run again on later layouts.
     */
    private void SetSummaryTableWidth(final TableLayout tableLayout) {
        if (tableLayout.getChildCount() == 0)
            return;

        tableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removes the listener from mTableLayout's observer; this is the same table
                    // because the only caller passes mTableLayout.
                    mTableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int tableWidth = tableLayout.getWidth();
                Log.e("mTableLayoutWidth", "" + tableLayout.getWidth());
                if (tableWidth < Screenwidth) {

                    // spread the missing width evenly over all cells
                    int diff = Screenwidth - tableWidth;

                    // The cell count comes from the header row; every row built by
                    // CreateSummaryTable has the same four cells.
                    TableRow mRow = (TableRow) tableLayout.getChildAt(0);
                    int cells = mRow.getChildCount();

                    // Rounding up means the table never ends short of the screen. For example, a
                    // 181 px gap over 4 cells gives ceil(45.25) = 46 each, 184 px in all,
                    // overshooting by 3.
                    int eachcellExtrasize = (int) Math.ceil(diff / (double) cells);
                    for (int i = 0; i < tableLayout.getChildCount(); i++) {
                        mRow = (TableRow) tableLayout.getChildAt(i);
                        for (int c = 0; c < cells; c++) {
                            View mView = mRow.getChildAt(c);
                            int width = mView.getMeasuredWidth();
                            int height = mView.getMeasuredHeight();
                            // Fixes each cell at its measured width plus the share, keeping its
                            // measured height.
                            mView.setLayoutParams(new TableRow.LayoutParams(width + eachcellExtrasize, height));
                        }
                    }
                    tableLayout.invalidate();
                    tableLayout.requestLayout();
                }
            }
        });
    }

    /**
     * String holder shared by both tables: the summary fills the document count and the three item
     * counts, while detail rows fill name, number, W_CODE and the three counts; all counts are
     * already converted with String.valueOf.
     */
    class SummaryReportModel {
        String DocumentName;
        String DocumentCount;
        String InventoiredItems;
        String PosteDocs;
        String UnPostedDocs;

        public String getDocumentName() {
            return DocumentName;
        }

        public void setDocumentName(String documentName) {
            DocumentName = documentName;
        }

        /**
         * Set only for detail rows, where it becomes the first cell and the first part of the row
         * tag.
         */
        private String documentNo;
        String W_CODE;


        public String getDocumentCount() {
            return DocumentCount;
        }

        public void setDocumentCount(String documentCount) {
            DocumentCount = documentCount;
        }

        public String getInventoiredItems() {
            return InventoiredItems;
        }

        public void setInventoiredItems(String inventoiredItems) {
            InventoiredItems = inventoiredItems;
        }

        public String getPosteDocs() {
            return PosteDocs;
        }

        public void setPosteDocs(String posteDocs) {
            PosteDocs = posteDocs;
        }

        public String getUnPostedDocs() {
            return UnPostedDocs;
        }

        public void setUnPostedDocs(String unPostedDocs) {
            UnPostedDocs = unPostedDocs;
        }

        public void setDocumentNo(String documentNo) {
            this.documentNo = documentNo;
        }

        public String getDocumentNo() {
            return documentNo;
        }

        public String getW_CODE() {
            return W_CODE;
        }

        public void setW_CODE(String w_CODE) {
            W_CODE = w_CODE;
        }
    }


}
