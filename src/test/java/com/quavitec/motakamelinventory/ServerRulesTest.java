/*
 * Checks BaseActivity's rules for server replies without opening any screen. Replies are built
 * from JSON text with Gson and passed to CheckResponse, CheckResponseNewStyle and getErrorMessage,
 * and a last test checks how RequestObject stores a version number. Robolectric supplies the
 * application, whose string resources give the expected messages.
 */
package com.quavitec.motakamelinventory;

import static com.quavitec.motakamelinventory.Utilities.BaseActivity.CheckResponse;
import static com.quavitec.motakamelinventory.Utilities.BaseActivity.CheckResponseNewStyle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.quavitec.motakamelinventory.ServerConnection.RequestObject;
import com.quavitec.motakamelinventory.ServerConnection.ResponseObject;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    /** A server reply as Retrofit's Gson converter reads it (single quotes stand for double). */
    private static ResponseObject reply(String json) {
        // Gson leaves a field that is missing from the JSON as null, and the '{}' cases rely on
        // that.
        return new Gson().fromJson(json.replace('\'', '"'), ResponseObject.class);
    }

    @Test
    public void checkResponseFailsOnlyWithoutResultOrOnErrors10And100() {
        // A null reply and a reply with no result object both fail.
        assertFalse(CheckResponse(null));
        assertFalse(CheckResponse(reply("{}")));
        // Error 10 fails when it sits under _Result, and error 100 fails under Result; any other
        // number, such as 3, passes.
        assertFalse(CheckResponse(reply("{'_Result':{'_ErrNo':10}}")));
        assertFalse(CheckResponse(reply("{'Result':{'_ErrNo':100}}")));
        assertTrue(CheckResponse(reply("{'Result':{'_ErrNo':3}}")));
        // _Result is read before GeneralResult, and GeneralResult before Result.
        assertTrue(CheckResponse(reply("{'_Result':{'_ErrNo':0},'GeneralResult':{'_ErrNo':10}}")));
        assertFalse(CheckResponse(reply("{'GeneralResult':{'_ErrNo':100},'Result':{'_ErrNo':0}}")));
    }

    @Test
    public void checkResponseNewStylePassesOnlyError0InTheBody() {
        // CheckResponseNewStyle ignores a result at the top level and reads only the one inside
        // ResponceObject.
        assertFalse(CheckResponseNewStyle(reply("{'_Result':{'_ErrNo':0}}")));
        // A body with no result object fails.
        assertFalse(CheckResponseNewStyle(reply("{'ResponceObject':{}}")));
        assertTrue(CheckResponseNewStyle(reply("{'ResponceObject':{'GeneralResult':{'_ErrNo':0}}}")));
        // Here only 0 passes, so error 3 fails, although CheckResponse passes it.
        assertFalse(CheckResponseNewStyle(reply("{'ResponceObject':{'_Result':{'_ErrNo':3}}}")));
    }

    @Test
    public void errorMessageDependsOnTheRequest() {
        Context c = RuntimeEnvironment.getApplication();
        // With a null or empty reply, the generic error is given whatever the request code.
        assertEquals(c.getString(R.string.error_occured), BaseActivity.getErrorMessage(null, 1, c));
        assertEquals(c.getString(R.string.error_occured), BaseActivity.getErrorMessage(reply("{}"), 1, c));
        // Error 0 gives an empty message, not a text.
        assertEquals("", message(1, 0));
        // The same error 1 gives a different text for each request code: 1, 2, 4 and 71 each have
        // their own. For request 1, errors 3 and 4 also have their own texts.
        assertEquals(c.getString(R.string.no_data_for_customer), message(1, 1));
        assertEquals(c.getString(R.string.no_password_for_client), message(1, 3));
        assertEquals(c.getString(R.string.wrong_password), message(1, 4));
        assertEquals(c.getString(R.string.no_data_found), message(2, 1));
        assertEquals(c.getString(R.string.msg_no_items_found), message(4, 1));
        assertEquals(c.getString(R.string.no_available_qnty), message(71, 1));
        // Errors 10 and 100 return the server's own _ErrMsg, whatever the request code.
        assertEquals("Server down", message(5, 10));
        assertEquals("Server down", message(1, 100));
        // Any pair of request code and error number not listed above falls back to the generic
        // error.
        assertEquals(c.getString(R.string.error_occured), message(7, 5));
        assertEquals(c.getString(R.string.error_occured), message(99, 1));
    }

    private static String message(int requestCode, int errorNumber) {
        // Each reply carries the fixed text "Server down", so the cases that pass the server's
        // message through can be told apart.
        ResponseObject r = reply("{'_Result':{'_ErrNo':" + errorNumber + ",'_ErrMsg':'Server down'}}");
        return BaseActivity.getErrorMessage(r, requestCode, RuntimeEnvironment.getApplication());
    }

    @Test
    public void version7IsSentAs6() {
        RequestObject request = new RequestObject();
        // The setter stores "7" as "6" and leaves other values, such as "5", as they are.
        request.setVersionNo("7");
        assertEquals("6", request.getVersionNo());
        request.setVersionNo("5");
        assertEquals("5", request.getVersionNo());
    }
}
