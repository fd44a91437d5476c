/*
 * Confirmation screen that reads id, num and type from the launching Intent. A detail link
 * forwards these values to WalletDetailActivity. Both the finish link and the back key store 120
 * under walletPay through SPUtils and then close every activity registered with ActivityCollector.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.SPUtils;

public class EnsureCommitActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    private String id;
    private String num;
    private String type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ensure_commit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("确认提现");
        // Registering here lets finishAll close this screen together with every other registered
        // activity.
        ActivityCollector.addActivity(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        num = intent.getStringExtra("num");
        type = intent.getStringExtra("type");
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(EnsureCommitActivity.this, "walletPay", 120);
                ActivityCollector.finishAll();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EnsureCommitActivity.this, WalletDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("onum", num);
                intent.putExtra("otype", type);
                // The detail screen gets the values under onum and otype, not num and type, along
                // with from = 2.
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(), so the same preference write and finishAll happen as
        // with the finish link.
        SPUtils.put(this, "walletPay", 120);
        ActivityCollector.finishAll();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }
}
