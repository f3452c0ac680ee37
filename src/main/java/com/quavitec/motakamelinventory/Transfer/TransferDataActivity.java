/*
 * Lists inventory documents that still have detail rows and sends them to a server, one group of
 * detail rows per request. A single document is sent when a TransferDataEvent arrives over
 * EventBus. With the select-all box checked, every document in SelectedDocList is sent in turn.
 * Each transfer sets the shared fields crruentDoc, CurrentDocNo, groupNoToPost and the progress
 * counters, then starts a TransferDocAsyncTask, which builds the request from Realm and enqueues
 * it with Retrofit. A successful reply marks the group's rows posted and starts a new task for the
 * next unposted group or the next selected document, carrying the server's invoice number and
 * serial into later requests for the same document.
 */
package com.quavitec.motakamelinventory.Transfer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.Controllers.TransferControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.EventBusObjects.TransferDataEvent;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.MyApiEndpointInterface;
import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;
import com.quavitec.motakamelinventory.ServerConnection.RetrofitClient;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.ConnectionDetector;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.quavitec.motakamelinventory.Utilities.DialogHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * realm, toolbar, mUser, Year, ActiveNo, BranchNo, formattedDate, formattedTime,
 * GetCurrentDateTime and currSetting are used unqualified but not declared in this class, so they
 * come from BaseActivity or its ancestors.
 */
public class TransferDataActivity extends BaseActivity {

    CheckBox chkBxSelectAll;
    RecyclerView recyclerViewDocList;
    DocAdapter docAdapter;
    CardView cvHeader;
    private LinearLayout rlNoDoc;
    private TextView tvNodoc;
    Button btnTransferAll;

    private int UserID;
    /**
     * The master document now being transferred; it is used for the dialog header, the final
     * master update and removal from SelectedDocList.
     */
    Tbl_INV_Machine_Mst crruentDoc;
    private long RecNo;
    private int GroupNo;
    /**
     * GrbNo of the detail rows in the current request, or -1 when the current document has no
     * unposted rows left.
     */
    private int groupNoToPost;

    /**
     * Invoice number and serial from the last successful reply; "0" until the first group of a
     * document is accepted. They are sent only when the document's own stored value is still "0".
     */
    private String InvNo = "0", InvSerial = "0";
    private int CurrentDocNo = 0;
    /**
     * Total detail rows of CurrentDocNo, and how many were already posted when the current task
     * was prepared; the dialog shows the posted count plus rows marked in the current reply.
     */
    private int AllDocItemCount = 0;
    private int PostedItemCountr = 0;


    /**
     * Decides whether finishing one document starts the next one from SelectedDocList or ends the
     * chain.
     */
    private boolean IsBulkTransfer = false;
    /**
     * Public and static, so it belongs to the class rather than one screen; onCreate replaces it
     * with a new empty list. Its first element is always the next document in a bulk transfer.
     */
    public static List<Tbl_INV_Machine_Mst> SelectedDocList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_data);
        // Registration lets getTransferEvent receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        DefineToolbar(getString(R.string.act_titl_transfer_data), false);
        DefineViews();
        DefineRecylerView();
        setOnVuClickListeners();
        // The user ID is kept as an int for the request; a non-numeric ID throws
        // NumberFormatException here.
        UserID = Integer.parseInt(mUser.getUser_ID());
        SelectedDocList = new ArrayList<>();
    }

    private void setOnVuClickListeners() {
        // Long press on the header fills the database with test detail rows
        cvHeader.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new UpdateXAsyncTask(TransferDataActivity.this).execute();
                return false;
            }
        });
        // Long press on the toolbar resets the posted state of all documents
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passing 0 marks every detail row and every document unposted, across all
                // documents.
                resetPostedState(0);
                return false;
            }
        });


        // Checking shows the bulk button and selects every listed document; unchecking hides the
        // button and clears those selections.
        chkBxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnTransferAll.setVisibility(View.VISIBLE);
                    selectAllDocs(true);
                } else {
                    btnTransferAll.setVisibility(View.GONE);
                    selectAllDocs(false);
                }
            }
        });
        btnTransferAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown; with an empty selection nothing
                // happens at all.
                if (ConnectionDetector.isConnectingToInternet(TransferDataActivity.this)) {
                    if (SelectedDocList.size() > 0) {

                        // Invoice fields are reset so the first document's request does not reuse
                        // numbers left from an earlier transfer.
                        IsBulkTransfer = true;
                        InvNo = "0";
                        InvSerial = "0";
                        crruentDoc = SelectedDocList.get(0);
                        CurrentDocNo = (int) crruentDoc.getDoc_No();


                        InitProgressbar(realm);
                        getNextGroupNo(realm);
                        // If the first selected document has nothing unposted, no task starts and
                        // no message is shown.
                        if (groupNoToPost != -1) {
                            new TransferDocAsyncTask(TransferDataActivity.this).execute();
                        }
                    }
                } else {
                    Toast.makeText(TransferDataActivity.this, R.string.msg_err_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetPostedState(final int posted) {
        // One transaction resets all details and masters, and the invoice number and serial go
        // back to "0", so BuildTransferRequest treats each document as never sent.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Tbl_INV_Machine_Dtl> details = realm.where(Tbl_INV_Machine_Dtl.class).findAll();
                for (Tbl_INV_Machine_Dtl detail : details) {
                    detail.setPosted(posted);
                }
                RealmResults<Tbl_INV_Machine_Mst> docs = realm.where(Tbl_INV_Machine_Mst.class).findAll();
                for (Tbl_INV_Machine_Mst doc : docs) {
                    doc.setPosted(posted);
                    doc.setINV_NO("0");
                    doc.setINV_SERIAL("0");
                }
            }
        });
        // docAdapter is null when no documents existed at creation.
        if (docAdapter != null)
            docAdapter.notifyDataSetChanged();
        Toast.makeText(this, "RESET COMPLETE", Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks every detail row of crruentDoc in group groupNoToPost as posted inside one write
     * transaction.
     */
    private void updateDtlGroupPosted(final boolean posted) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Tbl_INV_Machine_Dtl> groupRows = realm.where(Tbl_INV_Machine_Dtl.class).
                        equalTo("Doc_No", crruentDoc.getDoc_No()).
                        equalTo("GrbNo", groupNoToPost).
                        findAll();
                for (Tbl_INV_Machine_Dtl row : groupRows) {
                    row.setPosted(1);
                }
            }
        });
    }

    /**
     * Builds one detail row from the first stored item and saves it under document docNo. GroupNo
     * and RecNo are looked up again on every call, so each row's numbers follow from the rows
     * saved before it. It runs inside the write transaction that UpdateXAsyncTask opens.
     */
    private void populateTestData(Realm realm, String docNo) {
        getGroupNo(realm);
        getRecNo(realm, docNo);
        GetCurrentDateTime();
        // first() throws when the item table is empty, which would end the test-data task.
        Tbl_Items firstItem = ItemsControlleres.getItems(realm).first();
        Tbl_INV_Machine_Dtl testRow = new Tbl_INV_Machine_Dtl();
        testRow.setBarcode(firstItem.getBARCODE());
        testRow.setBATCH_NO(firstItem.getBATCH_NO());
        testRow.setDoc_No(Integer.parseInt(docNo));
        testRow.setEXPIRE_DATE(firstItem.getEXPIRE_DATE());
        testRow.setFLEX_NO(0);
        testRow.setGrbNo(GroupNo);
        testRow.setI_CODE(firstItem.getI_CODE());
        testRow.setI_NAME(firstItem.getI_NAME());
        testRow.setI_Unit(firstItem.getITM_UNT());
        testRow.setiDate(formattedDate);
        testRow.setiTime(formattedTime);
        testRow.setiQty(3.00);
        testRow.setMachine_Id(testRow.getMachine_Id());
        testRow.setP_Size(firstItem.getP_SIZE());
        testRow.setPosted(0);
        testRow.setRecNo((int) RecNo);
        testRow.setUser_Id(10);
        testRow.setW_CODE(1);
        InventoryControllers.SaveInvMachineDtl(realm, testRow);
    }

    private void getGroupNo(Realm realm) {
        GroupNo = InventoryControllers.GetGroupNo(realm, 100);
    }

    /**
     * DocNO must be a numeric string; parseInt throws otherwise.
     */
    private void getRecNo(Realm realm, String DocNO) {
        RecNo = InventoryControllers.GetRecNo(realm, Integer.parseInt(DocNO));
    }

    private void selectAllDocs(boolean Isselect) {
        // Rows off screen have no view, so the documents themselves are selected; the rebinding
        // below then checks the visible boxes from SelectedDocList.
        List<Tbl_INV_Machine_Mst> docs = TransferControllers.getNonEmptyInvDocs(realm);
        // The contains check keeps duplicates out. For example, with three documents and the
        // second already selected, selecting all gives the order [2, 1, 3], so a bulk transfer
        // starts with document 2.
        for (int i = 0; i < recyclerViewDocList.getAdapter().getItemCount(); i++) {
            if (Isselect && !SelectedDocList.contains(docs.get(i)))
                SelectedDocList.add(docs.get(i));
            else if (!Isselect)
                SelectedDocList.remove(docs.get(i));
        }
        docAdapter.notifyDataSetChanged();
    }

    private void DefineViews() {
        btnTransferAll = findViewById(R.id.btnTransferAll);
        chkBxSelectAll = findViewById(R.id.chkBxSelectAllDoc);
        cvHeader = findViewById(R.id.cvHeader);
        rlNoDoc = findViewById(R.id.rlNoDoc);
        tvNodoc = findViewById(R.id.tvNodoc);
    }

    /**
     * The adapter, header and select-all box appear only when there is at least one document with
     * detail rows; otherwise the empty message shows and docAdapter stays null.
     */
    private void DefineRecylerView() {

        recyclerViewDocList = findViewById(R.id.rcvuDocList);
        List<Tbl_INV_Machine_Mst> listObj = TransferControllers.getNonEmptyInvDocs(realm);
        if (listObj != null && listObj.size() > 0) {
            docAdapter = new DocAdapter(listObj, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerViewDocList.setLayoutManager(layoutManager);
            recyclerViewDocList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerViewDocList.setItemAnimator(new DefaultItemAnimator());
            recyclerViewDocList.setAdapter(docAdapter);
            cvHeader.setVisibility(View.VISIBLE);
            rlNoDoc.setVisibility(View.GONE);
        } else {
            rlNoDoc.setVisibility(View.VISIBLE);
            tvNodoc.setText(R.string.msg_no_doc_to_posted);
            cvHeader.setVisibility(View.GONE);
        }
    }

    /**
     * The task is executed directly on the delivering thread, so the event must be posted from the
     * main thread, as AsyncTask requires.
     */
    @Subscribe
    public void getTransferEvent(TransferDataEvent transferDataEvent) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            DatabaseHelper.OpenConnection();
            crruentDoc = transferDataEvent.getTblInvMachineMst();
            CurrentDocNo = (int) crruentDoc.getDoc_No();
            // A new document starts with "0" so its first request uses its stored invoice values
            // or "0", never the previous document's reply.
            InvNo = "0";
            InvSerial = "0";
            // A single document ends its own chain, even after a bulk transfer that stopped on
            // an error.
            IsBulkTransfer = false;
            InitProgressbar(realm);
            getNextGroupNo(realm);
            if (groupNoToPost != -1) {
                new TransferDocAsyncTask(TransferDataActivity.this).execute();
            } else {
                Toast.makeText(this, R.string.msg_all_items_posted, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.msg_err_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after CurrentDocNo is set and before a task is built, because onPreExecute reads
     * both counts. Example: a document with 10 rows, 4 posted, starts the bar at 4 of 10 and shows
     * "4/10".
     */
    private void InitProgressbar(Realm realm) {
        AllDocItemCount = InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", CurrentDocNo).findAll().size();
        PostedItemCountr = InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", CurrentDocNo).equalTo("Posted", 1).findAll().size();
    }

    /**
     * Counts distinct GrbNo values among unposted rows of CurrentDocNo. Example: unposted rows in
     * groups 5, 5 and 7 give 2; after a commit, 0 means the document is finished.
     */
    private long getUnPostedGroupCount(Realm realm) {
        return InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", CurrentDocNo).equalTo("Posted", 0).distinct("GrbNo").findAll().size();
    }

    /**
     * The next group to send is the GrbNo of the unposted row with the lowest RecNo. first()
     * throws on an empty result, and that is caught here. groupNoToPost is -1 when the document
     * has no unposted rows, and every caller checks for -1 before starting a transfer.
     */
    private void getNextGroupNo(Realm realm) {
        // Example: unposted rows with RecNo 3 in group 7 and RecNo 1 in group 5 make group 5 the
        // next to send.
        RealmResults<Tbl_INV_Machine_Dtl> unpostedRows = InventoryControllers.getInvMachineDtl(realm).where().equalTo("Doc_No", CurrentDocNo).equalTo("Posted", 0).findAll().sort("RecNo", Sort.ASCENDING);
        Tbl_INV_Machine_Dtl firstUnposted = null;
        try {
            firstUnposted = unpostedRows.first();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (firstUnposted != null) {
            groupNoToPost = firstUnposted.getGrbNo();
        } else {
            groupNoToPost = -1;
        }
    }

    /**
     * Builds a request with connection parameters, exactly one master object for doc and the
     * detail rows of groupNo.
     */
    private TransferDocPost BuildTransferRequest(Realm realm, Tbl_INV_Machine_Mst doc, int groupNo) {
        TransferDocPost objRequest = new TransferDocPost();
        DocMasterDataObject objInv_Mst = null;


        ConnParaObject Conn_Obj = new ConnParaObject();
        Conn_Obj.setYearNo(Year);
        Conn_Obj.setActvieNo(ActiveNo);
        Conn_Obj.setBranch_No(BranchNo);
        Conn_Obj.setUserId(String.valueOf(UserID));
        Conn_Obj.setDeviceSer("PDA-INV");

        Conn_Obj.setHost("");
        Conn_Obj.setPort("");
        Conn_Obj.setServer_Name("");
        objRequest.setConnPara(Conn_Obj);

        objInv_Mst = new DocMasterDataObject();

        // A stored "0" means the document has no invoice number yet. The first group then sends
        // InvNo "0", and later groups send the number returned for the first, so all groups of one
        // document land on the same invoice.
        if (doc.getINV_NO().equalsIgnoreCase("0")) {
            objInv_Mst.setINV_NO(String.valueOf(InvNo));
        } else objInv_Mst.setINV_NO(doc.getINV_NO());

        if (doc.getINV_SERIAL().equalsIgnoreCase("0")) {
            objInv_Mst.setINV_SERIAL(String.valueOf(InvSerial));
        } else objInv_Mst.setINV_SERIAL(doc.getINV_SERIAL());

        objInv_Mst.setINV_TYPE(String.valueOf(doc.getInv_Type()));
        objInv_Mst.setINV_DATE(doc.getiDate());
        objInv_Mst.setINV_DESC(doc.getInv_Details());
        // The local document number goes to the server as the reference number.
        objInv_Mst.setREF_NO(String.valueOf(doc.getDoc_No()));
        objInv_Mst.setANNUAL(String.valueOf(doc.getANNUAL()));
        objInv_Mst.setAD_U_ID(String.valueOf(doc.getUser_Id()));
        objInv_Mst.setCMP_NO("1");
        objInv_Mst.setBRN_SER(ActiveNo);
        objInv_Mst.setMACHINE_NO(String.valueOf(doc.getMachine_Id()));
        objInv_Mst.setPOSTED("1");
        objInv_Mst.setW_CODE(String.valueOf(doc.getW_CODE()));

        List<DocMasterDataObject> objectList = new ArrayList<>();
        objectList.add(objInv_Mst);
        objRequest.setListInv_MstObjct(objectList);

        // The detail list is null, not empty, when the group has no rows to send.
        objRequest.setListInv_DtlObjct(GetDtlItem(realm, (int) doc.getDoc_No(), groupNo));
        return objRequest;
    }

    /**
     * Selects the unposted rows of one group of one document, skipping rows with an empty unit or
     * item code, and maps each row to a request detail with every value as a string.
     */
    private List<DocDtlDataObject> GetDtlItem(Realm realm, int docNo, int groupNo) {
        DocDtlDataObject objInv_Dtl;
        List<Tbl_INV_Machine_Dtl> lstInvDtl = InventoryControllers.getInvMachineDtl(realm).where()
                .equalTo("Doc_No", docNo)
                .notEqualTo("I_Unit", "")
                .notEqualTo("I_CODE", "")
                .equalTo("GrbNo", groupNo)
                .equalTo("Posted", 0)
                .findAll();
        List<DocDtlDataObject> LstInvDtlObj = new ArrayList<>();
        if (lstInvDtl.size() > 0) {
            for (int i = 0; i < lstInvDtl.size(); i++) {
                objInv_Dtl = new DocDtlDataObject();
                objInv_Dtl.setI_CODE(lstInvDtl.get(i).getI_CODE());
                // P_CODE gets the same item code as I_CODE.
                objInv_Dtl.setP_CODE(lstInvDtl.get(i).getI_CODE());
                objInv_Dtl.setW_CODE(String.valueOf(lstInvDtl.get(i).getW_CODE()));
                objInv_Dtl.setI_QTY(String.valueOf(lstInvDtl.get(i).getiQty()));
                objInv_Dtl.setS_QTY(String.valueOf(lstInvDtl.get(i).getI_SQty()));
                objInv_Dtl.setP_SIZE(String.valueOf(lstInvDtl.get(i).getP_Size()));
                // Packed quantity is quantity times pack size; for example 3.0 and 12 give "36.0".
                objInv_Dtl.setP_QTY(String.valueOf(lstInvDtl.get(i).getiQty() * lstInvDtl.get(i).getP_Size()));
                objInv_Dtl.setFLEX_NO(String.valueOf(lstInvDtl.get(i).getFLEX_NO()));
                // The local RecNo goes out as the record number.
                objInv_Dtl.setRCRD_NO(String.valueOf(lstInvDtl.get(i).getRecNo()));
                objInv_Dtl.setBATCH_NO(lstInvDtl.get(i).getBATCH_NO());
                objInv_Dtl.setEXPIRE_DATE(lstInvDtl.get(i).getEXPIRE_DATE());
                objInv_Dtl.setBARCODE(lstInvDtl.get(i).getBarcode());
                objInv_Dtl.setITM_UNT(lstInvDtl.get(i).getI_Unit());
                LstInvDtlObj.add(objInv_Dtl);
            }
        } else LstInvDtlObj = null;

        return LstInvDtlObj;
    }


    @SuppressLint("StaticFieldLeak")
    private class TransferDocAsyncTask extends AsyncTask<Void, Integer, TransferDocPost> {
        Context mContext;
        AlertDialog.Builder dialogBuilder;
        TextView tvHeader, tvDocNo, tvGrpNo, tvItemCount;
        AlertDialog dialog;
        ProgressBar progressBar;
        public Realm backgroundRealm;


        /**
         * The dialog layout is inflated here, on the creating thread, and a fresh copy per task
         * means the labels appended in onPreExecute never pile up.
         */
        public TransferDocAsyncTask(Context context) {
            mContext = context;
            @SuppressLint("InflateParams")
            View dialogView = LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_transfer_layout, null);
            dialogBuilder = new AlertDialog.Builder(mContext);
            dialogBuilder.setView(dialogView);

            // init views

            tvDocNo = dialogView.findViewById(R.id.tvDocNo);
            tvGrpNo = dialogView.findViewById(R.id.tvGrpNo);
            tvItemCount = dialogView.findViewById(R.id.tvDocItemCount);
            tvHeader = dialogView.findViewById(R.id.tvHeader);
            progressBar = dialogView.findViewById(R.id.proBarTransferData);


            dialog = dialogBuilder.create();

        }

        @Override
        protected void onPreExecute() {
            progressBar.setMax(AllDocItemCount);
            progressBar.setProgress(PostedItemCountr);
            // The numbers are appended to the label text that comes from the layout.
            tvDocNo.setText(tvDocNo.getText().toString() + ":" + CurrentDocNo);
            tvGrpNo.setText(tvGrpNo.getText().toString() + ":" + groupNoToPost);
            tvItemCount.setText(PostedItemCountr + "/" + AllDocItemCount);
            tvHeader.setText(tvHeader.getText() + "-" + crruentDoc.getInv_Details());
            // The dialog cannot be dismissed by the user, so it closes only from the reply
            // handlers below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] counts rows marked in this reply. Example: 4 already posted and the third
            // row marked gives 7, shown as "7/10".
            int counter = PostedItemCountr + values[0];
            tvItemCount.setText(counter + "/" + AllDocItemCount);
            progressBar.setProgress(counter);
        }

        /**
         * Realm instances are tied to the thread that opens them, so the request is read through a
         * separate instance opened and closed here. enqueue is asynchronous, so this method
         * returns at once, and the reply is handled in the callback, which Retrofit runs on the
         * main thread on Android.
         */
        @Override
        protected TransferDocPost doInBackground(Void... voids) {
            backgroundRealm = DatabaseHelper.OpenConnection();
            // The master is fetched again by number from the background instance instead of using
            // crruentDoc, which belongs to the main-thread instance.
            Tbl_INV_Machine_Mst objInvDoc = InventoryControllers.getInvDocs(backgroundRealm).where().equalTo("Doc_No", CurrentDocNo).findFirst();
            TransferDocPost request = BuildTransferRequest(backgroundRealm, objInvDoc, groupNoToPost);
            DatabaseHelper.CloseConnection(backgroundRealm);

            MyApiEndpointInterface apiService = RetrofitClient.getClient().create(MyApiEndpointInterface.class);
            Call<ResponseObject> call = apiService.TransferDocPostV5(request);
            try {
                call.enqueue(new Callback<ResponseObject>() {
                    @Override
                    public void onResponse(Call<ResponseObject> calls, Response<ResponseObject> response) {

                        if (response.isSuccessful()) {
                            // An error number of 0 means the server accepted the group; any other
                            // value shows its message and leaves the rows unposted, ending the
                            // chain.
                            if (response.body().getErrorNumber() == 0) {

                                // Kept in fields so the next group of the same document sends
                                // these values.
                                InvNo = response.body().get_INV_NO();
                                InvSerial = response.body().get_INV_SER();
                                backgroundRealm = DatabaseHelper.OpenConnection();
                                List<Tbl_INV_Machine_Dtl> lstInvDtl = backgroundRealm.where(Tbl_INV_Machine_Dtl.class)
                                        .equalTo("Doc_No", CurrentDocNo)
                                        .equalTo("GrbNo", groupNoToPost)
                                        .findAll();
                                // Every row of the group, whether or not it was sent, is marked
                                // posted in one transaction.
                                backgroundRealm.beginTransaction();
                                for (int x = 0; x < lstInvDtl.size(); x++) {
                                    lstInvDtl.get(x).setPosted(1);
                                    publishProgress(x + 1);
                                }
                                backgroundRealm.commitTransaction();
                                // Counting after the commit shows whether the document still has
                                // groups left.
                                long unpostedGroupCount = getUnPostedGroupCount(realm);
                                if (unpostedGroupCount > 0) {
                                    if (groupNoToPost != -1) {
                                        getNextGroupNo(realm);
                                        InitProgressbar(realm);
                                        dialog.dismiss();
                                        // The next group gets a new task with the values just set
                                        // by getNextGroupNo and InitProgressbar.
                                        cancel(true);
                                        new TransferDocAsyncTask(TransferDataActivity.this).execute();
                                    }
                                } else {
                                    // Update master with InvNo and InvSerial
                                    InventoryControllers.UpdateMstInv(realm, crruentDoc, InvNo, InvSerial, 2);
                                    // Delete posted documents if the setting is on
                                    if (currSetting().getDeleteDocAfterMigrate() == 1) {
                                        InventoryControllers.DeletePostedDoc(realm);
                                    }

                                    if (IsBulkTransfer) {
                                        // The finished document leaves the selection, so the next
                                        // one moves to index 0. If that document has nothing
                                        // unposted, the chain stops there without a message.
                                        SelectedDocList.remove(crruentDoc);
                                        if (SelectedDocList.size() > 0) {
                                            InvNo = "0";
                                            InvSerial = "0";
                                            crruentDoc = SelectedDocList.get(0);
                                            CurrentDocNo = (int) crruentDoc.getDoc_No();
                                            InitProgressbar(realm);
                                            getNextGroupNo(realm);
                                            if (groupNoToPost != -1) {
                                                dialog.dismiss();
                                                cancel(true);
                                                new TransferDocAsyncTask(TransferDataActivity.this).execute();
                                            }
                                        } else {
                                            // The list is used up, so the completion message
                                            // shows. Unchecking select-all triggers its listener,
                                            // which hides the bulk button and clears the
                                            // selection.
                                            rlNoDoc.setVisibility(View.VISIBLE);
                                            tvNodoc.setText(R.string.tv_all_doc_posted);
                                            dialog.dismiss();
                                            IsBulkTransfer = false;
                                            chkBxSelectAll.setChecked(false);
                                        }
                                    } else {
                                        // After a single transfer, the empty panel shows only when
                                        // no documents with detail rows remain.
                                        List<Tbl_INV_Machine_Mst> listObj = TransferControllers.getNonEmptyInvDocs(realm);
                                        if (listObj != null && listObj.size() == 0) {
                                            rlNoDoc.setVisibility(View.VISIBLE);
                                        } else {
                                            rlNoDoc.setVisibility(View.GONE);
                                        }
                                    }

                                    // docAdapter exists here because a listed document was just
                                    // transferred.
                                    docAdapter.notifyDataSetChanged();

                                }
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                DatabaseHelper.CloseConnection(backgroundRealm);

                            } else {
                                // The server reported an error; its message is shown and nothing
                                // is marked posted.
                                dialog.dismiss();
                                DialogHelper dlgHlp = new DialogHelper(TransferDataActivity.this);
                                dlgHlp.ShowErrorDialog(response.body().getErrorMessage(), DialogHelper.MSG_ERROR);
                                dlgHlp.show();
                            }
                        } else {
                            // An HTTP status outside the success range shows the code and message.
                            dialog.dismiss();
                            DialogHelper dlgHlp = new DialogHelper(TransferDataActivity.this);
                            dlgHlp.ShowErrorDialog(response.code() + " : " + response.message(), DialogHelper.MSG_ERROR);
                            dlgHlp.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObject> calls, Throwable t) {
                        // A network failure leaves all rows unposted, so a retry resends the same
                        // group.
                        dialog.dismiss();
                        Snackbar snackbar = Snackbar.make(cvHeader, t.getLocalizedMessage(), Snackbar.LENGTH_LONG);
                        // The snackbar text is allowed three lines so longer error messages are
                        // not cut to one line.
                        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setMaxLines(3);
                        snackbar.show();
                    }
                });
            } catch (Exception e) {

            }
            // The request is returned before any reply exists; onPostExecute does nothing with it.
            return request;
        }

        @Override
        protected void onPostExecute(TransferDocPost objDoc) {
            super.onPostExecute(objDoc);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class UpdateXAsyncTask extends AsyncTask<List<Object>, Integer, Void> {
        private ProgressDialog dialog;
        public Realm backgroundRealm;

        public UpdateXAsyncTask(Context context) {
            dialog = new ProgressDialog(context);

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.msg_transfer_data));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values arrive as (row, document + 1), so the message reads document then row;
            // document 1 row 37 shows "2/37".
            dialog.setMessage(values[1].toString() + "/" + values[0].toString());
            super.onProgressUpdate(values);
        }


        @Override
        protected Void doInBackground(List<Object>... x) {
            backgroundRealm = DatabaseHelper.OpenConnection();
            // first() throws when there are no detail rows, so this step needs at least one
            // existing row.
            DatabaseHelper.DeleteRealmObject(backgroundRealm, InventoryControllers.getInvMachineDtl(backgroundRealm).first());
            backgroundRealm.beginTransaction();

            for (int y = 1; y < 3; y++) {
                for (int i = 0; i < 500; i++) {
                    populateTestData(backgroundRealm, String.valueOf(y));
                    publishProgress(i + 1, y + 1);
                }
            }
            backgroundRealm.commitTransaction();
            DatabaseHelper.CloseConnection(backgroundRealm);
            return null;
        }


        @Override
        protected void onPostExecute(Void x) {
            super.onPostExecute(x);
            Toast.makeText(TransferDataActivity.this, "Done", Toast.LENGTH_LONG).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The main-thread realm is opened again after the background writes.
            realm = DatabaseHelper.OpenConnection();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters to match the registration in onCreate, so a destroyed screen no longer
        // receives transfer events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
