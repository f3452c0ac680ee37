/*
 * Holds the connection and identity strings for a transfer: server name, host, port, user id,
 * device serial, branch number, an active number and a year number. Each field has its own getter
 * and setter, and TransferDocPost carries one instance as its ConnPara.
 */
package com.quavitec.motakamelinventory.Transfer;

public class ConnParaObject
{
    /**
     * Every value, port included, is kept as text and stays null until its setter is called.
     */
    String Server_Name,Host,Port,UserId,DeviceSer,Branch_No,ActvieNo,YearNo;

    public String getYearNo() {
        return YearNo;
    }

    public void setYearNo(String yearNo) {
        YearNo = yearNo;
    }

    public String getActvieNo() {
        return ActvieNo;
    }

    public void setActvieNo(String actvieNo) {
        ActvieNo = actvieNo;
    }

    public String getBranch_No() {
        return Branch_No;
    }

    public void setBranch_No(String branch_No) {
        Branch_No = branch_No;
    }

    public String getServer_Name() {
        return Server_Name;
    }

    public void setServer_Name(String server_Name) {
        this.Server_Name = server_Name;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        this.Host = host;
    }

    public String getPort() {
        return Port;
    }

    public void setPort(String port) {
        this.Port = port;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getDeviceSer() {
        return DeviceSer;
    }

    public void setDeviceSer(String deviceSer) {
        this.DeviceSer = deviceSer;
    }
}
