// Stand-in for the WeChat SDK (sign-in and WeChat Pay through the WeChat app), which can't be had
// here. It behaves as a device where WeChat is not installed: registerApp works, a pay request
// is answered unpaid (errCode ERR_COMM) and every other request is not sent. The answer reaches
// the app the way WeChat's does: the app's <package>.wxapi.WXPayEntryActivity is started with it,
// and IWXAPI.handleIntent hands it to the activity's onResp. Only a test's own call to
// setPaidForTest(true) makes pay requests come back paid (errCode ERR_OK); WeChat Pay's server then
// first tells the merchant, as it does with a notice to the merchant's notify URL: the order's
// prepay id is posted as paid to the URL of system property stubs.wechat.notify (default: the
// stand-in server's, http://localhost:8080/pay/wechat/notify). The notice names no amount: the
// merchant knows what the order was for.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {
    private static final String Tag = WXAPIFactory.class.getName();
    private static final int kTypePay = 5;
    private static final String kRespType = "wxapi:kRespType";
    private static final String kRespErrCode = "wxapi:kRespErrCode";
    private static final String kRespErrStr = "wxapi:kRespErrStr";

    private static final String kNotifyUrl = "http://localhost:8080/pay/wechat/notify";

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

    /** WeChat Pay's notice to the merchant that the order of this prepay id was paid. */
    private static void notifyPaid(String prepayId) {
        String xml = "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA[SUCCESS]]></result_code>"
                + "<prepay_id><![CDATA[" + prepayId + "]]></prepay_id></xml>";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("stubs.wechat.notify", kNotifyUrl)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream out = c.getOutputStream()) {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
            }
            boolean taken = c.getResponseCode() == 200
                    && new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("SUCCESS");
            c.disconnect();
            if (!taken) {
                Log.w(Tag, "the merchant did not take the notice of prepay id " + prepayId);
            }
        } catch (Exception e) {
            Log.w(Tag, "the merchant could not be told of the payment: " + e);
        }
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
            if (paid) {
                notifyPaid(((PayReq) req).prepayId);
            }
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
