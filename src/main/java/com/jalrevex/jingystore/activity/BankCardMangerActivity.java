/*
 * Lists the user's bound bank cards and offers adding or unbinding one. initDatas requests
 * card_package_list (what 0). The reply is decrypted, mapped with Gson onto BankCards and, on code
 * OK and status 200, either fills lvCard through a CommonAdapter or switches to the no-card
 * message. The add button opens BankAddCardActivity, and each row's unbind button opens
 * ForgetPsdActivity with type 5 and that card's id.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.BankCards;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * 银行卡管理界面
 */
public class BankCardMangerActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_card)
    ListView lvCard;
    @Bind(R.id.tv_addCard)
    TextView tvAddCard;
    @Bind(R.id.tv_no_card)
    TextView tvNoCard;
    @Bind(R.id.ll_cards)
    LinearLayout llCards;
    /**
     * Card list from the last successful reply; adapter rows read from it by position, so it must
     * stay the same list the adapter was built with.
     */
    private List<BankCards.DataBean> beanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card_manger;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("银行卡管理");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This button is visible only while fewer than three cards are bound, as decided in the
        // reply handler.
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BankCardMangerActivity.this, BankAddCardActivity.class));
            }
        });
    }

    @Override
    protected void initDatas() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            //获取用户银行卡列表
            requestJson(request, jsonObject1, "card_package_list");
            // what 0 is the only code httpListener handles.
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen posts no messages, so there is nothing to handle.
     */
    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * Both code and status must match before the views are touched; any other reply shows the
     * server message and leaves the screen as it was. Parse errors are only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======bank_card_list===" + AES.decrypt(response.get()));
                        BankCards bankCards = new Gson().fromJson(AES.decrypt(response.get()), BankCards.class);
                        if (bankCards.getCode().equals("OK")) {
                            if (bankCards.getStatus() == 200) {
                                beanList = bankCards.getData();
                                // A null or empty list falls through to the no-card branch.
                                if (beanList != null && beanList.size() > 0) {
                                    // e.g. with 2 cards the add button stays visible; with 3 or
                                    // more it is hidden.
                                    if (beanList.size() < 3) {
                                        tvAddCard.setVisibility(View.VISIBLE);
                                    } else {//用户只能绑定三张银行卡
                                        tvAddCard.setVisibility(View.GONE);
                                    }
                                    tvNoCard.setVisibility(View.GONE);
                                    llCards.setVisibility(View.VISIBLE);
                                    lvCard.setAdapter(new CommonAdapter<BankCards.DataBean>(BankCardMangerActivity.this, R.layout.item_card_bind, beanList) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, BankCards.DataBean item, final int position) {
                                            // Only types "1" and "2" set the tv_bank text, each
                                            // with its account-type suffix.
                                            if (beanList.get(position).getType().equals("1")) {
                                                //账户类型 1对公账户 2对私账户
                                                viewHolder.setText(R.id.tv_bank, beanList.get(position).getBank() + "(对公账户)");
                                            } else if (beanList.get(position).getType().equals("2")) {
                                                viewHolder.setText(R.id.tv_bank, beanList.get(position).getBank() + "(对私账户)");
                                            }

                                            //绑定银行卡的手机号码
                                            SPUtils.put(BankCardMangerActivity.this, "cardPhone", beanList.get(position).getPhone());
                                            // The cardPhone write just above runs on every row
                                            // bind, so the stored value is the phone of whichever
                                            // row was bound last.
                                            CircleImageView circleImageView = (CircleImageView) viewHolder.getConvertView().findViewById(R.id.iv_logo);
                                            // A non-empty url is a path appended to the static
                                            // image host; without one the default logo is shown.
                                            if (beanList.get(position).getUrl() != null && !"".equals(beanList.get(position).getUrl())) {
                                                Glide.with(BankCardMangerActivity.this)
                                                        .load("http://static.storefront.example" + beanList.get(position).getUrl())
                                                        .into(circleImageView);
                                            } else {
                                                circleImageView.setImageResource(R.drawable.no_bank_logo);
                                            }
                                            // The number is masked down to its last four
                                            // characters, e.g. 6222000011112222 shows as *** ***
                                            // ****** *** 2222; a null or empty number leaves
                                            // tv_bank_num unchanged.
                                            String string = beanList.get(position).getNum();
                                            if (string != null && !"".equals(string)) {
                                                String s = string.substring(string.length() - 4, string.length());
                                                viewHolder.setText(R.id.tv_bank_num, "*** *** ****** *** " + s);
                                            }

                                            // position is captured at each bind, so the listener
                                            // sends the id of the card this row shows.
                                            viewHolder.setOnClickListener(R.id.tv_unBind, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {//跳转确认解绑
                                                    Intent intent = new Intent(BankCardMangerActivity.this, ForgetPsdActivity.class);
                                                    intent.putExtra("type", 5);
                                                    intent.putExtra("id", beanList.get(position).getId());
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                } else {//无银行卡绑定
                                    // The add button is shown here too, so a user with no cards
                                    // can bind the first one.
                                    tvNoCard.setVisibility(View.VISIBLE);
                                    tvAddCard.setVisibility(View.VISIBLE);
                                    llCards.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.show(BankCardMangerActivity.this, bankCards.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(BankCardMangerActivity.this, bankCards.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failed requests are ignored, so the screen keeps the visibility it had from its layout.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            //请求失败
        }
    };

}
