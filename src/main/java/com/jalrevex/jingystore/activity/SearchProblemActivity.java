/*
 * Runs a live search of help topics: each edit to the search box sends the trimmed text to the
 * server. The reply fills a list of matching titles or shows an empty-result message. Tapping a
 * title opens OnlineHanlderProActivity with that entry's title and content. The list from the
 * latest successful reply is kept in info_josn, and both the row adapter and the item-click
 * listener index into it by position.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.OnlineServer;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchProblemActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_null)
    TextView tvNull;
    @Bind(R.id.lv_autoSearch)
    ListView lvAutoSearch;

    /**
     * Replaced by each reply with code "OK" and status 200. It keeps its old value when a later
     * reply fails to parse or has another status.
     */
    private List<OnlineServer.DataBean.InfoJosnBean> info_josn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_problem;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("在线客服");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so typing "abc" sends three requests, for "a", "ab" and
                // "abc". Clearing the box or leaving only spaces sends nothing and hides both the
                // list and the empty message.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    searchProblem(etSearch.getText().toString().trim());
                } else {
                    tvNull.setVisibility(View.GONE);
                    lvAutoSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    private void searchProblem(String keyWords) {
        try {
            JSONObject paramesJson = new JSONObject();
            // A new body is built for each call and sent as kWords under the action
            // ins_online_oper. It is queued with what 0, the only code onSucceed handles.
            paramesJson.put("kWords", keyWords);
            requestJson(request, paramesJson, "ins_online_oper");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        // An error in decryption or parsing, or a null code or data object, is
                        // caught below and only printed.
                        System.out.println("====search_problem====" + AES.decrypt(response.get()));
                        OnlineServer onlineServer = new Gson().fromJson(AES.decrypt(response.get()), OnlineServer.class);
                        if (onlineServer.getCode().equals("OK")) {
                            if (onlineServer.getStatus() == 200) {
                                info_josn = onlineServer.getData().getInfo_josn();
                                // A null or empty list shows the empty message and hides the list;
                                // a list with entries does the reverse.
                                if (info_josn == null || info_josn.size() == 0) {
                                    tvNull.setVisibility(View.VISIBLE);
                                    lvAutoSearch.setVisibility(View.GONE);
                                } else {
                                    tvNull.setVisibility(View.GONE);
                                    lvAutoSearch.setVisibility(View.VISIBLE);
                                }

                                if (info_josn != null && info_josn.size() > 0) {
                                    // A fresh adapter and click listener are set for each
                                    // non-empty reply. After an empty reply, the old adapter stays
                                    // on the hidden list.
                                    lvAutoSearch.setAdapter(new CommonAdapter<OnlineServer.DataBean.InfoJosnBean>(SearchProblemActivity.this, R.layout.item_problem, info_josn) {
                                        @Override
                                        protected void convert(ViewHolder holder, OnlineServer.DataBean.InfoJosnBean item, int position) {
                                            // The row position indexes info_josn, the same list
                                            // handed to this adapter.
                                            holder.setText(R.id.tv_problem, info_josn.get(position).getTitle());
                                        }
                                    });
                                    lvAutoSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(SearchProblemActivity.this, OnlineHanlderProActivity.class);
                                            intent.putExtra("title", info_josn.get(position).getTitle());
                                            intent.putExtra("content", info_josn.get(position).getInfo());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Only a code other than "OK" gives feedback. An "OK" reply with a
                            // status other than 200 leaves the screen as it was.
                            ToastUtil.showShort(SearchProblemActivity.this, onlineServer.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Network failures are ignored, so the screen keeps whatever the last successful reply
        // showed.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }
    };
}
