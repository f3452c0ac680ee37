/*
 * Gson model of the SingleObjectHeader object in a reply, holding a machine id, a server address
 * string and two int settings as plain fields with getters and setters. Keys missing from the JSON
 * leave the ints at 0 and Server_IP null.
 */
package com.quavitec.motakamelinventory.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class SingleObjectHeader {

    @SerializedName("Machine_Id")
    int Machine_Id;

    @SerializedName("Server_IP")
    String Server_IP;

    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    @SerializedName("Barcode_reader_type")
    int Barcode_reader_type;

    @SerializedName("Use_manual_Inv")
    int Use_manual_Inv;

    public String getServer_IP() {
        return Server_IP;
    }

    public void setServer_IP(String server_IP) {
        Server_IP = server_IP;
    }

    public int getBarcode_reader_type() {
        return Barcode_reader_type;
    }

    public void setBarcode_reader_type(int barcode_reader_type) {
        Barcode_reader_type = barcode_reader_type;
    }

    public int getUse_manual_Inv() {
        return Use_manual_Inv;
    }

    public void setUse_manual_Inv(int use_manual_Inv) {
        Use_manual_Inv = use_manual_Inv;
    }

    public int getMachine_Id() {
        return Machine_Id;
    }

    public void setMachine_Id(int machine_Id) {
        Machine_Id = machine_Id;
    }



}
