/*
 * Fetches the media file of one chat message. download queues the work on SequenceExecutor with
 * the global message id. downloadMessage first requests temporary storage credentials for the
 * private message id. It then picks the image thumbnail, voice or video target file and downloads
 * it through a presigned URL unless the existing file already validates against the expected MD5.
 * Success updates MessageTable and notifies ChatActivity with the media length. Every failure path
 * goes through downloadMessageFail.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.CredentialGetRequest;
import com.calvavo.model.CredentialGetResponse;
import com.calvavo.model.FileMeta;
import com.calvavo.model.Message;
import com.calvavo.s3.PresignedUrl;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AsyncMessageDownloader {
	private static final String Tag = AsyncMessageDownloader.class.getName();

	public static void download(final Message msg) {
		// The global message id is passed to the executor along with the task.
		SequenceExecutor.getInstance().pushTask(new Runnable() {
			public final void run() {
				downloadMessage(msg);
			}
		},msg.getGlobalMessageId());
	}

	public static void downloadMessage(Message message) {
		final String messageId = message.getGlobalMessageId();
		CredentialGetRequest.Builder builder = CredentialGetRequest.newBuilder();
		builder.setUserId(LoginSession.getInstance().getUserId());
		builder.addPrivateMessageId(message.getPrivateMessageId());
		final Context context = CalvaVoApplication.getContext();
		final String urlEndPoint = Utility.getRootUrl() + context.getString(R.string.ray_get_messages_credential);
		CredentialHelper helper = new CredentialHelper(urlEndPoint, builder.build());
		final CredentialGetResponse r = helper.get();
		// A null response or a non-OK result falls through to downloadMessageFail at the end.
		if (r != null && r.getResult() == CredentialGetResponse.Result.OK) {
			String secretKey = r.getSecretKey();
			String accessKey = r.getAccessKey();
			String sessionToken = r.getSecurityToken();
			File destFile = null;
			FileMeta fileMeta = null;
			// Only one media kind is fetched, checked in the order image (thumbnail only), voice,
			// video.
			if (message.hasImage()) {
                destFile = FileHelper.getMessageImageThumbFile(messageId);
                fileMeta = message.getImageThumbnail();
            }else if (message.hasVoice()) {
                destFile = FileHelper.getMessageVoiceFile(messageId);
                fileMeta = message.getVoice();
            }else if (message.hasVideo()) {
                destFile = FileHelper.getMessageVideoFile(messageId);
                fileMeta = message.getVideo();
            }
            // When the file already on disk validates against the expected MD5, the download is
            // skipped and the message is still marked done.
            if (!FileHelper.isFileValid(destFile, fileMeta.getMD5())) {
                // The server object key comes from the local file path.
                String sharding = FileHelper.getServerSideShardingDirectory(destFile.getAbsolutePath());
                String hostStyleBucket = Utility.getHostStyleBucket();
                Utility.getBucketName();
                String url = PresignedUrl.getPresignedUrlToS3Object(hostStyleBucket,
                        Utility.getRegionName(), accessKey, secretKey, sessionToken, sharding);
                Logger.v(Tag, "download : " + sharding + " to: " + destFile.getAbsolutePath());
                // The timeout is 200000 ms. On failure the partial file is deleted, so a later
                // validity check starts from an empty state.
                if (!FileDownloadHelper.DownloadToFile(url, destFile, fileMeta.getMD5(), 200000)) {
                    FileUtils.deleteQuietly(destFile);
                    Logger.d(Tag, "download path: " + sharding + " fail");
                    downloadMessageFail(message);
                    return;
                }
            }
			String gMessageId = message.getGlobalMessageId();
			// The fail flag is cleared before the chat screen is told the download succeeded.
			MessageTable.setDownloading(gMessageId);
			MessageTable.setDownloadFail(gMessageId, false);
	        // The length is measured only for voice and video; an image reports 0.
	        int length = 0;
	        if (message.hasVoice())
	        {
	            length = Utility.getWaveLength(destFile);
	        }else if (message.hasVideo()) {
	        	length = Utility.getVideoLength(destFile);
			}
	        ChatActivity.messageDownloadUpdate(gMessageId, true, length);
	        return;
		}
		downloadMessageFail(message);
	}

	/**
	 * Marks the message failed and notifies the chat screen with a length of 0.
	 */
	private static void downloadMessageFail(Message msg) {
		String globalMessageId = msg.getGlobalMessageId();
		MessageTable.setDownloadFail(globalMessageId, true);
		ChatActivity.messageDownloadUpdate(globalMessageId, false, 0);
	}
}
