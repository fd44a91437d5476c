/*
 * Builds a titleless dialog that shows only a title and a message, with no buttons. Callers show
 * it and later close it through dismissOnUiThread, which can be called from any thread.
 */
package com.jalrevex.jingystore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jalrevex.jingystore.R;

/**
 * 只显示标题和内容的提示框，没有按钮，由调用方定时关闭
 */
public class ShowMsgDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;

    public ShowMsgDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_msg_dialog);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * 由调用方的定时线程关闭：在所在页面的 UI 线程上执行，且只在窗口仍挂着时关闭，因为页面已离开时窗口已被移除。
     */
    public void dismissOnUiThread(Activity activity) {
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getWindow is not null here, since setContentView in the constructor already
                // attached content to the window.
                if (isShowing() && getWindow().getDecorView().getWindowToken() != null) {
                    dismiss();
                }
            }
        });
    }
}
