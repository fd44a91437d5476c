package com.jalrevex.jingystore.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.OrderActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * WeChat pay result screen. WeChat starts it after a payment that a screen sent with sendReq; that
 * screen left the payment number in SP "paying_no" and itself in "jumpTemp" (1 checkout, 2 wallet
 * recharge, 3 all orders, 4 orders to pay, 5 order detail), and a recharge also "walletChecked" 100.
 * A paid result is confirmed with the server (paying_wro for a recharge, paying_cgo for an order),
 * then the order lists that wait for it are told to reload; the wallet and the order detail reload
 * when they show again.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected int getLayoutResId() {
        return R.layout.loading_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // handleIntent passes the result WeChat delivered in the intent to onReq or onResp of this
        // activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-zero errCode, whether cancelled or failed, is treated as unpaid. walletChecked
        // is cleared so that a later order payment is not confirmed as a recharge.
        if (resp.errCode != 0) {
            ToastUtil.showShort(this, "支付失败");
            SPUtils.remove(this, "walletChecked");
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty payment number is sent when none was stored.
            jsonObject.put("paying_no", SPUtils.get(this, "paying_no", ""));
            // The SP value comes back as an Object typed after the default, hence the Integer
            // cast. 100 marks a wallet recharge.
            if ((Integer) SPUtils.get(this, "walletChecked", 0) == 100) {
                requestJson(request, jsonObject, "paying_wro");
            } else {
                jsonObject.put("paymethod", "4");
                requestJson(request, jsonObject, "paying_cgo");
            }
            // Cleared after the endpoint has been chosen and before the request is sent, so it
            // applies to this one result only.
            SPUtils.remove(this, "walletChecked");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // The body is AES-decrypted before parsing. The server message is shown whether or
                // not the payment was accepted.
                JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                ToastUtil.showShort(WXPayEntryActivity.this, jsonObject.getString("message"));
                if (jsonObject.getString("code").equals("OK") && jsonObject.getInt("status") == 200) {
                    // Only 1, 3 and 4 act here. 2, 5 and the default 0 do nothing, because the
                    // wallet and order detail reload when they show again.
                    switch ((Integer) SPUtils.get(WXPayEntryActivity.this, "jumpTemp", 0)) {
                        case 1:
                            Intent intent = new Intent(WXPayEntryActivity.this, OrderActivity.class);
                            intent.putExtra("status", "201400");
                            startActivity(intent);
                            break;
                        case 3:
                            sendBroadcast(new Intent("com.allorder.broadcast").putExtra("refush", true));
                            break;
                        case 4:
                            sendBroadcast(new Intent("com.waitpayorder.broadcast").putExtra("success", true));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always closes, even when decryption or parsing fails.
            finish();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed confirmation request closes the screen without a message.
            finish();
        }
    };
}
