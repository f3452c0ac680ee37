/*
 * Gson model for replies of the inventory service: one class holds the fields of several
 * endpoints' replies side by side, and Gson leaves any key absent from a reply at its default,
 * null for objects and 0 for ints. Error details can appear at the top level through the _ErrMsg,
 * _ErrNo and _ErrStatuse keys, and inside Result objects under Result, GeneralResult and _Result,
 * so a reader has to check the level its endpoint fills. The class can also nest itself under
 * ResponceObject.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.annotations.SerializedName;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.UpdateData.InventroyTypesObjectJson;
import com.quavitec.motakamelinventory.UpdateData.ListGetItemsObjectJson;
import com.quavitec.motakamelinventory.UpdateData.WarehouseObjectJson;

import java.util.List;

public class ResponseObject {

    /**
     * Three Result fields map three distinct keys; Result() returns this one and getResult returns
     * the _Result one.
     */
    @SerializedName("Result")
    Result Result;
    @SerializedName("GeneralResult")
    Result GeneralResult;

    /**
     * Starts as the empty string and keeps it when the key is absent; an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("_ErrMsg")
    String ErrorMessage="";

    @SerializedName("_ErrNo")
    int ErrorNumber;

    /**
     * Boxed, so it stays null when the key is missing, and unboxing it in a condition without a
     * null check throws.
     */
    @SerializedName("_ErrStatuse")
    Boolean ErrorState;

    /**
     * A full ResponseObject can be nested here and is read back through getResponseObjectBody.
     */
    @SerializedName("ResponceObject")
    ResponseObject responseObjectBody;

    @SerializedName("_INV_NO")
    String _INV_NO;
    @SerializedName("_INV_SER")
    String _INV_SER;

    @SerializedName("_GetInventroyTypesOBjct")
    List<InventroyTypesObjectJson> InventroyTypesObjectJson;

    @SerializedName("MultipleObjectHeader")
    List<MultipleObjectHeader> multipleObjectHeaderList;


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public int getErrorNumber() {
        return ErrorNumber;
    }

    public Boolean getErrorState() {
        return ErrorState;
    }



    @SerializedName("ItemsAvailableQuantityList")
    List<Tbl_ItemsAvlQty> ItemsAvailableQuantityList;


    public String get_INV_NO() {
        return _INV_NO;
    }

    public String get_INV_SER() {
        return _INV_SER;
    }

    public ResponseObject getResponseObjectBody() {
        return responseObjectBody;
    }

    @SerializedName("_GetWareHouseDetailsOBjct")
    List<WarehouseObjectJson> GetWareHouseDetailsOBjct;

    public List<InventroyTypesObjectJson> getInventroyTypesObjectJson() {
        return InventroyTypesObjectJson;
    }

    public List<WarehouseObjectJson> getGetWareHouseDetailsOBjct() {
        return GetWareHouseDetailsOBjct;
    }

    public List<Tbl_ItemsAvlQty> getItemsAvailableQuantityList() {
        return ItemsAvailableQuantityList;
    }

    public Result getGeneralResult() {
        return GeneralResult;
    }

    /**
     * Named without the get prefix; it returns the object under the Result key, not the _Result
     * one returned by getResult.
     */
    public Result Result() {
        return Result;
    }

    /**
     * Kept as the raw string sent by the service, so any numeric use needs a conversion first.
     */
    @SerializedName("_ItemCount")
    String ItemCount;

    public String getItemCount() {
        return ItemCount;
    }


    @SerializedName("ListGetItemsOBjct")
    List<ListGetItemsObjectJson> ListItemOnject;

    public List<ListGetItemsObjectJson> getListItemOnject() {
        return ListItemOnject;
    }




    @SerializedName("_GetUsersOBjct")
    List<UsersObjectJson> usersObject;


    public List<UsersObjectJson> getUsersObject() {
        return usersObject;
    }


    @SerializedName("SingleObjectHeader")
    SingleObjectHeader singleObjectHeader;

    public SingleObjectHeader getSingleObjectHeader() {
        return singleObjectHeader;
    }


    /**
     * Returns the object under _Result, which is a different key from Result and GeneralResult.
     */
    public Result getResult() {
        return result;
    }

    @SerializedName("_Result")
    Result result;


    public List<MultipleObjectHeader> getMultipleObjectHeaderList() {
        return multipleObjectHeaderList;
    }



}
