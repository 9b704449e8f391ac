/*
 * Sells bean packs through WeChat Pay. Each product button calls pay, which builds a
 * WeChatPayRequest with a fresh pay id and the device's IPv4 address and sends it through
 * WeChatPayExecutor to the server's WeChat pay address. When the answer has an OK result and a
 * non-empty prepay id, onSucceed signs a PayReq and hands it to the WeChat app through msgApi. The
 * bean count on screen is read from LoginSession on every onResume, so it updates when the user
 * comes back from WeChat.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvavo.model.Product;
import com.calvavo.model.WeChatPayRequest;
import com.calvavo.model.WeChatPayResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Buys beans with WeChat Pay. Picking a pack asks our server to prepare the order (its prepay id)
 * and hands the signed pay request to WeChat; WeChat answers through WXPayEntryActivity, which
 * asks our server for the new bean count.
 */
public class MoneyDepositActivity extends Activity {
    private static final String Tag = MoneyDepositActivity.class.getName();
    private static final String kAppId = "YOUR_WECHAT_APP_ID";
    private static final String kPartnerId = "YOUR_WECHAT_PARTNER_ID";
    private static final String kPayKey = "YOUR_WECHAT_PAY_KEY";

    /**
     * Used twice: onCreate registers the app id with it before any button can be tapped, and
     * onSucceed sends the signed request through it.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private TextView tvBeanNumber;

    /**
     * Carries one prepay request; isFailed counts a missing response, a non-OK result or an empty
     * prepay id as failure.
     */
    private final class WeChatPayExecutor extends AsyncNetExecutor<WeChatPayRequest, WeChatPayResponse> {
        public WeChatPayExecutor(String endPoint, String waitTitle, String errorHint, WeChatPayRequest req) {
            super(WeChatPayResponse.newBuilder(), endPoint, waitTitle, errorHint, req);
        }

        /**
         * The prepared order is signed as WeChat asks: every field, ordered by name, with the pay
         * key.
         */
        @Override
        protected final void onSucceed() {
            WeChatPayResponse result = (WeChatPayResponse) response;
            PayReq req = new PayReq();
            req.appId = kAppId;
            req.partnerId = kPartnerId;
            req.prepayId = result.getPrepayId();
            req.packageValue = "Sign=WXPay";
            // A random UUID without its four dashes is 32 hex characters, and a new one is made
            // for each request.
            req.nonceStr = UUID.randomUUID().toString().replaceAll("-", "");
            // Seconds, not milliseconds: for example 1500123 ms gives "1500".
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // A TreeMap iterates its keys in name order (appid, noncestr, package, partnerid,
            // prepayid, timestamp), which is the order the signature is built in. The keys are
            // WeChat's lowercase names, not the PayReq field names.
            Map<String, String> parameters = new TreeMap<String, String>();
            parameters.put("appid", req.appId);
            parameters.put("noncestr", req.nonceStr);
            parameters.put("package", req.packageValue);
            parameters.put("partnerid", req.partnerId);
            parameters.put("prepayid", req.prepayId);
            parameters.put("timestamp", req.timeStamp);
            // The signed values must be exactly the ones set on req, so a change to any req field
            // above must be made in this map too.
            req.sign = WeChatSign.sign(parameters, kPayKey);
            msgApi.sendReq(req);
        }

        @Override
        protected final boolean isFailed() {
            WeChatPayResponse result = (WeChatPayResponse) response;
            return result == null || result.getResult() != WeChatPayResponse.Result.OK
                    || result.getPrepayId().equals("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_deposit);
        msgApi.registerApp(kAppId);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.money_deposit_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvBeanNumber = (TextView) findViewById(R.id.money_deposit_bean_number);

        setProductButton(R.id.money_deposit_bean1000, Product.Id.BEAN1000);
        setProductButton(R.id.money_deposit_bean10000, Product.Id.BEAN10000);
        setProductButton(R.id.money_deposit_bean100000, Product.Id.BEAN100000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat Pay, the count shows what the pay query stored.
        tvBeanNumber.setText(getString(R.string.money_deposit_bean_number, LoginSession.getShowBeanNumber()));
    }

    private void setProductButton(int viewId, final Product.Id productId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay(productId);
            }
        });
    }

    private void pay(Product.Id productId) {
        WeChatPayRequest.Builder builder = WeChatPayRequest.newBuilder();
        builder.setUserId(LoginSession.getInstance().getUserId());
        // Each tap gets its own random pay id, without dashes, so two purchases of the same pack
        // are sent as distinct orders.
        builder.setPayId(UUID.randomUUID().toString().replaceAll("-", ""));
        builder.setProductId(productId);
        builder.setBillIp(getLocalIp());
        String address = Utility.getRootUrl() + getString(R.string.url_wechat_pay);
        new WeChatPayExecutor(address, getString(R.string.money_deposit_wait),
                getString(R.string.money_deposit_failed), builder.build()).execute(this);
    }

    /**
     * The address the order is placed from, as WeChat requires; the loopback address when the
     * device has no other.
     */
    private static String getLocalIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first non-loopback address of 4 bytes (IPv4) wins. IPv6 addresses have 16 bytes and
            // are skipped. With only loopback up, nothing matches and the fallback below is
            // returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
