/*
 * Stand-in for the WeChat pay SDK's pay request, a payment service that can't be had here: the fields
 * the app fills in before sendReq.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Unlike the WeChat SDK's PayReq, this one does not extend BaseReq.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
