/*
 * Gson-mapped pair of Code and Name strings, filled from each entry of the MultipleObjectHeader
 * list in a server reply.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class MultipleObjectHeader {

    @SerializedName("Code")
    String Code;

    @SerializedName("Name")
    String Name;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }


}
