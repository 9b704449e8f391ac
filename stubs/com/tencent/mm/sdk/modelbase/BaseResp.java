// Stand-in for the WeChat SDK, which can't be had here (see openapi/WXAPIFactory): the answer to
// a request, handed to IWXAPIEventHandler.onResp. errCode 0 means done; anything else failed.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;
    public String errStr;

    /** The kind of request this answers; 5 is a pay request. */
    public abstract int getType();
}
