/*
 * Checks in two stages whether the server and then its web service answer, showing progress in a
 * dialog. onPreExecute builds the dialog on the UI thread, keeps its views in fields and disables
 * Done. doInBackground opens an HTTP connection to the URL passed to execute and returns "success"
 * or an error text. onPostExecute then either marks the server down and reveals help, or sets up
 * ServerRequestManager for webServiceUrl and calls TestWebservice. Its Retrofit callbacks then
 * mark the web service up or down. Every final outcome enables Done.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;
import com.quavitec.motakamelinventory.ServerConnection.ServerRequestManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckServerTask extends AsyncTask<String, Void, String> {

    /**
     * Dialog views found in onPreExecute and updated in onPostExecute and the Retrofit callbacks.
     * AsyncTask runs onPreExecute before the other two, so these fields are set by then.
     */
    ImageView imgVuServer, imgVuWebService, imgVuServerArr, imgVuWebServiceArr;
    LinearLayout llServerHelp, llHelpMessages;
    TextView tvStatus, tvAlias, tvServerErrorMsg, tvWebServiceErrorMsg;
    ProgressBar progBarServer, progBarWebservice;
    Button btnDone;

    /**
     * Base URL for the web service stage; the reachability stage instead probes the URL given to
     * execute.
     */
    String webServiceUrl;
    Context context;

    public CheckServerTask(Context context, String url) {
        this.webServiceUrl = url;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        try {

            // Only the first argument passed to execute is probed.
            URL myURL = new URL(params[0]);
            HttpURLConnection httpURLConnection = (HttpURLConnection) myURL.openConnection();
            // Gives up connecting after 3000 ms; the timeout arrives as an IOException and its
            // message becomes the result.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.connect();
            // Status 200 returns "success". Any other status returns the code and the reason
            // joined by an underscore, so 503 with "Service Unavailable" gives "503_Service
            // Unavailable".
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    return "success";
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    return httpURLConnection.getResponseCode() + "_" + httpURLConnection.getResponseMessage();
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    return httpURLConnection.getResponseCode() + "_" + httpURLConnection.getResponseMessage();
                default:
                    return httpURLConnection.getResponseCode() + "_" + httpURLConnection.getResponseMessage();
            }

        } catch (UnknownHostException ue) {
            // UnknownHostException and MalformedURLException are subclasses of IOException, so
            // they must be caught before it. Each branch returns the exception's message.
            return ue.getMessage();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return e1.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }

    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the background probe starts, so the dialog is already
        // showing during the check.
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.checkServerDialog();
        dialogHelper.show();

        imgVuServerArr = dialogHelper.findViewById(R.id.imgVuServerArr);
        imgVuServer = dialogHelper.findViewById(R.id.imgVuServer);
        imgVuWebService = dialogHelper.findViewById(R.id.imgVuWebService);
        imgVuWebServiceArr = dialogHelper.findViewById(R.id.imgVuWebServiceArr);
        progBarServer = dialogHelper.findViewById(R.id.prgBarServer);
        progBarWebservice = dialogHelper.findViewById(R.id.progBarWebservice);
        llHelpMessages = dialogHelper.findViewById(R.id.llHelpMessages);
        llServerHelp = dialogHelper.findViewById(R.id.llServerHelp);

        btnDone = dialogHelper.findViewById(R.id.btn_done);
        // Done stays disabled until an outcome is shown, so the dialog cannot be closed partway
        // through a check.
        btnDone.setEnabled(false);

        tvStatus = dialogHelper.findViewById(R.id.tvStatus);
        tvAlias = dialogHelper.findViewById(R.id.txt_alias_name);
        tvServerErrorMsg = dialogHelper.findViewById(R.id.tvServerErrorMsg);
        tvWebServiceErrorMsg = dialogHelper.findViewById(R.id.tvWebService);
        tvStatus.setText(R.string.txt_chk_server);
        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHelper.dismiss();
            }
        });
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The arrow after the server icon is shown whatever the outcome.
        imgVuServerArr.setVisibility(View.VISIBLE);
        // Only "success", in any case, counts as reachable; any other text is shown as the server
        // error. An exception without a message gives a null result, shown as an empty error.
        if ("success".equalsIgnoreCase(result)) {
            imgVuServer.setImageResource(R.drawable.ic_server_on);
            progBarServer.setVisibility(View.GONE);

            tvStatus.setText(R.string.tv_chk_webservice);
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));

            // Initializes the shared API service for the given URL
            new ServerRequestManager(ServerRequestManager.TEST_WEBSERVICE_REQUEST_CODE, context, webServiceUrl);
            // The call runs asynchronously, and on Android Retrofit delivers its callbacks on the
            // main thread, so they can update the dialog views directly.
            ServerRequestManager.apiService.TestWebservice().enqueue(new Callback<ResponseObject>() {
                @Override
                public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                    // From here on, Done is enabled whichever branch runs.
                    btnDone.setEnabled(true);
                    // isSuccessful means an HTTP status from 200 to 299; the response body is not
                    // examined.
                    if (response.isSuccessful()) {
                        tvStatus.setText(R.string.tv_msg_server_ready);
                        imgVuWebService.setImageResource(R.drawable.db_on);
                        imgVuWebServiceArr.setVisibility(View.VISIBLE);
                        progBarWebservice.setVisibility(View.GONE);
                        btnDone.setVisibility(View.VISIBLE);
                    } else {
                        tvStatus.setText(R.string.txt_fail_chk_webservice);
                        tvStatus.setTextColor(Color.RED);

                        // The HTTP reason phrase becomes the web service error text.
                        tvWebServiceErrorMsg.setText(response.message());
                        tvWebServiceErrorMsg.setTextColor(Color.RED);
                        imgVuWebService.setImageResource(R.drawable.db_off);
                        imgVuWebServiceArr.setVisibility(View.VISIBLE);
                        progBarWebservice.setVisibility(View.GONE);
                        llHelpMessages.setVisibility(View.VISIBLE);

                        btnDone.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseObject> call, Throwable t) {
                    // Retrofit calls this when no HTTP response could be obtained or read, so
                    // there is no status code to show, only the generic failure state and the help
                    // panel.
                    btnDone.setEnabled(true);

                    tvStatus.setText(R.string.txt_fail_chk_webservice);
                    tvStatus.setTextColor(Color.RED);
                    imgVuWebService.setImageResource(R.drawable.db_off);
                    imgVuWebServiceArr.setVisibility(View.VISIBLE);
                    progBarWebservice.setVisibility(View.GONE);
                    llHelpMessages.setVisibility(View.VISIBLE);

                    // The panel starts fully transparent, then fades in while sliding down by its
                    // own height.
                    llHelpMessages.setAlpha(0.0f);
                    // Start the animation
                    llHelpMessages.animate()
                            .translationY(llHelpMessages.getHeight())
                            .alpha(1.0f)
                            .setListener(null);

                    btnDone.setVisibility(View.VISIBLE);
                }
            });
        } else {
            tvStatus.setText(R.string.txt_fail_chk_server);
            // The text from doInBackground, such as an exception message or "503_Service
            // Unavailable", is shown as the server error.
            tvServerErrorMsg.setText(result);
            tvStatus.setTextColor(Color.RED);
            tvServerErrorMsg.setTextColor(Color.RED);
            imgVuServer.setImageResource(R.drawable.ic_server_off);
            progBarServer.setVisibility(View.GONE);
            // The web service is marked off as well, because it is never tried when the server
            // check fails.
            imgVuWebService.setImageResource(R.drawable.db_off);
            imgVuWebServiceArr.setVisibility(View.VISIBLE);
            progBarWebservice.setVisibility(View.GONE);
            llServerHelp.setVisibility(View.VISIBLE);

            // Prepare the View for the animation
            llServerHelp.setAlpha(0.0f);
            // Start the animation
            llServerHelp.animate()
                    .translationY(llServerHelp.getHeight())
                    .alpha(1.0f)
                    .setListener(null);

            btnDone.setVisibility(View.VISIBLE);
            btnDone.setEnabled(true);
        }
    }
}
