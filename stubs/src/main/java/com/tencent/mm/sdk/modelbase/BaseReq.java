/* Stand-in for the WeChat SDK's request base class (see PayReq): what WeChat hands an app's entry screen. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
