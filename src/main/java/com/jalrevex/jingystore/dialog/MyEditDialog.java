/*
 * Builds a titleless dialog with a title, a text field and two buttons, each forwarding its click
 * to a listener set by the caller. The protected constructor takes the layout id from a subclass,
 * so any such layout must contain the same title, et_message, yes and no views. Callers set both
 * listeners before the dialog can be clicked and read the typed text with getMessage.
 */
package com.jalrevex.jingystore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevex.jingystore.R;

/**
 * 输入金额的编辑框：getMessage 读取输入
 */
public class MyEditDialog extends Dialog {
    private TextView titleTv;
    /**
     * Protected so that subclasses can fill or move the cursor in the field directly.
     */
    protected EditText messageEt;
    private Button yes;
    private Button no;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyEditDialog(Context context) {
        this(context, R.layout.my_edit_dialog);
    }

    /**
     * Lets a subclass supply its own layout; if an id is missing from it, findViewById returns
     * null and the listener setup below fails during construction.
     */
    protected MyEditDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        titleTv = (TextView) findViewById(R.id.title);
        messageEt = (EditText) findViewById(R.id.et_message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the yes listener must be set before the dialog is
                // shown; a click doesn't close the dialog by itself.
                yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no listener is likewise required, and there is no fallback dismiss, so the
                // listener decides whether to close the dialog.
                noOnclickListener.onNoClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * Returns the raw text, which is an empty string when nothing was typed; callers trim and
     * parse it themselves.
     */
    public String getMessage() {
        return messageEt.getText().toString();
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
     * A null text keeps the button's current word (取消).
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            no.setText(str);
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
