/*
 * Builds a titleless dialog with a title, a message and confirm and cancel buttons. Callers set
 * texts and listeners after construction. The confirm listener is required; passing a null cancel
 * listener hides the cancel button, and a cancel click with no listener just dismisses the dialog.
 * Neither button closes the dialog before calling its listener.
 */
package com.jalrevex.jingystore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrevex.jingystore.R;

/**
 * 自定义提示框：标题、内容和确定/取消两个按钮
 */
public class SelfDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private Button yes;
    private Button no;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_dialog);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setYesOnclickListener must be called before the
                // dialog is shown.
                yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setNoOnclickListener is called the button is visible with no listener, so
                // a click here falls back to closing the dialog.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * A null text keeps the button's current word (确定).
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yes.setText(str);
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * A null text keeps the button's current word (取消); a null listener leaves the dialog with
     * only the confirm button.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            no.setText(str);
        }
        // Visibility follows the listener on every call, so setting a listener again after a null
        // brings the button back.
        no.setVisibility(onNoOnclickListener == null ? View.GONE : View.VISIBLE);
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Passes null text, so the button keeps its current word.
     */
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        setNoOnclickListener(null, onNoOnclickListener);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
