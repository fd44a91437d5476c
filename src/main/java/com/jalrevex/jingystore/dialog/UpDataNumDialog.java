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
 * 修改购买数量的输入框：setMessage 预填当前数量，getMessage 读取输入
 */
public class UpDataNumDialog extends Dialog {
    private TextView titleTv;
    private EditText messageEt;
    private Button yes;
    private Button no;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public UpDataNumDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updata_num_dialog);
        titleTv = (TextView) findViewById(R.id.title);
        messageEt = (EditText) findViewById(R.id.et_message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * Prefills the number field, with the cursor after the text.
     */
    public void setMessage(String message) {
        messageEt.setText(message);
        messageEt.setSelection(messageEt.getText().length());
    }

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
