/*
 * Shows a paged list of promoted goods with pull-to-refresh and load-more, and lets the user open
 * a product or put it in the cart. A pull or load-more first sets the page and refresh mode, then
 * posts a delayed message; handlerMsg sends the request, and httpListener decrypts the reply and
 * either replaces or extends allDataList before showing the list or an empty-state panel. The
 * fields currPage, refreshType and isLoad carry the paging state between these steps, and the
 * codes 0, 1 and 10 tie each request and message to its branch.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.ActiveAreaBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动专区
 */

public class ActiveAreaActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @Bind(R.id.lv_activeArea)
    ListView lvActiveArea;
    @Bind(R.id.tv_no_find)
    TextView tvNoFind;
    @Bind(R.id.ll_without_order)
    LinearLayout llWithoutOrder;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Becomes false once a page comes back with fewer than 20 items; load-more then stops without
     * sending a request.
     */
    private boolean isLoad = true;
    /**
     * 1 means the next successful page replaces allDataList; 2 means it is appended, and a failed
     * request rolls currPage back.
     */
    private int refreshType = 0;
    /**
     * One-based page number sent as "page"; load-more increments it before the request goes out.
     */
    private int currPage = 1;
    private List<ActiveAreaBean.DataBean> allDataList;
    private CommonAdapter<ActiveAreaBean.DataBean> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_active_area;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Cleared so setMyAdapter builds a fresh adapter and attaches it to the newly bound list
        // view.
        adapter = null;
        tvTitle.setText("好货清单");
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the current currPage to the "show_goods_find" action under code 0, so the reply lands
     * in the page branch of httpListener; isLoadShow goes through as the last argument of add. If
     * building the request throws, the error is only printed and nothing is queued.
     */
    private void initData(boolean isLoadShow) {
        try{
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", currPage);
            requestJson(request, paramesJson, "show_goods_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false,isLoadShow);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        // A later call empties the existing list in place and reloads without the indicator; the
        // first call creates the list and shows the indicator. Both load page 1 as a refresh.
        refreshType = currPage = 1;
        if(allDataList != null){
            allDataList.removeAll(allDataList);
            initData(false);
        }else {
            allDataList = new ArrayList<ActiveAreaBean.DataBean>();
            initData(true);
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what){
                case 0:
                    try {
                        System.out.println("=======activieArea======"+ AES.decrypt(response.get()));
                        // The body is decrypted with AES and mapped onto ActiveAreaBean; any
                        // decryption or parse error drops to the catch below and leaves the list
                        // and views as they were.
                        ActiveAreaBean activeAreaBean = (new Gson()).fromJson(AES.decrypt(response.get()),ActiveAreaBean.class);
                        // A code other than "OK" shows the message in a dialog, "OK" with a status
                        // other than 200 shows it as a toast, and a null data list changes
                        // nothing.
                        if(activeAreaBean.getCode().equals("OK")){
                            if(activeAreaBean.getStatus() == 200){
                                if(activeAreaBean.getData() != null){
                                    // A refresh replaces the old rows, so pulling down after
                                    // reading three pages leaves only page 1.
                                    if(refreshType == 1){
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+activeAreaBean.getData().size());
                                    allDataList.addAll(activeAreaBean.getData());
                                    System.out.println("======alldataList======"+allDataList.size());
                                    // Emptiness is judged on the combined list, so a short or
                                    // empty later page still keeps the earlier rows on screen.
                                    if(allDataList.size() > 0){
                                        // The last page is detected by size alone: a page of 20
                                        // keeps isLoad true and allows the next page, while a page
                                        // of 7 sets it false.
                                        if(activeAreaBean.getData().size() < 20){
                                            isLoad = false;
                                        }else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        setMyAdapter();
                                    }else {
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                        tvNoFind.setText("暂无活动,请持续关注");
                                    }
                                }
                            }else {
                                ToastUtil.showShort(ActiveAreaActivity.this,activeAreaBean.getMessage());
                            }
                        }else {
                            showMessageDialog("温馨提示",activeAreaBean.getMessage());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Reply to the cart request queued under code 1; "OK" with status 200 opens the
                // cart, and any other outcome shows the server message in a dialog.
                case 1:
                    try {
                        System.out.println("=======addShoppingCar======"+AES.decrypt(response.get()));
                        JSONObject addShoppingJson = new JSONObject(AES.decrypt(response.get()));
                        if(addShoppingJson.getString("code").equals("OK")){
                            if(addShoppingJson.getInt("status") == 200){
                                startActivity(new Intent(ActiveAreaActivity.this,ShoppingCarActivity.class));
                            }else {
                                showMessageDialog("温馨提示",addShoppingJson.getString("message"));
                            }
                        }else {
                            showMessageDialog("温馨提示",addShoppingJson.getString("message"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load-more page is undone: if page 3 fails, currPage drops back to 2,
            // so the next load-more asks for page 3 again.
            if (what == 0 && refreshType == 2 && currPage > 1) {
                currPage--;
            }
            // String.valueOf turns a null exception message into the text "null" for the log call.
            Log.e("====="+TAG+"=====" ,String.valueOf(exception.getMessage()));
        }
    };

    private void setMyAdapter() {
        // The adapter is built once over allDataList; later calls only notify it, because the new
        // rows were already added to that list.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }else {
            adapter = new CommonAdapter<ActiveAreaBean.DataBean>(this,R.layout.item_active_area,allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final ActiveAreaBean.DataBean item, int position) {
                    SimpleDraweeView image_view = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.image_view);
                    image_view.setImageURI("http://static.shop.example"+item.getPic());
                    viewHolder.setText(R.id.tv_title,item.getSname());
                    // When price_verify is set the price is masked; otherwise it shows two
                    // decimals, so 12.5 becomes ¥12.50 and 0.5 becomes ¥0.50.
                    if(item.isPrice_verify()){
                        viewHolder.setText(R.id.tv_new_price,"***");
                    }else {
                        viewHolder.setText(R.id.tv_new_price,"¥"+(new DecimalFormat("######0.00")).format(item.getPrice()));
                    }
                    // The view is hidden for a zero-price item and shown otherwise, so a recycled
                    // row always matches its current item.
                    if(item.getPrice() == 0.0){
                        viewHolder.setVisible(R.id.tv_reduce_price,false);
                    }else {
                        viewHolder.setVisible(R.id.tv_reduce_price,true);
                    }
                    // Buy now does not call the server here: it posts code 10 with the item's sid,
                    // which handlerMsg turns into a cart request.
                    viewHolder.setOnClickListener(R.id.tv_buy_now, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message message = new Message();
                            message.what = 10;
                            message.obj = item.getSid();
                            handler.sendMessage(message);
                        }
                    });
                }
            };
            lvActiveArea.setAdapter(adapter);
        }
        // The listener is replaced on every call and reads the row from allDataList by position,
        // so it follows the current list.
        lvActiveArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActiveAreaActivity.this, GoodsDetailActivity.class);
                intent.putExtra("sid",allDataList.get(position).getSid());
                intent.putExtra("sname",allDataList.get(position).getSname());
                startActivity(intent);
            }
        });
    }

    @Override
    public void handlerMsg(Message msg) {
        // Codes 0 and 1 come from the delayed refresh and load-more callbacks; the refresh or
        // footer animation ends as soon as the request is queued, not when its reply arrives.
        switch (msg.what){
            case 0:
                initData(false);
                if(mBGARefreshLayout != null){
                    mBGARefreshLayout.endRefreshing();
                }
                break;
            case 1:
                initData(false);
                if(mBGARefreshLayout != null){
                    mBGARefreshLayout.endLoadingMore();
                }
                break;
            case 10:
                String sid = (String) msg.obj;
                try {
                    // Queues a "shopping_cart_save" request for the tapped item's sid; its reply
                    // is handled by branch 1 of httpListener.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sid",sid);
                    requestJson(request,jsonObject,"shopping_cart_save");
                    CallServer.getRequestInstance().add(this,1,request,httpListener,false,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // refreshType 1 makes the reply replace the list, and the page resets to 1; the request
        // itself goes out about one second later through message 0.
        refreshType = 1;
        currPage = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When isLoad is true, the page advances, message 1 fetches it a second later, and true
        // keeps the footer loading; otherwise the footer closes at once and false reports that
        // nothing is loading.
        refreshType = 2;
        if (isLoad) {
            currPage++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(NoHttp.getContext(), "没有更多数据了");
            return false;
        }
    }
}
