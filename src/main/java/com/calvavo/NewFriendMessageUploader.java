/*
 * Sends one friend-request message to the server's send-message URL and returns the response only
 * when the server reports OK. upload is the entry point: if internalUpload throws, it prints the
 * stack trace and returns null.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.Message;
import com.calvavo.model.MessageSendRequest;
import com.calvavo.model.MessageSendResponse;

public class NewFriendMessageUploader {
	
	private static final String Tag = NewFriendMessageUploader.class.getName();
	
	private NewFriendMessageUploader() {}
	
	public static MessageSendResponse upload(Message message) {
		MessageSendResponse response = null;
		try {
			response= internalUpload(message);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return response;
	}

	private static MessageSendResponse internalUpload(Message message) throws Exception {
		// With kTry at 1 the loop runs once. A failed attempt raises tryCount to 2, 2 <= 1 is
		// false, and null is returned.
		final int kTry = 1;
		int state = 0;
		int tryCount = 1;
		
		Logger.d(Tag, "internalUpload messageId: " + message.getGlobalMessageId());
		final long kTick = System.currentTimeMillis();
		long seqno = 0;
		Context context = CalvaVoApplication.getContext();
		MessageUploadHelper helper = null;
		try {
			String url = null;
			seqno = LoginSession.getInstance().getUserMaxMessageId();

			do {
				switch(state) {
				case 0:
					url = Utility.getRootUrl() + context.getString(R.string.url_send_message);
					MessageSendRequest.Builder builder = MessageSendRequest.newBuilder();
					// The request carries a copy of the message with its isLocal flag cleared.
					builder.setMessage(Message.newBuilder(message).clearIsLocal());
					
					MessageSendRequest request = builder.build();
					helper = new MessageUploadHelper(url, request);
					MessageSendResponse response = helper.upload();
					final long kCost = System.currentTimeMillis() - kTick;
					// A null response or any result other than OK counts as a failure.
					if(response != null && response.getResult() == MessageSendResponse.Result.OK) {
						return response;
					}
					state = 0;
					++tryCount;
					break;
				}
				
			}while(tryCount <= kTry);
		} catch(Throwable e) {
			throw e;
		}
		
		return null;
	}

}
