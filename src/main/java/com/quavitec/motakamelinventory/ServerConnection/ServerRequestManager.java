/*
 * Sends inventory-service requests and turns their outcome into EventBus events. A constructor
 * builds the Retrofit service, from a passed address or from the Realm settings, and stores it in
 * the static apiService; the caller then invokes a request method, which enqueues asynchronously.
 * The ResponseCallBacks for that call picks the event class from the RequestCode given to the
 * constructor, not from the method called. Replies posted as events carry the body; failures and
 * non-2xx statuses show an alert dialog, and listeners learn of them through the same events
 * carrying null.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.quavitec.motakamelinventory.EventBusObjects.LoginActivityEvent;
import com.quavitec.motakamelinventory.EventBusObjects.TransferActivityEvent;
import com.quavitec.motakamelinventory.EventBusObjects.UpdateActivityEvents;
import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Transfer.TransferDocPost;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerRequestManager {

    /**
     * Codes chosen by the caller at construction; HandleResponse switches on them to pick the
     * event class and the code carried in the event. 71 shares the items-count branch and is
     * posted as 71.
     */
    public static final int TEST_WEBSERVICE_REQUEST_CODE = 0;
    public static final int GET_USERS_REQUESTCODE = 1;
    public static final int GET_WAREHOUSE_REQUESTCODE = 2;
    public static final int GET_INVENTORY_REQUESTCODE = 3;
    public static final int GET_ITEMS_COUNT_REQUESTCODE = 4;
    public static final int GET_ITEMS_DETAILS_REQUESTCODE = 5;
    public static final int TRANSFER_DOC_DATA_REQUESTCODE = 6;
    public static final int GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE = 7;
    public static final int GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE = 71;

    /**
     * Static and so shared by every instance: constructing any manager replaces the service that
     * all request methods use, including those of earlier instances that have not sent yet.
     */
    public static MyApiEndpointInterface apiService;
    /**
     * Used for string resources and to build the error dialogs, so it must be a context that can
     * show a dialog, such as an Activity.
     */
    Context mContext;
    Retrofit retrofit;
    int RequestCode;

    /**
     * Builds the service for a caller-given address with the same 120 s connect timeout, 200 s
     * read timeout and body-level logging as the settings-based constructor.
     */
    private void OpenConnection(String SERVER_URL) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // Any exception, such as baseUrl rejecting a malformed address, is swallowed, so retrofit
        // and the static apiService keep their previous values and no dialog appears.
        try {
            // Keeps the scheme the user gave; an address without one gets plain http
            if (!SERVER_URL.startsWith("http://") && !SERVER_URL.startsWith("https://")) {
                SERVER_URL = "http://" + SERVER_URL;
            }
            // The trailing slash is required by Retrofit's baseUrl, and lets relative paths such
            // as GetUsers? resolve beneath Service1.svc/.
            String Url = SERVER_URL +
                    "/WebEFAInvV5/Service1.svc/";

            retrofit = new Retrofit.Builder()
                    .baseUrl(Url) //Base Url
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()) //Gson converter
                    .build();
            apiService = retrofit.create(MyApiEndpointInterface.class);
        }catch (Exception e){

        }

    }


    /**
     * Takes the address from the caller rather than from the Realm settings.
     */
    public ServerRequestManager(int RequestCode, Context mContext,String SERVER_URL) {
        this.RequestCode = RequestCode;
        this.mContext = mContext;
        OpenConnection(SERVER_URL);

    }
    public ServerRequestManager(int RequestCode, Context mContext) {
        this.RequestCode = RequestCode;
        this.mContext = mContext;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        try {
            Realm realm = DatabaseHelper.OpenConnection();
            String SERVER_URL = "";
            if (DatabaseHelper.getSettings(realm) != null) {
                SERVER_URL = DatabaseHelper.getSettings(realm).getServer_IP();
            }
            DatabaseHelper.CloseConnection(realm);

            if (!SERVER_URL.startsWith("http://") && !SERVER_URL.startsWith("https://")) {
                SERVER_URL = "http://" + SERVER_URL;
            }
            String Url = SERVER_URL +
                    "/WebEFAInvV5/Service1.svc/";

            retrofit = new Retrofit.Builder()
                    .baseUrl(Url) //Base Url
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()) //Gson converter
                    .build();
            //Creates an instance of Retrofit client
            apiService = retrofit.create(MyApiEndpointInterface.class);    //EndPoints
        }catch (Exception e){
            Log.e("EXCEPTION",e.getMessage());
            // No service for an address that does not parse: the calls below send nothing and
            // the error dialog's OK tells the waiting screen, as for a failed request.
            apiService = null;
            // Built through a throwaway ResponseCallBacks so that tapping OK posts the null event
            // under this instance's RequestCode.
            new ResponseCallBacks().showErrorMsg(mContext, mContext.getString(R.string.msg_app_leve_failure), mContext.getString(R.string.msg_err_server_failure_titl) + e.getMessage());
        }


    }

    /**
     * Every request method returns without sending, and with no callback or event, when apiService
     * is null; otherwise it returns at once and the outcome arrives later in a fresh
     * ResponseCallBacks.
     */
    public void GetUsers(final RequestObject requestObject) {
        if (apiService == null) return;

        // The version must have been set on the request object, and a 7 goes out as 6.
        Call<ResponseObject> call = apiService.GetUsers(requestObject.getYear(),requestObject.getActiveNo(),requestObject.getBrnachNo(),requestObject.getVersionNo());
        call.enqueue(new ResponseCallBacks());

    }
    public void GetItemCount(final RequestObject requestObject) {
        if (apiService == null) return;

        // Arguments follow the interface order year, active number, version, op_typ, warehouse
        // code; no branch is sent.
        Call<ResponseObject> call = apiService.GetItemCount(requestObject.getYear(),requestObject.getActiveNo(),requestObject.getVersionNo(),requestObject.getOp_typ(),requestObject.getW_CODE());
        call.enqueue(new ResponseCallBacks());

    }
    public void GetItemsDetails(final RequestObject requestObject) {
        if (apiService == null) return;

        // S_Row and L_Row go out as the query values S_row and L_row.
        Call<ResponseObject> call = apiService.GetItemsDetails(requestObject.getYear(),requestObject.getActiveNo(),requestObject.getBrnachNo(),requestObject.getVersionNo(),requestObject.getS_Row(),requestObject.getL_Row());
        call.enqueue(new ResponseCallBacks());

    }

    public void GetItemsAvlQtyData(final RequestObject requestObject) {
        if (apiService == null) return;
        // Assembled by string concatenation with the values unquoted: YearNo 1, ActiveNo 2, W_CODE
        // 3 and USR_WHR 4 give {"YearNo":1,"ActvieNo":2,"W_CODE":3,"USR_WHR":4}, and an unset
        // field appears as the bare word null. It uses getYearNo rather than getYear and sends no
        // version.
        String requestString
                = "{\"YearNo\":" + requestObject.getYearNo() +
                ",\"ActvieNo\":"+ requestObject.getActiveNo() +
                ",\"W_CODE\":"+ requestObject.getW_CODE() +
                ",\"USR_WHR\":" + requestObject.getUSR_WHR() + "}";
        Call<ResponseObject> call = apiService.GetItemsAvlQtyData(requestString);
        call.enqueue(new ResponseCallBacks());

    }
    public void GetWareHouse(final RequestObject requestObject) {
        if (apiService == null) return;

        Call<ResponseObject> call = apiService.GetWareHouse(requestObject.getYear(),requestObject.getActiveNo(),requestObject.getBrnachNo(),requestObject.getVersionNo());
        call.enqueue(new ResponseCallBacks());

    }
    public void GetInventroyTypes(final RequestObject requestObject) {
        if (apiService == null) return;

        Call<ResponseObject> call = apiService.GetInventroyTypes(requestObject.getYear(),requestObject.getActiveNo(),requestObject.getBrnachNo(),requestObject.getVersionNo());
        call.enqueue(new ResponseCallBacks());

    }


    /**
     * The reply is routed by RequestCode, so a TransferActivityEvent is posted only when the
     * manager was built with TRANSFER_DOC_DATA_REQUESTCODE.
     */
    public void TransferDocData(TransferDocPost trnDoc) {
        if (apiService == null) return;
        Call<ResponseObject> call = apiService.TransferDocPostV5(trnDoc);
        call.enqueue(new ResponseCallBacks());

    }

    /**
     * Inner class, so it reads the enclosing manager's mContext and RequestCode; Retrofit on
     * Android runs these callbacks on the main thread, which lets them show dialogs.
     */
    private class ResponseCallBacks implements Callback<ResponseObject> {

        @Override
        public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
            try {
                // A 2xx status; the body can still carry service error fields for listeners to
                // check, and a 2xx with no body is passed on as null, the same as a failure.
                if (response.isSuccessful()) {
                    Log.e("RESPONSE", response.message());
                    HandleResponse(response.body());
                } else {
                    String ErrorTitle = mContext.getString(R.string.msg_app_leve_failure);
                    String ErrorMsg = (response.message() == null ? "" : response.message());

                    // For example status 500 with message Internal Server Error shows 500 :
                    // Internal Server Error; no event is posted until the user taps OK.
                    ErrorMsg = response.code() + " : " + ErrorMsg;
                    showErrorMsg(mContext, ErrorTitle, ErrorMsg);

                }

            } catch (Exception e) {
                // The response exists here, so its status code can still be shown; the dialog's OK
                // then posts the null event.
                String ErrorTitle = mContext.getString(R.string.msg_app_leve_failure);
                String ErrorMsg = mContext.getString(R.string.error_occured) + response.code() + "_" + e.getMessage();

                showErrorMsg(mContext, ErrorTitle, ErrorMsg);
                Log.e("EXception", e.getMessage());
            }
        }

        @Override
        public void onFailure(Call<ResponseObject> call, Throwable t) {
            // Reached for transport errors and timeouts, and for a body the Gson converter cannot
            // parse. The null event is posted at once, and tapping OK on the dialog posts it
            // again, so listeners can receive two null events for one failure.
            try {
                // Without a context no dialog appears, but the null event is still posted below.
                if (mContext != null) {
                    String ErrorTitle = mContext.getString(R.string.msg_app_leve_failure);
                    String ErrorMsg = mContext.getString(R.string.msg_err_server_failure_titl) + t.getMessage();
                    showErrorMsg(mContext, ErrorTitle, ErrorMsg);
                }

                HandleResponse(null);

            } catch (Exception e) {
                // If building or showing the dialog throws, the null event is still posted here.
                HandleResponse(null);

            }


        }


        /**
         * OK dismisses the dialog and posts the null event for the request code. Copy puts the
         * message on the clipboard with the title as its label; the dialog closes on that button
         * too, but no event is posted.
         */
        private void showErrorMsg(Context context, String ErrorTitle, String ErrorMsg) {

            new AlertDialog.Builder(context).setTitle(ErrorTitle).setMessage(ErrorMsg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            HandleResponse(null);
                        }
                    })
                    .setNegativeButton(android.R.string.copy, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(ErrorTitle, ErrorMsg);
                            // getSystemService may return null, in which case nothing is copied.
                            if (clipboard != null) clipboard.setPrimaryClip(clip);
                        }
                    }).setIcon(R.drawable.ic_error_red_24dp).show();
        }


        /**
         * Posts either the reply or null; within each case the two branches differ only in that
         * argument. TEST_WEBSERVICE_REQUEST_CODE and any code without a case post nothing.
         */
        private void HandleResponse(ResponseObject responseObject) {


            switch (RequestCode) {
                case TEST_WEBSERVICE_REQUEST_CODE: {

                    break;
                }
                // The users reply is posted twice, once as a LoginActivityEvent and once as an
                // UpdateActivityEvents, so subscribers of either type receive it.
                case GET_USERS_REQUESTCODE: {
                    if (responseObject == null){
                        EventBus.getDefault().post(new LoginActivityEvent(null, GET_USERS_REQUESTCODE));
                        EventBus.getDefault().post(new UpdateActivityEvents(null, GET_USERS_REQUESTCODE));
                    }else{
                        EventBus.getDefault().post(new LoginActivityEvent(responseObject, GET_USERS_REQUESTCODE));
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, GET_USERS_REQUESTCODE));
                    }
                    break;
                }
                case GET_WAREHOUSE_REQUESTCODE: {
                    if (responseObject == null)
                        EventBus.getDefault().post(new UpdateActivityEvents(null, GET_WAREHOUSE_REQUESTCODE));
                    else
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, GET_WAREHOUSE_REQUESTCODE));


                    break;
                }
                case GET_INVENTORY_REQUESTCODE: {
                    if (responseObject == null)
                        EventBus.getDefault().post(new UpdateActivityEvents(null, GET_INVENTORY_REQUESTCODE));
                    else
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, GET_INVENTORY_REQUESTCODE));

                    break;
                }
                // Both count codes share this branch and post the instance's own code, 4 or 71, so
                // subscribers can tell them apart.
                case GET_ITEMS_COUNT_REQUESTCODE:
                case GET_ITEMS_AVL_QNTY_COUNT_REQUESTCODE: {
                    if (responseObject == null)
                        EventBus.getDefault().post(new UpdateActivityEvents(null, RequestCode));
                    else
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, RequestCode));

                    break;
                }

                case GET_ITEMS_DETAILS_REQUESTCODE:{
                    if (responseObject == null)
                        EventBus.getDefault().post(new UpdateActivityEvents(null, GET_ITEMS_DETAILS_REQUESTCODE));
                    else
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, GET_ITEMS_DETAILS_REQUESTCODE));

                    break;
                }
                // The only branch that posts a TransferActivityEvent rather than an update event.
                case TRANSFER_DOC_DATA_REQUESTCODE: {

                    if (responseObject == null)
                        EventBus.getDefault().post(new TransferActivityEvent(null, TRANSFER_DOC_DATA_REQUESTCODE));
                    else
                        EventBus.getDefault().post(new TransferActivityEvent(responseObject, TRANSFER_DOC_DATA_REQUESTCODE));

                    break;
                }
                case GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE: {

                    if (responseObject == null)
                        EventBus.getDefault().post(new UpdateActivityEvents(null, GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE));
                    else
                        EventBus.getDefault().post(new UpdateActivityEvents(responseObject, GET_ITEMS_AVAILABLE_QUANTITY_REQUESTCODE));

                    break;
                }

            }

        }
    }
}
