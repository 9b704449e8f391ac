/*
 * Sends one chat message to the server and records the outcome in the local message table. upload
 * wraps internalUpload so that any Exception becomes SYS_ERROR. internalUpload posts a request
 * holding a copy of the message with its local flag cleared, through MessageUploadHelper, to the
 * root URL plus the upload path. On failure it stores the message flagged as failed; on success it
 * stores the message as uploaded, along with each message the server returned. The table is closed
 * in a finally block whenever it was opened.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.Message;
import com.calvavo.model.Message.Builder;
import com.calvavo.model.MessageSendRequest;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.MessageSendResponse.Result;

public class MessageUploader {

    private static final String Tag = MessageUploader.class.getName();

    /**
     * Result reported whenever the server gives none, that is, for a thrown Exception or a null
     * response.
     */
    private static final Result uploadFail = Result.SYS_ERROR;

    private MessageUploader() {
    }

    /**
     * Returns OK, the server's own non-OK result, or SYS_ERROR; the stack trace is printed before
     * SYS_ERROR is returned for a caught Exception.
     */
    public static Result upload(Message message) {
        Result result = uploadFail;
        try {
            result = internalUpload(message);
        } catch (Exception e) {
            e.printStackTrace();
            result = uploadFail;
        }
        return result;
    }

    private static Result internalUpload(Message message) throws Exception {
        new StringBuilder().append("internalUpload messageId: ")
                .append(message.getGlobalMessageId());
        long currentTime = System.currentTimeMillis();
        Context context = CalvaVoApplication.getContext();
        Result result = uploadFail;
        MessageTable table = null;
        try {
            table = new MessageTable();
            LoginSession session = LoginSession.getInstance();
            long maxMessageId = session.getUserMaxMessageId();

            String hostUrl = Utility.getRootUrl()
                    + context.getString(R.string.upload_message_url);

            MessageSendRequest.Builder builder = MessageSendRequest.newBuilder();
            // Only the copy that is sent has isLocal cleared; the copies written to the table
            // below are built from the untouched message.
            builder.setMessage(Message.newBuilder(message).clearIsLocal());
            MessageSendRequest request = builder.build();

            MessageUploadHelper uploader = new MessageUploadHelper(hostUrl, request);
            MessageSendResponse response = uploader.upload();

            currentTime = System.currentTimeMillis();
            // A null response and a non-OK result both count as failure: the message is saved
            // again with uploadFail set, and the caller gets the server's result if there was one,
            // otherwise SYS_ERROR. The finally block still closes the table on this early return.
            if (response == null || response.getResult() != Result.OK) {
                Builder failedBuilder = Message.newBuilder(message);
                failedBuilder.setUploadFail(true);
                table.addMessage(failedBuilder.build());
                return response == null ? uploadFail : response.getResult();
            }

            // On success the message is written again with both the uploading and failed flags
            // cleared.
            Builder uploadedBuilder = Message.newBuilder(message).setIsUploading(false)
                    .setUploadFail(false);
            table.addMessage(uploadedBuilder.build());

            // Each returned message is stored as non-local and finished, and the session's max
            // message id is set from its private id, so after the loop the session holds the id of
            // the last message in the response.
            for (int i = 0; i < response.getMessageCount(); i++) {
                Message responseMessage = response.getMessage(i);
                session = LoginSession.getInstance();
                session.setUserMaxMessageId(responseMessage.getPrivateMessageId());
                Builder responseBuilder = Message.newBuilder(responseMessage);
                responseBuilder.setIsUploading(false);
                responseBuilder.setUploadFail(false);
                responseBuilder.setIsLocal(false);
                table.addMessage(responseBuilder.build());
            }
            result = Result.OK;
        } finally {
            // If the MessageTable constructor threw, table is still null and close is skipped.
            if (null != table) {
                MessageTable.close();
            }
        }
        return result;
    }
}
