package com.quavitec.motakamelinventory.ServerConnection;

import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;
    /**
     * Keeps the last address read, so a call with no settings record reuses it; the first call
     * needs a settings record, as the field is otherwise null when startsWith runs.
     */
    private static String SERVER_URL;

    public static Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Built on every call, and left unused when the cached Retrofit is returned.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // Settings are read each time, so an address saved since the last call takes effect here.
        Realm realm = DatabaseHelper.OpenConnection();
        if (DatabaseHelper.getSettings(realm) != null){
            SERVER_URL = DatabaseHelper.getSettings(realm).getServer_IP();

        }
        DatabaseHelper.CloseConnection(realm);

        if (!SERVER_URL.startsWith("http://") && !SERVER_URL.startsWith("https://")) {
            SERVER_URL = "http://" + SERVER_URL;
        }
        String Url = SERVER_URL +
                "/WebEFAInvV5/Service1.svc/";

        // The client is built again when the server address changed
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Url) //Base Url
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()) //Gson converter
                    .build();

        }

        // Callers create their own service from this instance; nothing here sets
        // ServerRequestManager's apiService.
        return retrofit;
    }
}
