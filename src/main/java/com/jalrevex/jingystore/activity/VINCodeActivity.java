/*
 * Looks up car models for a typed VIN and lets the user pick one. The query button normalises the
 * input and sends it through the inherited request as "vin_find". The decrypted reply fills
 * vinBean and the list, one row per VinMsg. Tapping a row posts a VinEvent carrying vinBean and
 * the row position, then closes the screen.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.VinEvent;
import com.jalrevex.jingystore.bean.VinMsgBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN码查询：输入17位VIN码查出车型，选中的车型以VinEvent交给询价页
 */
public class VINCodeActivity extends BaseActivity {

    private EditText etVin;
    private ArrayAdapter<String> carAdapter;
    /**
     * Null until the first successful reply. The list only gets rows from that reply, so any
     * tapped row has a non-null bean behind it.
     */
    private VinMsgBean vinBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vin_code;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etVin = (EditText) findViewById(R.id.et_vin);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and upper-cased before the length check, so 17 lowercase
                // characters with trailing spaces still pass.
                queryVin(etVin.getText().toString().trim().toUpperCase());
            }
        });
        carAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lvCars = (ListView) findViewById(R.id.lv_cars);
        lvCars.setAdapter(carAdapter);
        lvCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes vinBean's VinMsg list directly. This works because rows
                // were added in that list's order, with nothing filtered out.
                EventBus.getDefault().post(new VinEvent(vinBean, position));
                finish();
            }
        });
    }

    private void queryVin(String vin) {
        // Any other length after trimming, including empty input, stops here with a hint and sends
        // nothing.
        if (vin.length() != 17) {
            ToastUtil.showShort(this, "请输入17位VIN码");
            return;
        }
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("vin", vin);
            // Fills the request inherited from BaseActivity with the parameters and the action
            // name before it is queued with what 0.
            requestJson(request, paramesJson, "vin_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                // Both checks must pass; otherwise the server's message is shown and the current
                // list is left as it was.
                if (jsonObject.getString("code").equals("OK") && jsonObject.getInt("status") == 200) {
                    vinBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), VinMsgBean.class);
                    List<String> cars = new ArrayList<>();
                    for (VinMsgBean.VinMsg vinMsg : vinBean.getVinMsg()) {
                        cars.add(vinMsg.getCar_info());
                    }
                    // Cleared first so rows from an earlier VIN do not stay mixed in; ArrayAdapter
                    // refreshes the list on both calls.
                    carAdapter.clear();
                    carAdapter.addAll(cars);
                    if (cars.isEmpty())
                        ToastUtil.showShort(VINCodeActivity.this, "未查到该VIN码对应的车型");
                } else {
                    ToastUtil.showShort(VINCodeActivity.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }
    };

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }
}
