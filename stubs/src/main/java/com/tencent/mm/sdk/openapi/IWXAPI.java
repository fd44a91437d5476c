/* Stand-in for the WeChat SDK's API handle (see PayReq). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    /** Hands the result WeChat started the entry screen with to the handler; true if there was one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
