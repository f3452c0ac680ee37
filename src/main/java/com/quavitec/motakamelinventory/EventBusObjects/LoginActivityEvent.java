/*
 * EventObject subtype whose class routes a response to LoginActivity's getLoginResponse subscriber
 * through EventBus.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;

public class LoginActivityEvent extends EventObject {
    public LoginActivityEvent(ResponseObject responseObject, int RequestCode) {
        super(responseObject, RequestCode);
    }
}
