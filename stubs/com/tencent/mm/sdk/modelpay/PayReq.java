// Stand-in for the WeChat SDK, which can't be had here (see openapi/WXAPIFactory): a pay request
// carrying the order that the app's server prepared (its prepay id) and the app's signature.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
