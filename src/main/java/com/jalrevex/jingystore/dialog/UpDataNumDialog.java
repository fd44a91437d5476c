package com.jalrevex.jingystore.dialog;

import android.content.Context;

import com.jalrevex.jingystore.R;

/**
 * 修改购买数量的输入框：setMessage 预填当前数量，getMessage 读取输入
 */
public class UpDataNumDialog extends MyEditDialog {

    public UpDataNumDialog(Context context) {
        super(context, R.layout.updata_num_dialog);
    }

    /**
     * Prefills the number field, with the cursor after the text.
     */
    public void setMessage(String message) {
        messageEt.setText(message);
        // The selection index equals the text length, so a prefilled "12" puts the cursor at 2,
        // after the last digit.
        messageEt.setSelection(messageEt.getText().length());
    }
}
