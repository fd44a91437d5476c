/*
 * Shows the user's saved bank cards in a list and hands the chosen card back to the calling
 * activity as a result. initDatas sends the card_package_list request with an empty JSON body.
 * httpListener decrypts the reply with AES and parses it with Gson into BankCards; on code "OK"
 * with status 200 it fills lvBankCards from beanList. Tapping a row puts that card's id, display
 * label and logo path into the result Intent with RESULT_OK and finishes. The return button
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

public class BankCardsActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_bank_cards)
    ListView lvBankCards;

    /**
     * Latest card list from the server; the row adapter and the click listener both index it by
     * position, and those positions match because the adapter is built over this same list.
     */
    private List<BankCards.DataBean> beanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_banks;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("选择银行卡");
        // Registers this screen with ActivityCollector; CarChooserActivity's final selection calls
        // ActivityCollector.finishAll() on the same collector.
        ActivityCollector.addActivity(this);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        try {
            JSONObject pullJson = new JSONObject();
            // The request field comes from the superclass; requestJson gets the empty parameters
            // and the card_package_list action for it before it is queued under what 0, the case
            // onSucceed handles.
            requestJson(request, pullJson, "card_package_list");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        // The body is decrypted before parsing; a decryption or JSON error lands
                        // in the catch below and leaves the screen unchanged.
                        BankCards bankCards = new Gson().fromJson(AES.decrypt(response.get()), BankCards.class);
                        if (bankCards.getCode().equals("OK")) {
                            if (bankCards.getStatus() == 200) {
                                beanList = bankCards.getData();
                                // A null or empty card list installs no adapter and shows no
                                // message, so the list stays blank.
                                if (beanList != null && beanList.size() > 0) {
                                    lvBankCards.setAdapter(new CommonAdapter<BankCards.DataBean>(BankCardsActivity.this, R.layout.item_card_choose, beanList) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, BankCards.DataBean item, final int position) {
                                            String cardNum = beanList.get(position).getNum();
                                            if (cardNum != null && !"".equals(cardNum)) {
                                                // Only the last four digits are shown: a number such
                                                // as "12345678" gives "5678" and the label "<bank>
                                                // (尾号5678)". Rows whose number is null or empty get
                                                // no text or logo set.
                                                String result = cardNum.substring(cardNum.length() - 4, cardNum.length());
                                                viewHolder.setText(R.id.tv_bank_num, beanList.get(position).getBank() + " (尾号" + result + ")");
                                                CircleImageView logo = (CircleImageView) viewHolder.getConvertView().findViewById(R.id.iv_logo);
                                                if (beanList.get(position).getUrl() != null && !"".equals(beanList.get(position).getUrl())) {
                                                    // A stored relative logo path is prefixed with a
                                                    // fixed static host before Glide loads it; without a
                                                    // path the bundled no_bank_logo drawable is shown
                                                    // instead.
                                                    Glide.with(BankCardsActivity.this).load("http://static.shopapp.example" + beanList.get(position).getUrl()).into(logo);
                                                } else {
                                                    logo.setImageResource(R.drawable.no_bank_logo);
                                                }
                                            }
                                        }
                                    });

                                    lvBankCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String cardNum = beanList.get(position).getNum();
                                            if (cardNum != null && !"".equals(cardNum)) {
                                                // Builds the same bank-plus-last-four label as the
                                                // row so the caller can show it as is; a tap on a
                                                // row with a null or empty number does nothing.
                                                String result = cardNum.substring(cardNum.length() - 4, cardNum.length());
                                                Intent mIntent = new Intent();
                                                mIntent.putExtra("id", beanList.get(position).getId());
                                                mIntent.putExtra("name", beanList.get(position).getBank() + " (尾号" + result + ")");
                                                // The logo extra is the raw relative path, without
                                                // the host prefix used for display.
                                                mIntent.putExtra("logo", beanList.get(position).getUrl());
                                                setResult(RESULT_OK, mIntent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A status other than 200 here, or a code other than "OK" below,
                                // shows the server's message in a short toast.
                                ToastUtil.show(BankCardsActivity.this, bankCards.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(BankCardsActivity.this, bankCards.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }
    };
}
