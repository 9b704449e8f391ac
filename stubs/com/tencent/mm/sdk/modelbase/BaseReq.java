// Stand-in for the WeChat SDK, which can't be had here (see openapi/WXAPIFactory): a request
// that the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The kind of request; 5 is a pay request. */
    public abstract int getType();
}
