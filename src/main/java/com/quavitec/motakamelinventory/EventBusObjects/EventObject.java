/*
 * Pairs a server ResponseObject with the integer request code it answers. Subscribers such as
 * LoginActivity.getLoginResponse check the code to tell replies apart. The subclasses add no
 * fields; their distinct classes are what EventBus matches subscriber parameter types against.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;

public class EventObject {

    ResponseObject responseObject;
    int RequestCode;

    public EventObject(ResponseObject responseObject, int RequestCode) {
        this.responseObject = responseObject;
        this.RequestCode = RequestCode;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public int getRequestCode() {
        return RequestCode;
    }

    public void setRequestCode(int requestCode) {
        this.RequestCode = requestCode;
    }
}
