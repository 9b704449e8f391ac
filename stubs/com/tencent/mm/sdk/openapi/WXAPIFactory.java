// Stand-in for the WeChat SDK (sign-in and WeChat Pay through the WeChat app), which can't be had
// here. It behaves as a device where WeChat is not installed: registerApp works, a pay request
// is answered unpaid (errCode ERR_COMM) and every other request is not sent. The answer reaches
// the app the way WeChat's does: the app's <package>.wxapi.WXPayEntryActivity is started with it,
// and IWXAPI.handleIntent hands it to the activity's onResp. Only a test's own call to
// setPaidForTest(true) makes pay requests come back paid (errCode ERR_OK).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String Tag = WXAPIFactory.class.getName();
    private static final int kTypePay = 5;
    private static final String kRespType = "wxapi:kRespType";
    private static final String kRespErrCode = "wxapi:kRespErrCode";
    private static final String kRespErrStr = "wxapi:kRespErrStr";

    private static volatile boolean paidForTest = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    /** Test-only: makes later pay requests come back paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static final class Resp extends BaseResp {
        private final int type;

        Resp(int type, int errCode, String errStr) {
            this.type = type;
            this.errCode = errCode;
            this.errStr = errStr;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            // Kept as given: an activity may make its api before it is attached to a context.
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(kRespType)) {
                return false;
            }
            handler.onResp(new Resp(intent.getIntExtra(kRespType, 0),
                    intent.getIntExtra(kRespErrCode, BaseResp.ErrCode.ERR_COMM), intent.getStringExtra(kRespErrStr)));
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req.getType() != kTypePay) {
                Log.w(Tag, "WeChat is not installed, request not sent, app: " + appId);
                return false;
            }
            boolean paid = paidForTest;
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(kRespType, kTypePay);
            intent.putExtra(kRespErrCode, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
            intent.putExtra(kRespErrStr, paid ? null : "WeChat is not installed");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
