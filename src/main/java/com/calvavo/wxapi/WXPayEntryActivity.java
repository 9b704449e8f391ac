/*
 * Handles WeChat SDK callbacks delivered to this activity and turns a pay response into either a
 * failure hint or a server query for the payment result. When the query succeeds, the inner
 * executor writes the returned bean number to the hint text, the local user table and the login
 * session. The IWXAPI created in onCreate is reused by onNewIntent, so it must exist before a new
 * intent arrives.
 */
package com.calvavo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvavo.AsyncNetExecutor;
import com.calvavo.Background;
import com.calvavo.LoginSession;
import com.calvavo.R;
import com.calvavo.UserInfoTable;
import com.calvavo.Utility;
import com.calvavo.model.WeChatPayQueryRequest;
import com.calvavo.model.WeChatPayQueryResponse;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	private TextView payHint;
	
	private final class WeChatPayQueryExecutor extends AsyncNetExecutor<WeChatPayQueryRequest, WeChatPayQueryResponse> {
		public WeChatPayQueryExecutor(String endPoint, String waitTitle, String errorHint, WeChatPayQueryRequest req) {
			super(WeChatPayQueryResponse.newBuilder(), endPoint, waitTitle, errorHint, req);
		}

    	@Override
    	protected final void onSucceed() {
    		WeChatPayQueryResponse result = (WeChatPayQueryResponse)response;
    		LoginSession session = LoginSession.getInstance();
    		// The user-info refresh runs asynchronously, while the table and session below get the
    		// bean number from this response directly.
    		Background.asyncUpdateUserInfo(WXPayEntryActivity.this, session.getUserId());
			payHint.setText(String.format(getString(R.string.wechat_hint_payed), result.getBeanNumber()));
			UserInfoTable table = new UserInfoTable();
			LoginSession loginSession = LoginSession.getInstance();
			table.updateUserBeanNumber(loginSession.getUserId(), result.getBeanNumber());
			table.close();
			session = LoginSession.getInstance();
			session.setShowBeanNumber(result.getBeanNumber());
    	}
    	@Override
    	protected final boolean isFailed() {
    		WeChatPayQueryResponse result = (WeChatPayQueryResponse)response;
    		// A missing response or any result other than OK counts as failure.
    		return (result == null) || (result.getResult() != WeChatPayQueryResponse.Result.OK);
    	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        payHint = (TextView)findViewById(R.id.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent means later getIntent calls return this newest intent rather
		// than the one that first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public final void onResp(BaseResp resp) {
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			// Any nonzero errCode shows the failure hint and skips the server query.
			if(resp.errCode != 0){  
				payHint.setText(getString(R.string.wechat_hint_pay_failed));
	        } else {
	        	// The query sends only the session's user id, so the bean number shown comes from
	        	// the server's answer, not from the WeChat response.
	        	String address = Utility.getRootUrl() + getString(R.string.menu_wechat_pay_query);
	    		String errorHint = getString(R.string.wechat_hint_query_result_failed);
	    		WeChatPayQueryRequest.Builder builder = WeChatPayQueryRequest.newBuilder();
	    		LoginSession session = LoginSession.getInstance();
	    		builder.setUserId(session.getUserId());
	    		WeChatPayQueryRequest param = builder.build();
	    		final String waitHint = getString(R.string.wechat_hint_query_result);
	    		new WeChatPayQueryExecutor(address, waitHint, errorHint, param).execute(this);
	        }
		}
	}
}
