/*
 * Turns a server Result's error number into the text shown to the user, with one variant per
 * screen. Codes 10 and 100 pass the server's own message through, and code 1 gets a
 * screen-specific no-data text. Codes 3 and 4 give password errors in every method except
 * getDefaultMessage. Every other code, including 0, gets the generic error string.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;

import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.ServerConnection.Result;

public class ErrorMessages {

    /**
     * There are no cases for 3 or 4, so those codes get the generic error here.
     */
    public static  String getDefaultMessage(Context context, Result result){
        switch(result.getErrorNumber()){
            case 1:
                return  context.getString(R.string.no_data_found);
            case 10:
                return result.getErrorMessage();
            case 100:
                return result.getErrorMessage();
            default:
                return context.getString(R.string.error_occured);
        }
    }
    /**
     * Code 0 is listed explicitly but returns the same text as the default.
     */
    public static  String getUsersMessages(Context context, Result result){
        switch(result.getErrorNumber()){
            case 0:
                return context.getString(R.string.error_occured);
                case 1:
                return  context.getString(R.string.no_data_for_customer);
            case 10:
                return result.getErrorMessage();
            case 3:
                return context.getString(R.string.no_password_for_client);
            case 4:
                return context.getString(R.string.wrong_password);
            case 100:
                return result.getErrorMessage();

                default:
                return context.getString(R.string.error_occured);
        }
    }
    /**
     * Same mapping as getUsersMessages, except that code 1 reports that no quantity is available.
     */
    public static  String getAvaliableQntyMessage(Context context, Result result){
        switch(result.getErrorNumber()){
            case 0:
                return context.getString(R.string.error_occured);
                case 1:
                return  context.getString(R.string.no_available_qnty);
            case 10:
                return result.getErrorMessage();
            case 3:
                return context.getString(R.string.no_password_for_client);
            case 4:
                return context.getString(R.string.wrong_password);
            case 100:
                return result.getErrorMessage();

            default:
                return context.getString(R.string.error_occured);
        }
    }
    /**
     * Code 1 reports that no items were found; the rest matches getAvaliableQntyMessage.
     */
    public static  String getItemsCountMessage(Context context, Result result){
        switch(result.getErrorNumber()){
      case 0:
                return context.getString(R.string.error_occured);
            case 1:
                return  context.getString(R.string.msg_no_items_found);
            case 10:
                return result.getErrorMessage();
            case 3:
                return context.getString(R.string.no_password_for_client);
            case 4:
                return context.getString(R.string.wrong_password);
            case 100:
                return result.getErrorMessage();

            default:
                return context.getString(R.string.error_occured);
        }
    }

}
