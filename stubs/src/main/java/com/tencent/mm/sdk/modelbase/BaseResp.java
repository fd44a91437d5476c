/* Stand-in for the WeChat SDK's result base class (see PayReq): errCode 0 paid, -1 failed, -2 cancelled. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
