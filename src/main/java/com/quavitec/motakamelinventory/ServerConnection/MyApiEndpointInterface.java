/*
 * Retrofit declarations of the inventory web service calls, each returning a Call of
 * ResponseObject that a caller must enqueue or execute before anything is sent. Query values go
 * out under the names in the Query annotations, not the Java parameter names. Only SaveInv is a
 * POST, with a TransferDocPost serialized to JSON by the Gson converter as its body; all the
 * others are GETs.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.quavitec.motakamelinventory.Transfer.TransferDocPost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {

    @GET("TestWs?")
    Call<ResponseObject> TestWebservice();


    @GET("GetUsers?")
    Call<ResponseObject> GetUsers(
            @Query("YearNo") String YearNo,
            @Query("ActvieNo") String ActvieNo,
            @Query("Branch_No") String Branch_No,
            @Query("ver_no") String ver_no);

    @Headers({"Content-Type: application/json"})
    @POST("SaveInv")
    Call<ResponseObject> TransferDocPostV5(@Body TransferDocPost TrnDoc);


    /**
     * The Java parameter op_type is sent as op_typ; unlike GetUsers this call sends no branch
     * number but adds a warehouse code as w_code.
     */
    @GET("GetItemCount?")
    Call<ResponseObject> GetItemCount(
            @Query("YearNo") String YearNo,
            @Query("ActvieNo") String ActvieNo,
            @Query("ver_no") String ver_no,
            @Query("op_typ") String op_type,
            @Query("w_code") String w_code);

    /**
     * S_row and L_row are ints and go out as their decimal text next to the four string parameters
     * shared with GetUsers.
     */
    @GET("GetItemsDetails?")
    Call<ResponseObject> GetItemsDetails(
            @Query("YearNo") String YearNo,
            @Query("ActvieNo") String ActvieNo,
            @Query("Branch_No") String Branch_No,
            @Query("ver_no") String ver_no,
            @Query("S_row") int S_Row,
            @Query("L_row") int L_Row);

    /**
     * Takes one query value, requstObject, holding text the caller has already assembled, instead
     * of separate parameters; Retrofit URL-encodes it.
     */
    @GET("GetItemsAvlQtyData?")
    Call<ResponseObject> GetItemsAvlQtyData(
            @Query("requstObject") String requstObject);

    @GET("GetWareHouse?")
    Call<ResponseObject> GetWareHouse(
            @Query("YearNo") String YearNo,
            @Query("ActvieNo") String ActvieNo,
            @Query("Branch_No") String Branch_No,
            @Query("ver_no") String ver_no);

    /**
     * Same four query parameters as GetWareHouse and GetUsers; only the endpoint path differs.
     */
    @GET("GetInventroyTypes?")
    Call<ResponseObject> GetInventroyTypes(
            @Query("YearNo") String YearNo,
            @Query("ActvieNo") String ActvieNo,
            @Query("Branch_No") String Branch_No,
            @Query("ver_no") String ver_no);
}
