/*
 * Builds a titleless dialog from the loading_dialog layout that doesn't close when the user
 * touches outside it.
 */
package com.jalrevex.jingystore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jalrevex.jingystore.R;

/**
 * 网络请求时显示的加载框（转圈加文字）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        // Only outside touches are blocked; the back key can still cancel it unless the caller
        // also makes it non-cancelable.
        setCanceledOnTouchOutside(false);
    }
}
