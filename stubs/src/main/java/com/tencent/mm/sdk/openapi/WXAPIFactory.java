/*
 * Stand-in for the WeChat SDK's factory (see PayReq): no WeChat is here to take a pay request, so the
 * handle answers each one as WeChat does when the payer leaves its cashier: it starts the app's
 * <package>.wxapi.WXPayEntryActivity with the result, which handleIntent hands to the entry screen's
 * handler as errCode -2. Nothing is paid; only a test's own call to answerNextPaid makes it answer 0.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String ERR_CODE = "wxapi_errCode";
    private static boolean paid;

    /** For a test's own call only: the next pay request is answered paid (errCode 0). */
    public static void answerNextPaid() {
        paid = true;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, paid ? 0 : -2));
                paid = false;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) return false;
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
