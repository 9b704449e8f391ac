// Stand-in for the WeChat SDK, which can't be had here (see WXAPIFactory): what IWXAPI.handleIntent
// calls back with a request from WeChat or the answer to the app's own request.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
