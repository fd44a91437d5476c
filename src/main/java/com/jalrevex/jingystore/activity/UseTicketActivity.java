/*
 * Shows a fixed screen with a set title and a rules text written into the code, and the return
 * view closes it. Nothing is loaded or requested, so initDatas and handlerMsg stay empty.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;

public class UseTicketActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_rules)
    TextView tvRules;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_use_ticket;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The listener is attached by hand because this class has no @OnClick method, so the
        // binder only fills the field.
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText("精优券");
        // The two newline characters split the rules text into three lines in tvRules.
        String data="fjrifjrifjrifjrifjrifjrifjrifjrifjri\nfjrifjrifjrifjrifjrifjrifjrifjrifjri\nfjrifjrifjrifjrifjrifjrifjrifjrifjri";
        tvRules.setText(data);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }
}
