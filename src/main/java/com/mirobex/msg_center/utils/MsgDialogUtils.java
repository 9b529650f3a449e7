/*
 * Builds a new ProgressDialog on the given context and returns it as a Dialog, without showing it.
 */
package com.mirobex.msg_center.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class MsgDialogUtils {
    public static Dialog getDialog(Context context,String msg){
        ProgressDialog mLoadingDialog = new ProgressDialog(context);
        return mLoadingDialog;

    }
}
