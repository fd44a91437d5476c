/*
 * Shows a two-pane goods category screen. On start it queues one category request, and the
 * listener decrypts and parses the reply into top-level categories. The left list shows those
 * categories and the right grid shows the sub-items of the chosen one. selectIndex and
 * listRightBean hold the current choice and are shared by both click listeners. Tapping a sub-item
 * opens a search result screen, while the header buttons go back or open search.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.GoodsLeftAdapter;
import com.jalrevex.jingystore.adapter.GoodsRightAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.GoodsCategory;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * 商品分类
 */
public class GoodsTypeActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.lv_left_type)
    ListView lvLeftType;
    @Bind(R.id.gv_right_type)
    GridView gvRightType;
    private final String TAG = getClass().getSimpleName();
    /**
     * This is set only after a successful reply; until then it is null and neither list has an
     * adapter or click listener.
     */
    private List<GoodsCategory.DataBean> beanList;
    /**
     * This is always the sub-item list of beanList at selectIndex. The grid click handler reads
     * positions from it, so it must be replaced together with the grid adapter.
     */
    private List<GoodsCategory.DataBean.ListBean> listRightBean;
    private GoodsLeftAdapter leftListAdapter;
    private GoodsRightAdapter rightListAdapter;
    private int selectIndex = 0;

    @OnClick({R.id.tv_return, R.id.tv_search})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, GoodsSearchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_type;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.goods_type);
        // The request starts during view setup, since initDatas is left empty.
        initData();

    }

    @Override
    protected void initDatas() {

    }

    //初始化网络请求
    private void initData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body asks with key "1" and an empty name. requestJson, from the base class, puts
            // it with "product_category" into the inherited request, which is then queued with
            // what 0 and httpListener.
            jsonObject.put("key", "1");
            jsonObject.put("name", "");
            requestJson(request, jsonObject, "product_category");
            CallServer.getRequestInstance().add(GoodsTypeActivity.this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * 获取商品分类信息
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                System.out.println("====GoodsTypeActivity=====" + AES.decrypt(response.get()));
                GoodsCategory goodsCategory = new Gson().fromJson(AES.decrypt(response.get()), GoodsCategory.class);
                // There are two checks. A code other than "OK" shows a dialog with the server
                // message, while "OK" with a status other than 200 shows only a short toast.
                if ("OK".equals(goodsCategory.getCode())) {
                    if (goodsCategory.getStatus() == 200) {
                        beanList = goodsCategory.getData();
                        // selectIndex is 0 here, so the grid starts with the first category. An
                        // empty data list makes get throw; the catch below only prints it, leaving
                        // both lists without adapters.
                        listRightBean = beanList.get(selectIndex).getList();
                        leftListAdapter = new GoodsLeftAdapter(GoodsTypeActivity.this, beanList);
                        leftListAdapter.setIndex(0);
                        lvLeftType.setAdapter(leftListAdapter);
                        lvLeftType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                        rightListAdapter = new GoodsRightAdapter(GoodsTypeActivity.this, listRightBean);
                        gvRightType.setAdapter(rightListAdapter);
                        rightListAdapter.notifyDataSetChanged();

                        lvLeftType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The index and listRightBean are updated before the new grid
                                // adapter is built, so later grid clicks index into the sub-items
                                // now shown. For example, tapping row 2 highlights it, scrolls it
                                // to the top and fills the grid from the list of beanList entry 2.
                                selectIndex = position;
                                leftListAdapter.setIndex(position);
                                leftListAdapter.notifyDataSetChanged();
                                listRightBean = beanList.get(selectIndex).getList();
                                lvLeftType.smoothScrollToPositionFromTop(position, 0);
                                rightListAdapter = new GoodsRightAdapter(GoodsTypeActivity.this, listRightBean);
                                gvRightType.setAdapter(rightListAdapter);
                                rightListAdapter.notifyDataSetChanged();
                            }
                        });

                        gvRightType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes listRightBean as set by the last left-list tap,
                                // which matches the grid's current adapter. The result screen gets
                                // tag 1 plus the item's id and name.
                                Intent intent = new Intent(GoodsTypeActivity.this, GoodsSearchResultActivity.class);
                                intent.putExtra("tag", 1);
                                intent.putExtra("id", listRightBean.get(position).getId());
                                intent.putExtra("searchName", listRightBean.get(position).getName());
                                startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtil.showShort(GoodsTypeActivity.this, goodsCategory.getMessage());
                    }
                } else {
                    showMessageDialog("温馨提示", goodsCategory.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf turns a null message into the text "null"; failures are only logged,
            // with no retry or user message.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
