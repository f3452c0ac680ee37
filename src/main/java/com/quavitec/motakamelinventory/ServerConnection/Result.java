/*
 * Nested error block using the same three JSON keys as ResponseObject's top-level error fields;
 * ErrorMessage starts empty and ErrorState is null when absent.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("_ErrMsg")
    String ErrorMessage="";

    @SerializedName("_ErrNo")
    int ErrorNumber;

    @SerializedName("_ErrStatuse")
    Boolean ErrorState;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public int getErrorNumber() {
        return ErrorNumber;
    }

    public Boolean getErrorState() {
        return ErrorState;
    }
}
