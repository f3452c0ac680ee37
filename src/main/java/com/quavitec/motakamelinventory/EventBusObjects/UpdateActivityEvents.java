/*
 * EventObject subtype that adds nothing; EventBus matches subscribers against its distinct class.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;

public class UpdateActivityEvents extends EventObject {
    public UpdateActivityEvents(ResponseObject responseObject, int RequestCode) {
        super(responseObject, RequestCode);
    }
}
