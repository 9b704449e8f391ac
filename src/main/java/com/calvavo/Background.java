/*
 * Runs the app's background work on an Android IntentService. Static starter methods pack an
 * action string and its extras into an Intent and call startService. onHandleIntent then matches
 * the action on the service's worker thread and makes the server call, updates the local table or
 * starts the loader that belongs to it. Puzzle and comment like, unlike, spam-report and resolve
 * requests send their outcome back as a local broadcast with a boolean result extra. Several
 * handlers throttle themselves with timestamps kept in SharedPreferences. Action strings and extra
 * keys must match exactly between starters and dispatcher, because an unmatched action falls
 * through the whole chain and nothing happens.
 */
package com.calvavo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.calvavo.model.CommentLikeResponse;
import com.calvavo.model.CommentReportSpamResponse;
import com.calvavo.model.CommentUnlikeResponse;
import com.calvavo.model.FollowUserRequest;
import com.calvavo.model.FollowUserResponse;
import com.calvavo.model.LiveShowFinishRequest;
import com.calvavo.model.LiveShowFinishResponse;
import com.calvavo.model.LiveShowLikeRequest;
import com.calvavo.model.LiveShowLikeResponse;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowRankingRequest;
import com.calvavo.model.LiveShowRankingResponse;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Message;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.NotifyForwardRequest;
import com.calvavo.model.NotifyForwardResponse;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleDeleteRequest;
import com.calvavo.model.PuzzleDeleteResponse;
import com.calvavo.model.PuzzleDemoteRequest;
import com.calvavo.model.PuzzleDemoteResponse;
import com.calvavo.model.PuzzleLikeResponse;
import com.calvavo.model.PuzzleListRequest;
import com.calvavo.model.PuzzleReportSpamResponse;
import com.calvavo.model.PuzzleResolvedResponse;
import com.calvavo.model.PuzzleUnlikeResponse;
import com.calvavo.model.UnfollowUserRequest;
import com.calvavo.model.UnfollowUserResponse;

import java.util.ArrayList;

/**
 * IntentService takes queued intents one at a time on a single worker thread. Every handler here
 * therefore runs after the previous one has finished and may block on network calls, and a slow
 * request holds back every intent queued behind it.
 */
public class Background extends IntentService {
    /**
     * Log tag built from the fully qualified class name, shared by every log call in the static
     * helpers below.
     */
    private static final String Tag = Background.class.getName();
    
    /**
     * IntentService uses the name passed to super to name its worker thread.
     */
    public Background() {
        super("Background");
    }

    /**
     * IntentService sets up its worker thread and queue in its own onCreate, so the call to super
     * must stay.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The super call lets IntentService shut down its worker looper when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Handled by the reportSpamPuzzle branch. A category of -1 is read there as a missing extra,
     * so a caller passing -1 gets neither a request nor a broadcast.
     */
    public static void markPuzzleReportSpam(Context context, String puzzleId, int category) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("reportSpamPuzzle");
        intent.putExtra("kPuzzleIdName", puzzleId);
        intent.putExtra("kPuzzleReportSpamCategory", category);
        context.startService(intent);
    }
    
    /**
     * The outcome comes back as a local broadcast with action "likePuzzle" and the boolean extra
     * "likePuzzleResult". That action name differs from the "likedPuzzle" action used to start the
     * service.
     */
    public static void markPuzzleLiked(Context context, String puzzleId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("likedPuzzle");
        intent.putExtra("kPuzzleIdName", puzzleId);
        context.startService(intent);
    }

    /**
     * The message must already be stored in MessageTable under this id. The handler looks it up
     * and reports the upload result through ChatActivity.messageUploadUpdate, and an unknown id is
     * dropped without a callback.
     */
    public static void uploadChatMessage(Context context, String messageId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("uploadChatMessage");
        intent.putExtra("chatMessageId", messageId);
        context.startService(intent);
    }
    
    /**
     * The handler is throttled per poiId by a stored timestamp, so repeated calls inside the
     * update interval do nothing.
     */
    public static void updatePoiPuzzleInfo(Context context, String poiId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("updatePoiPuzzleInfo");
        intent.putExtra("poiId", poiId);
        context.startService(intent);      
    }

    /**
     * The local liveshow is marked over only after the server answers OK.
     */
    public static void finishLiveshow(Context context, String liveshowId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("finishLiveshow");
        intent.putExtra("liveshowId", liveshowId);
        context.startService(intent);           
    }
    
    /**
     * The handler drops the request when likeNumber is 0 or when the liveshow is not found in
     * LiveshowTable.
     */
    public static void likeLiveshow(Context context, String liveshowId, int likeNumber) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("likeLiveshow");
        intent.putExtra("liveshowId", liveshowId);
        intent.putExtra("likeNumber", likeNumber);
        context.startService(intent);           
    }
    
    /**
     * The puzzle id goes under the extra key "puzzleId", not the "kPuzzleIdName" key used by the
     * like and spam starters. Each starter's key must match the branch that reads it.
     */
    public static void demotePuzzle(Context context, String puzzleId, String demoteStautus) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("demotePuzzle");
        intent.putExtra("puzzleId", puzzleId);
        intent.putExtra("kPuzzleDemoteStatus", demoteStautus);
        context.startService(intent);           
    }

    /**
     * The handler wraps the single id in a one-element list so it can reuse the batch liveshow
     * loader.
     */
    public static void updateLiveshow(Context context, String liveshowId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("updateLiveshow");
        intent.putExtra("liveshowId", liveshowId);
        context.startService(intent);               
    }

    /**
     * postId travels under the extra key "puzzleId". An empty string skips the local existence
     * check, and any other value must already be cached in PuzzleListTable or the load is dropped.
     */
    public static void asyncLoadPoiPuzzle(Context context, String poiId, String postId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncLoadPoiPuzzle");
        intent.putExtra("poiId", poiId);
        intent.putExtra("puzzleId", postId);
        context.startService(intent);               
    }

    /**
     * funhuntType 1 to 4 maps to LATEST_ALL, HOTTEST_ALL, LOCAL and FOLLOW. Any other value,
     * including 0, falls back to LATEST_ALL.
     */
    public static void asyncLoadFunhuntPuzzle(Context context, String postId, int funhuntType) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncLoadFunhuntPuzzle");
        intent.putExtra("funhuntType", funhuntType);        
        intent.putExtra("puzzleId", postId);
        context.startService(intent);
    }
    
    /**
     * The action string is "asyncLoadFollowedUserId". startFollowedUserId is passed to the loader
     * without a null check.
     */
    public static void asyncLoadFollowedUserList(Context context, String startFollowedUserId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncLoadFollowedUserId");        
        intent.putExtra("startFollowedUserId", startFollowedUserId);
        context.startService(intent);           
    }

    /**
     * The handler raises a maxDownloadCount below 3 up to 3, so 0 or 2 both become 3 and 10 stays
     * 10.
     */
    public static void asyncLoadFollowUserList(Context context, String startFollowUserId, int maxDownloadCount) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncLoadFollowUserId");        
        intent.putExtra("startFollowUserId", startFollowUserId);
        intent.putExtra("followUserDownloadCount", maxDownloadCount);
        context.startService(intent);           
    }
    
    /**
     * The handler starts the star list loader with an empty start id.
     */
    public static void asyncLoadStarList(Context context) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncStarListLoader");
        context.startService(intent);           
    }

    /**
     * This starter carries no extras. The throttle for it uses the timestamp stored under the
     * funhunt fake POI id.
     */
    public static void updateFunhuntPuzzleInfo(Context context) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("updateFunhuntPuzzleInfo");
        context.startService(intent);       
    }
    
    /**
     * On an OK answer the handler records the follow locally and queues a second intent,
     * asyncUpdatePuzzleTableByUser, for the same user.
     */
    public static void followUser(Context context, String targetUserId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("followUser");
        intent.putExtra("targetUserId", targetUserId);
        context.startService(intent);           
    }
    
    /**
     * The local follow record is deleted only after the server answers OK.
     */
    public static void unfollowUser(Context context, String targetUserId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("unfollowUser");
        intent.putExtra("targetUserId", targetUserId);
        context.startService(intent);           
    }

    /**
     * The action is spelled "asyncUpdateDraverState" and must match the dispatcher exactly. The
     * handler sets forceUpdate on the loader.
     */
    public static void asyncUpdateNavDrawerState(Context context) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncUpdateDraverState");
        context.startService(intent);               
    }
    
    /**
     * The handler deletes private chat messages whose sequence number is at or below this value. A
     * missing extra reads as 0.
     */
    public static void clearPrivateChatMsg(Context context, Long sequenceNumber) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("kClearPrivateChatMsg");
        intent.putExtra("kPrivateChatStartMsgIndex", sequenceNumber);
        context.startService(intent);               
    }

    /**
     * targetUserId is passed to AsyncUpdateUserInfo without a null check.
     */
    public static void asyncUpdateUserInfo(Context context, String targetUserId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncUpdateUserInfo");
        intent.putExtra("targetUserId", targetUserId);
        context.startService(intent);               
    }
    
    /**
     * The action is spelled "asyncGerUserPrize". The handler fetches only when no prize is cached
     * for the user and the last fetch timestamp is older than the refresh interval.
     */
    public static void asyncGetUserPrize(Context context, String targetUserId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("asyncGerUserPrize");
        intent.putExtra("targetUserId", targetUserId);
        context.startService(intent);
    }
    
    /**
     * The handler deletes star entries whose update time is more than eight days old.
     */
    public static void clearStarList(Context context) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("kClearStarList");        
        context.startService(intent);       
    }
    
    /**
     * Types 2 and 3 need a non-null id or the request is dropped. Type 1 is sent without an id.
     */
    public static void asyncNotifyForward(Context context, String id, int type) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("kNotifyForward");
        intent.putExtra("kNotifyForwardType", type);
        intent.putExtra("kNotifyForwardId", id);
        context.startService(intent);               
    }
    
    /**
     * This branch sends only the server delete request. It does not change the local puzzle table.
     */
    public static void deletePuzzle(Context context, String puzzleId) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("deletePuzzle");
        intent.putExtra("puzzleId", puzzleId);
        context.startService(intent);               
    }

    /**
     * This call is throttled by the "PUZZLE_CLEAR_ID" timestamp in the POI update preferences.
     */
    public static void clearDeletedPuzzle(Context context) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("clearDeletedPuzzle");
        context.startService(intent);                               
    }

    /**
     * The handler deletes messages found after targetId whose snap flag equals isSnap.
     */
    public static void asyncDeleteMessage(Context context, String targetId, boolean isSnap) {
        Intent intent = new Intent(context, Background.class);
        intent.setAction("kAsyncDeleteMessage");
        intent.putExtra("kDeleteMessageTargetId", targetId);
        intent.putExtra("kDeleteMessageIsSnap", isSnap);
        context.startService(intent);               
    }
    
    /**
     * A single if/else chain on the action string. Each branch reads its own extras and works
     * synchronously on this worker thread. Several branches also start loaders or queue further
     * intents to this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Every comparison calls equals on the literal, so a null action matches no branch and the
        // method ends without doing anything.
        String action = intent.getAction();
        if("resolvedPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("kPuzzleIdName");
            // A default of -1 marks a missing step. Any step of 0 or below counts as invalid in
            // the check that follows.
            int resolvedStep = bundle.getInt("resolvedPuzzleStep", -1);
            Intent resolvedIntent = new Intent("resolvedPuzzle");
            // Invalid input still sends a false broadcast, so a receiver waiting on
            // "resolvedPuzzle" gets an answer.
            if(puzzleId == null || resolvedStep <= 0) {
                resolvedIntent.putExtra("resolvedPuzzleResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resolvedIntent);
                return;
            }
            // The endpoint URL is the root URL plus a path taken from a string resource. The other
            // server-calling branches build their URLs the same way.
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_resolved);
            try {
                PuzzleResolvedHelper resolvedHelper = new PuzzleResolvedHelper(serverUrl, puzzleId, resolvedStep);
                PuzzleResolvedResponse resolvedResponse = resolvedHelper.resolved();
                // A null response is reported as failure, the same as a non-OK result.
                if(resolvedResponse == null) {
                    resolvedIntent.putExtra("resolvedPuzzleResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resolvedIntent);
                }
                else if(resolvedResponse.getResult() == PuzzleResolvedResponse.Result.OK) {
                    resolvedIntent.putExtra("resolvedPuzzleResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resolvedIntent);
                }
                else {
                    resolvedIntent.putExtra("resolvedPuzzleResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(resolvedIntent);
                }
            } catch (Exception e) {
                // If the helper throws, this branch only prints the stack trace and sends no
                // broadcast.
                e.printStackTrace();
            }
        }
        else if("likedPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("kPuzzleIdName");
            if(puzzleId == null) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_like);
            
            // The reply broadcast uses "likePuzzle", so receivers register for that action and not
            // for "likedPuzzle".
            Intent likedIntent = new Intent("likePuzzle");
            try {
                PuzzleLikeHelper likeHelper = new PuzzleLikeHelper(serverUrl, puzzleId);
                PuzzleLikeResponse likeResponse = likeHelper.like();            
                // If like() returns null, getResult throws a NullPointerException inside the try.
                // The catch below then sends the false broadcast.
                if(likeResponse.getResult() == PuzzleLikeResponse.Result.OK) {
                    likedIntent.putExtra("likePuzzleResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);                    
                }
                else {
                    likedIntent.putExtra("likePuzzleResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors and null responses both end here, and both report false.
                likedIntent.putExtra("likePuzzleResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);                    
            }
        }
        else if("unlikedPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("kPuzzleIdName");
            if(puzzleId == null) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_unlike);
            
            // The reply broadcast uses "unlikePuzzle", carrying the boolean "unlikePuzzleResult".
            Intent unlikedIntent = new Intent("unlikePuzzle");
            try {
                PuzzleUnlikeHelper unlikectHelper = new PuzzleUnlikeHelper(serverUrl, puzzleId);
                PuzzleUnlikeResponse unlikeResponse = unlikectHelper.unlike();
                
                // A null response throws here and is reported false by the catch below.
                if(unlikeResponse.getResult() == PuzzleUnlikeResponse.Result.OK) {
                    unlikedIntent.putExtra("unlikePuzzleResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
                }
                else {
                    unlikedIntent.putExtra("unlikePuzzleResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                unlikedIntent.putExtra("unlikePuzzleResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
            }
        }
        else if("likedComment".equals(action)) {
            Bundle bundle = intent.getExtras();
            // Comment branches read the id from the "commentId" extra, not the puzzle key.
            String commentId = bundle.getString("commentId");
            if(commentId == null) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_comment_like);
            
            // The reply goes out as "likeComment" with the boolean "likeCommentResult". A null
            // response or an exception both report false.
            Intent likedIntent = new Intent("likeComment");
            try {
                CommentLikeHelper likeHelper = new CommentLikeHelper(serverUrl, commentId);
                CommentLikeResponse likeResponse = likeHelper.like();
                if(likeResponse.getResult() == CommentLikeResponse.Result.OK) {
                    likedIntent.putExtra("likeCommentResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);                    
                }
                else {
                    likedIntent.putExtra("likeCommentResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                likedIntent.putExtra("likeCommentResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(likedIntent);
            }
        }
        else if("unlikedComment".equals(action)) {
            Bundle bundle = intent.getExtras();
            String commentId = bundle.getString("commentId");
            if(commentId == null) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_comment_unlike);
            
            // The reply goes out as "unlikeComment" with the boolean "unlikeCommentResult".
            Intent unlikedIntent = new Intent("unlikeComment");
            try {
                CommentUnlikeHelper unlikeHelper = new CommentUnlikeHelper(serverUrl, commentId);
                CommentUnlikeResponse unlikeResponse = unlikeHelper.unlike();
                if(unlikeResponse.getResult() == CommentUnlikeResponse.Result.OK) {
                    unlikedIntent.putExtra("unlikeCommentResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
                }
                else {
                    unlikedIntent.putExtra("unlikeCommentResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                unlikedIntent.putExtra("unlikeCommentResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(unlikedIntent);                    
            }
        }
        else if("reportSpamPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("kPuzzleIdName");
            if(puzzleId == null) {
                return;
            }
            // -1 is the missing-category sentinel. A request without a valid category returns with
            // no broadcast at all.
            int category = bundle.getInt("kPuzzleReportSpamCategory", -1);
            if(category == -1) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_reportspam);
            
            // The reply broadcast reuses the action name "reportSpamPuzzle". It goes through
            // LocalBroadcastManager and not back to this service, so it does not start the handler
            // again.
            Intent markIntent = new Intent("reportSpamPuzzle");
            try {
                PuzzleReportSpamHelper helper = new PuzzleReportSpamHelper(serverUrl, puzzleId, category);
                PuzzleReportSpamResponse response = helper.reportSpam();
                if(response.getResult() == PuzzleReportSpamResponse.Result.OK) {
                    markIntent.putExtra("reportSpamPuzzleResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);                  
                }
                else {
                    markIntent.putExtra("reportSpamPuzzleResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);                  
                }
            } catch (Exception e) {
                e.printStackTrace();
                markIntent.putExtra("reportSpamPuzzleResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);          
            }
        }
        else if("reportSpamComment".equals(action)) {
            Bundle bundle = intent.getExtras();
            String commentId = bundle.getString("commentId");
            if(commentId == null) {
                return;
            }
            // Comment spam reports read their category from "kCommentReportSpamCategory". -1 means
            // missing, the same as for puzzles.
            int category = bundle.getInt("kCommentReportSpamCategory", -1);
            if(category == -1) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_comment_reportspam);
            
            Intent markIntent = new Intent("reportSpamComment");
            try {
                CommentReportSpamHelper helper = new CommentReportSpamHelper(serverUrl, commentId, category);
                CommentReportSpamResponse response = helper.reportSpam();
                if(response.getResult() == CommentReportSpamResponse.Result.OK) {
                    markIntent.putExtra("reportSpamCommentResult", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);                  
                }
                else {
                    markIntent.putExtra("reportSpamCommentResult", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);                  
                }
            } catch (Exception e) {
                e.printStackTrace();
                markIntent.putExtra("reportSpamCommentResult", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(markIntent);          
            }
            
        }
        else if("uploadChatMessage".equals(action)) {
          Bundle bundle = intent.getExtras();
          String messageId = bundle.getString("chatMessageId");
          if(messageId == null) {
              return;
          }
          
          // The message body comes from the local table, so the starter only needs to pass the id.
          // A message id that cannot be found is dropped without a callback.
          Message message = MessageTable.getMessageByMessageId(messageId);
          if(message != null) {
            boolean result = false;
            // result is true only for OK. The raw result is also passed on so the chat screen can
            // tell failure kinds apart.
            MessageSendResponse.Result updateResult = MessageUploader.upload(message);
            if(updateResult == MessageSendResponse.Result.OK) {
                result = true;
            }
            ChatActivity.messageUploadUpdate(messageId, result, updateResult);
          }
        }
        else if("updatePoiPuzzleInfo".equals(action)) {
            updatePoiPuzzleInfo(intent);
        }
        else if("finishLiveshow".equals(action)) {
            Bundle bundle = intent.getExtras();
            String liveshowId = bundle.getString("liveshowId");
            if(liveshowId == null) {
                return;
            }
            // Liveshow requests carry the user id of the current LoginSession next to the liveshow
            // id.
            LiveShowFinishRequest.Builder requestBuilder = LiveShowFinishRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            requestBuilder.setLiveShowId(liveshowId);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_liveshow_finish);
            LiveshowFinishHelper finishHelper = new LiveshowFinishHelper(serverUrl, requestBuilder.build());
            LiveShowFinishResponse finishResponse = finishHelper.finish();
            Log.d(Tag, "LiveShowFinishResponse response: " 
                    + ((finishResponse == null) ? " null " : finishResponse.getResult()));
            // Only an OK answer marks the local liveshow as over. A null or non-OK answer leaves
            // its local state unchanged.
            if(finishResponse != null && finishResponse.getResult() == LiveShowFinishResponse.Result.OK) {
                LiveshowTable.markLiveshowState(liveshowId, LiveshowTable.kLiveshowStateOver);
            }
        }
        else if("raningLiveshow".equals(action)) {
            Bundle bundle = intent.getExtras();
            String liveshowId = bundle.getString("liveshowId");
            // A missing ranking extra reads as 0 and is sent as the rank.
            int rankingValue = bundle.getInt("liveshowRankingVlaue");
            String groupId = bundle.getString("liveshowGroupId");
            if(liveshowId == null) {
                return;
            }
            LiveShowRankingRequest.Builder requestBuilder = LiveShowRankingRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            requestBuilder.setLiveShowId(liveshowId);
            requestBuilder.setRank(rankingValue);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_liveshow_ranking);
            LiveshowRankingHelper rankingHelper = new LiveshowRankingHelper(serverUrl, requestBuilder.build());
            LiveShowRankingResponse rankingResponse = rankingHelper.ranking();
            Log.d(Tag, "LiveShowRankingResponse response: " 
                    + ((rankingResponse == null) ? " null " : rankingResponse.getResult()));
            // The ranking result is only logged. No local state changes whatever the answer.
            if(rankingResponse != null) {
                if(rankingResponse.getResult() == LiveShowRankingResponse.Result.OK) {
                    // do nothing
                }
            }
        }
        else if("likeLiveshow".equals(action)) {
            Bundle bundle = intent.getExtras();
            String liveshowId = bundle.getString("liveshowId");
            if(liveshowId == null) {
                return;
            }
           
            // The liveshow must exist locally before a like is sent. The table is closed through
            // its static close right after the lookup.
            LiveshowTable lst = new LiveshowTable();
            LiveshowEntry liveshowEntry = lst.getLiveshowById(liveshowId);
            LiveshowTable.close();
            if(liveshowEntry == null) {
                return;
            }
            // A like count of 0 means there is nothing to send, so the branch stops before
            // building a request.
            int likeNumber = bundle.getInt("likeNumber", 0);
            if(likeNumber == 0) {
                return;
            }
            
            LiveShowLikeRequest.Builder requestBuilder = LiveShowLikeRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            requestBuilder.setLiveShowId(liveshowId);
            requestBuilder.setLikeNumber(likeNumber);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_liveshow_like);
            LiveshowLikeHelper likeHelper = new LiveshowLikeHelper(serverUrl, requestBuilder.build());
            LiveShowLikeResponse likeResponse = likeHelper.like();
            Log.d(Tag, "likeLiveshow response: " 
                    + ((likeResponse == null) ? " null " : likeResponse.getResult()));
            // The local like count is increased by likeNumber in all three outcomes: OK, another
            // result, and a null response.
            if(likeResponse != null) {
                if(likeResponse.getResult() == LiveShowLikeResponse.Result.OK) {
                    LiveshowTable.likeLiveshow(liveshowId, likeNumber);
                }
                else {
                    LiveshowTable.likeLiveshow(liveshowId, likeNumber);
                }
            }
            else {
                LiveshowTable.likeLiveshow(liveshowId, likeNumber);
            }
        }
        else if("viewLiveshow".equals(action)) {
            Bundle bundle = intent.getExtras();
            String liveshowId = bundle.getString("liveshowId");
            if(liveshowId == null) {
                return;
            }

            LiveShowViewRequest.Builder requestBuilder = LiveShowViewRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            requestBuilder.setLiveShowId(liveshowId);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_liveshow_view);
            LiveshowViewHelper viewHelper = new LiveshowViewHelper(serverUrl, requestBuilder.build());
            LiveShowViewResponse viewResponse = viewHelper.view();

            Log.d(Tag, "viewLiveshow response: " 
                    + ((viewResponse == null) ? " null " : viewResponse.getResult()));
            // The view result is only logged. This branch changes no local table.
            if(viewResponse != null) {
                if(viewResponse.getResult() == LiveShowViewResponse.Result.OK) {
                    // do nothing
                }
            }
        }
        else if("updateLiveshow".equals(action)) {
            Bundle bundle = intent.getExtras();
            String liveshowId = bundle.getString("liveshowId");
            if(liveshowId == null) {
                return;
            }
            // A one-element list lets the batch loader refresh a single liveshow.
            ArrayList<String> liveshowIdList = new ArrayList<String>();
            liveshowIdList.add(liveshowId);
            AsyncLiveshowBatchLoader batchLoader = new AsyncLiveshowBatchLoader(liveshowIdList);
            batchLoader.execute();
        }
        else if("asyncLoadPoiPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String poiId = bundle.getString("poiId");
            String postId = bundle.getString("puzzleId");
            if(poiId == null || postId == null) {
                return;
            }
            // The POI must already be cached locally, otherwise the load is dropped.
            POIEntry poiEntry = POITable.getPOIEntryByPoiId(poiId);
            if(poiEntry == null) {
                return;
            }
            // An empty postId skips the check. A non-empty one must match a cached puzzle before
            // the loader starts.
            if(!postId.equals("")) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(postId);
                if(puzzleEntry == null) {
                    return;
                }
            }
            
            AsyncPoiPuzzleLoader loader = new AsyncPoiPuzzleLoader(poiId, postId);
            loader.execute();
        }
        else if("asyncLoadFunhuntPuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("puzzleId");
            int funhuntType = bundle.getInt("funhuntType");
            // LATEST_ALL is the default. A missing funhuntType extra reads as 0 and keeps it, as
            // does any value outside 1 to 4.
            PuzzleListRequest.ListType loaderType = PuzzleListRequest.ListType.LATEST_ALL;
            if(puzzleId == null) {
                return;
            }
            if(!puzzleId.equals("")) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
                if(puzzleEntry == null) {
                    return;
                }
            }
            if(funhuntType == 1) {
                loaderType = PuzzleListRequest.ListType.LATEST_ALL;
            }
            else if(funhuntType == 2) {
                loaderType = PuzzleListRequest.ListType.HOTTEST_ALL;
            }
            else if(funhuntType == 3) {
                loaderType = PuzzleListRequest.ListType.LOCAL;
            }
            else if(funhuntType == 4) {
                loaderType = PuzzleListRequest.ListType.FOLLOW;
            }
            AsyncFunhuntPuzzleLoader loader = new AsyncFunhuntPuzzleLoader(loaderType, puzzleId);
            loader.execute();
        }
        else if("updateFunhuntPuzzleInfo".equals(action)) {
            updateFunhuntPuzzleInfo();
        }
        else if("followUser".equals(action)) {
            Bundle bundle = intent.getExtras();
            String targetUserId = bundle.getString("targetUserId");
            if(targetUserId == null) {
                return;
            }
            
            FollowUserRequest.Builder requestBuilder = FollowUserRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            requestBuilder.setTargetUserId(targetUserId);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_user_follow);
            UserFollowHelper followHelper = new UserFollowHelper(serverUrl, requestBuilder.build());
            FollowUserResponse followResponse = followHelper.follow();
            Log.d(Tag, "followUser response: " + ((followResponse == null) ? " null " : followResponse.getResult()));
            // After an OK follow, the user is added locally with an empty second argument. Then
            // asyncUpdatePuzzleTableByUser is queued, and it runs on this same worker after the
            // current intent finishes.
            if(followResponse != null && followResponse.getResult() == FollowUserResponse.Result.OK) {
                FollowUserTable fut = new FollowUserTable();
                fut.addFollowUser(targetUserId, "");
                fut.close();
                
                Intent updatePuzzleIntent = new Intent(Background.this, Background.class);
                updatePuzzleIntent.setAction("asyncUpdatePuzzleTableByUser");
                updatePuzzleIntent.putExtra("targetUserId", targetUserId);
                startService(updatePuzzleIntent);
            }
        }
        else if("unfollowUser".equals(action)) {
            Bundle bundle = intent.getExtras();
            String targetUserId = bundle.getString("targetUserId");
            if(targetUserId == null) {
                return;
            }
            
            UnfollowUserRequest.Builder requestBuilder = UnfollowUserRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            // The unfollow request takes a list of targets, filled here with a single user id.
            requestBuilder.addTargetUserId(targetUserId);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_user_unfollow);
            UserUnfollowHelper unfollowHelper = new UserUnfollowHelper(serverUrl, requestBuilder.build());
            UnfollowUserResponse unfollowResponse = unfollowHelper.unfollow();
            Log.d(Tag, "unfollowUser response: " + ((unfollowResponse == null) ? " null " : unfollowResponse.getResult()));
            // A failed or null unfollow leaves the local follow record in place.
            if(unfollowResponse != null && unfollowResponse.getResult() == UnfollowUserResponse.Result.OK) {
                FollowUserTable.delByUserId(targetUserId);
            }
        }
        else if("asyncUpdateDraverState".equals(action)) {
            AsyncNavDrawerStateUpdate loader = new AsyncNavDrawerStateUpdate();
            // forceUpdate is set before execute so the loader applies the update when it runs.
            loader.forceUpdate = true;
            loader.execute();
        }
        else if("kClearPrivateChatMsg".equals(action)) {
            clearPrivateChatMsg(intent);    
        }
        else if("asyncLoadFollowedUserId".equals(action)) {
            Bundle bundle = intent.getExtras();
            String startFollowedUserId = bundle.getString("startFollowedUserId");
            // startFollowedUserId may be null, and it is handed to the loader as is.
            AsyncFollowedUserLoader loader = new AsyncFollowedUserLoader(startFollowedUserId);
            loader.execute();
        }
        else if("asyncLoadFollowUserId".equals(action)) {
            Bundle bundle = intent.getExtras();
            String startFollowUserId = bundle.getString("startFollowUserId");
            int followUserDownloadCount = bundle.getInt("followUserDownloadCount");
            // A missing count reads as 0 and is raised to the minimum of 3.
            if(followUserDownloadCount < 3) {
                followUserDownloadCount = 3;
            }
            AsyncFollowUserLoader loader = new AsyncFollowUserLoader(startFollowUserId, followUserDownloadCount);
            loader.execute();
        }
        else if("asyncUpdateUserInfo".equals(action)) {
            Bundle bundle = intent.getExtras();
            String targetUserId = bundle.getString("targetUserId");
            AsyncUpdateUserInfo loader = new AsyncUpdateUserInfo(targetUserId);
            loader.execute();
        }
        else if("asyncStarListLoader".equals(action)) {
            // An empty start id is passed to the star list loader.
            AsyncStarListLoader loader = new AsyncStarListLoader("");
            loader.execute();
        }
        else if("kClearStarList".equals(action)) {
           clearStarList(intent);
        }
        else if("asyncUpdatePuzzleTableByUser".equals(action)) {
            asyncUpdatePuzzleTableByUser(intent);
        }
        else if("asyncGerUserPrize".equals(action)) {
            Bundle bundle = intent.getExtras();
            String targetUserId = bundle.getString("targetUserId");
            if(targetUserId == null) {
                return;
            }
            // A fetch is considered only when no prize is cached locally for this user.
            com.calvavo.model.LotteryPrize entry = UserInfoTable.getUserPrizeByUserId(targetUserId);
            if(entry == null) {
                // A missing timestamp reads as 0. The fetch runs when the time since the last
                // stored fetch exceeds USER_INFO_REFRESH_INTERVAL_MS.
                if(DateHelper.currentDateTimeLong() - CalvaVoApplication.getContext()
                        .getSharedPreferences("user_info_update_preferences", Context.MODE_PRIVATE)
                        .getLong("user_info_update_" + targetUserId, 0L) > Constants.USER_INFO_REFRESH_INTERVAL_MS) {
                    AsyncGetUserPrize loader = new AsyncGetUserPrize(targetUserId);
                    loader.execute();
                    // The timestamp is written right after the loader is started, not after it
                    // succeeds, so a failed fetch still blocks new ones until the interval passes.
                    long nowTime = DateHelper.currentDateTimeLong();
                    SharedPreferences.Editor editor = CalvaVoApplication.getContext()
                            .getSharedPreferences("user_info_update_preferences", Context.MODE_PRIVATE).edit();
                    editor.putLong("user_info_update_" + targetUserId, nowTime);
                    editor.commit();
                }
            }
        }
        else if("demotePuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("puzzleId");
            if(puzzleId == null) {
                return;
            }
            String demoteStatus = bundle.getString("kPuzzleDemoteStatus");
            if(demoteStatus == null) {
                return;
            }
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_demote);
            PuzzleDemoteRequest.Builder requestBuilder = PuzzleDemoteRequest.newBuilder();
            requestBuilder.setPuzzleId(puzzleId);
            requestBuilder.setStatus(demoteStatus);
            PuzzleDemoteHelper demoteHelper = new PuzzleDemoteHelper(serverUrl, requestBuilder.build());
            PuzzleDemoteResponse demoteResponse = demoteHelper.demote();
            Log.d(Tag, "PuzzleDemoteResponse: " + ((demoteResponse == null) ? " null " : demoteResponse.getResult()));
            // On both branches the local puzzle status is set to demoteStatus. The two log lines
            // are what tell success from failure.
            if(demoteResponse != null && demoteResponse.getResult() == PuzzleDemoteResponse.Result.OK) {
                Log.d(Tag, "PuzzleDemoteResponse: success,puzzleId=" + puzzleId + ",demoteString=" + demoteStatus);
                PuzzleListTable.updatePuzzleStatus(puzzleId, demoteStatus);
            }
            else {
                Log.d(Tag, "PuzzleDemoteResponse: failed,puzzleId=" + puzzleId + ",demoteString=" + demoteStatus);
                PuzzleListTable.updatePuzzleStatus(puzzleId, demoteStatus);
            }
        }
        else if("kNotifyForward".equals(action)) {
            Bundle bundle = intent.getExtras();
            // 1: app, 2: liveshow, 3: puzzle
            int notifyType = bundle.getInt("kNotifyForwardType", 1);
            String notifyId = null;            
            // Only the liveshow and puzzle types need an id. A missing id for those types ends the
            // branch before any request.
            if(notifyType == 2 || notifyType == 3) {
                notifyId = bundle.getString("kNotifyForwardId");
                if(notifyId == null) {
                    return;
                }
            }
            Log.d(Tag, "notifyForward: notifyType=" + notifyType + ",notifyId=" + notifyId);
            
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_forward);
            NotifyForwardRequest.Builder requestBuilder = NotifyForwardRequest.newBuilder();
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            // Types 2 and 3 also copy the id into the matching request field. Type 1 sends only
            // the user and the forward type.
            if(notifyType == 2) {
                requestBuilder.setForwardType(NotifyForwardRequest.ForwardType.LIVE_SHOW);
                requestBuilder.setLiveShowId(notifyId);
            }
            else if(notifyType == 1){
                requestBuilder.setForwardType(NotifyForwardRequest.ForwardType.SHOW_ME_APP);
            }
            else if(notifyType == 3) {
                requestBuilder.setForwardType(NotifyForwardRequest.ForwardType.STORY_PUZZLE);
                requestBuilder.setPuzzleId(notifyId);
            }
            else {
                // Any type outside 1 to 3 returns here without a request.
                return;
            }
            
            DoForwardHelper forwardHelper = new DoForwardHelper(serverUrl, requestBuilder.build());
            NotifyForwardResponse notifyForwardResponse = forwardHelper.forward();
            Log.d(Tag, "NotifyForwardResponse: " + ((notifyForwardResponse == null) ? " null " : notifyForwardResponse.getResult()));
            // The forward result is only logged.
            if(notifyForwardResponse != null) {
                if(notifyForwardResponse.getResult() == NotifyForwardResponse.Result.OK) {
                    // do nothing
                }
            }

        }
        else if("deletePuzzle".equals(action)) {
            Bundle bundle = intent.getExtras();
            String puzzleId = bundle.getString("puzzleId");
            if(puzzleId == null) {
                return;
            }
            String serverUrl = Utility.getRootUrl() + getString(R.string.url_puzzle_delete);
            PuzzleDeleteRequest.Builder requestBuilder = PuzzleDeleteRequest.newBuilder();
            // The delete request's puzzle id field takes several ids, but only one is added here,
            // together with the current user id.
            requestBuilder.addPuzzleId(puzzleId);
            requestBuilder.setUserId(LoginSession.getInstance().getUserId());
            PuzzleDeleteHelper deleteHelper = new PuzzleDeleteHelper(serverUrl, requestBuilder.build());
            PuzzleDeleteResponse puzzleDeleteResponse = deleteHelper.delete();
            Log.d(Tag, "PuzzleDeleteResponse: " + ((puzzleDeleteResponse == null) ? " null " : puzzleDeleteResponse.getResult()));
            // Both outcomes leave the local puzzle table untouched. The result appears only in the
            // log above.
            if(puzzleDeleteResponse != null && puzzleDeleteResponse.getResult() == PuzzleDeleteResponse.Result.OK) {

            }
            else {

            }
        }
        else if("clearDeletedPuzzle".equals(action)) {
            clearFunhuntPuzzle();
        }
        else if("kAsyncDeleteMessage".equals(action)) {
            asyncDeleteMessage(intent);
        }
    }
    
    /**
     * Refreshes recent puzzles of one POI. It skips the work if this POI was refreshed within the
     * update interval, collects the ids of recent cached puzzles, starts a batch loader for them
     * and then records the refresh time.
     */
    private static void updatePoiPuzzleInfo(Intent intent) {
        Bundle bundle = intent.getExtras();
        String poiId = bundle.getString("poiId");
        if(poiId == null) {
            return;
        }

        long updateTime = getPoiPuzzleUpdateTime(poiId);
        long nowTime = DateHelper.currentDateTimeLong();
        // A stored time of 0 means never refreshed. For example, with an interval of 600000 ms and
        // a last refresh 240000 ms ago, the method returns here.
        if(updateTime != 0 && nowTime - updateTime < Constants.POI_PUZZLE_UPDATE_INTERVAL_MS) {
            Log.d(Tag, "updatePoiPuzzleInfo, already updated, skip it. interval is " + (nowTime - updateTime));
            return;
        }
        PuzzleListTable puzzleListTable = null;
        Cursor puzzleCursor = null;
        ArrayList<String> puzzleIdList = new ArrayList<String>();
        try {
            puzzleListTable = new PuzzleListTable();
            // createTime bounds the query to puzzles created within the auto-update lifecycle
            // window before now.
            long createTime = nowTime - Constants.POI_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS;
            Log.d(Tag, "updatePoiPuzzleInfo, start to update puzzles which are created in " + Constants.POI_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS + " ms");
            puzzleCursor = puzzleListTable.findPoiPuzzleByDirection(poiId, createTime, true);
            // Returning on an empty result skips setPoiPuzzleUpdateTime, so the next call queries
            // again instead of waiting out the interval. The finally block still runs.
            if(puzzleCursor == null || puzzleCursor.getCount() == 0) {
                return;
            }
            Log.d(Tag, "updatePoiPuzzleInfo, start to update puzzle info, count is " + puzzleCursor.getCount());
            while(puzzleCursor.moveToNext()) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryFromCursor(puzzleCursor);
                if(puzzleEntry != null) {
                    // Rows the table cannot turn into an entry are skipped. The others contribute
                    // their puzzle id.
                    puzzleIdList.add(puzzleEntry.puzzle.getPuzzleId());
                }
            }
            
            AsyncPuzzleBatchLoader batchLoader = new AsyncPuzzleBatchLoader(puzzleIdList);
            batchLoader.execute();

            // The refresh time is recorded after the loader is started, not when it finishes.
            setPoiPuzzleUpdateTime(poiId);
        }
        finally {
            // The static close is called only when the table instance was created. The cursor is
            // closed separately after it.
            if(puzzleListTable != null) {
                PuzzleListTable.close();
            }
            if(puzzleCursor != null) {
                puzzleCursor.close();
            }
        }
    }
    
    /**
     * Uses the same throttle and batch refresh as the POI version, keyed by the funhunt fake POI
     * id, so it shares the POI preference file and interval. It also collects liveshow ids from
     * liveshow puzzles.
     */
    private static void updateFunhuntPuzzleInfo() {
        long updateTime = getPoiPuzzleUpdateTime(AsyncFunhuntPuzzleLoader.kFunhuntPuzzleFakePoiId);
        long nowTime = DateHelper.currentDateTimeLong();
        if(updateTime != 0 && nowTime - updateTime < Constants.POI_PUZZLE_UPDATE_INTERVAL_MS) {
            Log.d(Tag, "updateFunhuntPuzzleInfo, already updated, skip it. interval is " + (nowTime - updateTime));
            return;
        }
        PuzzleListTable puzzleListTable = null;
        Cursor puzzleCursor = null;
        ArrayList<String> puzzleIdList = new ArrayList<String>();
        ArrayList<String> liveshowIdList = new ArrayList<String>();
        try {
            puzzleListTable = new PuzzleListTable();
            // The window here is three times the funhunt lifecycle, although the log line prints
            // the single lifecycle value.
            long createTime = nowTime - (3L * Constants.FUNHUNT_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS);
            Log.d(Tag, "updateFunhuntPuzzleInfo, start to update puzzles which are created in " + Constants.FUNHUNT_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS + " ms");
            puzzleCursor = puzzleListTable.findFunhuntPuzzleByDirection(createTime, true);
            if(puzzleCursor == null || puzzleCursor.getCount() == 0) {
                return;
            }
            Log.d(Tag, "updateFunhuntPuzzleInfo, start to update puzzle info, count is " + puzzleCursor.getCount());
            
            while(puzzleCursor.moveToNext()) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryFromCursor(puzzleCursor);
                if(puzzleEntry == null) {
                    continue;
                }
                // Entries demoted to "delete" are left out of both refresh lists.
                if("delete".equals(puzzleEntry.puzzle.getDemotedStatus())) {
                    continue;
                }
                puzzleIdList.add(puzzleEntry.puzzle.getPuzzleId());
                // A liveshow puzzle adds its liveshow id as well. When it has no liveshow profile,
                // the continue also skips the size check for that row.
                if(puzzleEntry.puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                    LiveShowProfile liveshow = puzzleEntry.puzzle.getLiveShow();
                    if(liveshow == null) {
                        continue;
                    }
                    liveshowIdList.add(liveshow.getLiveShowId());
                }
                // The loop stops once more than 60 liveshow ids are collected, at 61. Puzzle ids
                // are capped only by that same break.
                if(liveshowIdList.size() > 60) {
                    break;
                }
            }

            // Each batch loader starts only when its list is non-empty.
            if(puzzleIdList.size() > 0) {
                Log.d(Tag, "updateFunhuntPuzzleInfo, start to update puzzle info, count is " + puzzleIdList.size());
                AsyncPuzzleBatchLoader batchLoader = new AsyncPuzzleBatchLoader(puzzleIdList);
                batchLoader.execute();
            }
            if(liveshowIdList.size() > 0) {
                Log.d(Tag, "updateFunhuntPuzzleInfo, start to update liveshow info, count is " + liveshowIdList.size());
                AsyncLiveshowBatchLoader batchLoader = new AsyncLiveshowBatchLoader(liveshowIdList);
                batchLoader.execute();
            }
            
            // The timestamp is set even when every row was skipped and both lists are empty, so
            // the method is not run again until the interval passes.
            setPoiPuzzleUpdateTime(AsyncFunhuntPuzzleLoader.kFunhuntPuzzleFakePoiId);
        }
        finally {
            if(puzzleListTable != null) {
                PuzzleListTable.close();
            }
            if(puzzleCursor != null) {
                puzzleCursor.close();
            }
        }
    }
    
    /**
     * Deletes peer-to-peer messages at or below a sequence number in two steps. A full cursor pass
     * collects the ids first, and only then are the rows deleted, so the cursor has been read to
     * the end before any of its rows is removed.
     */
    private static void clearPrivateChatMsg(Intent intent) {
        Bundle bundle = intent.getExtras();
        long startMsgIndex = bundle.getLong("kPrivateChatStartMsgIndex", 0);
        ArrayList<String> deleteList = new ArrayList<String>();
        MessageTable messageTable = new MessageTable();
        Cursor cursor = null;
        try {
            cursor = messageTable.getMessageByMessageType(Message.Type.COMMON_P2P, true);
            while(cursor.moveToNext()) {
                Message message = MessageTable.getMessageFromCursor(cursor);
                // For example, with startMsgIndex 120, messages numbered 120 and below are deleted
                // and 121 is kept. With the default 0, only numbers 0 and below are removed.
                if(message.getSequenceNumber() <= startMsgIndex) {
                    deleteList.add(message.getGlobalMessageId());
                }
            }
            Log.d(Tag, "Background::clearPrivateChatMsg, there are " + deleteList.size() + " message to be deleted");
            for(String messageId : deleteList) {
                MessageTable.delMessageByMessageId(messageId);
            }
            
            // The private conversation loader's time mark is updated after the deletions.
            PrivateConversationLoader.setLastLoaderTime();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            MessageTable.close();
        }
    }
    
    /**
     * Deletes star list entries older than eight days. The comparison is strict, so an entry
     * exactly eight days old is kept, one nine days old is removed and one seven days old stays.
     */
    private static void clearStarList(Intent intent) {
        Bundle bundle = intent.getExtras();

        StarListTable starListTable = new StarListTable();
        Cursor cursor = null;
        try {
            long nowTime = DateHelper.currentDateTimeLong();
            cursor = starListTable.getAllStar();
            // A null cursor returns early, and the finally block still closes the table.
            if(cursor == null) {
                return;
            }
            while(cursor.moveToNext()) {
                StarEntry starEntry = StarListTable.getStarEntryFromCursor(cursor);
                if(nowTime - starEntry.updateTime > Constants.DAY_IN_MILLISECONDS * 8L) {
                    StarListTable.delBySeqId(starEntry.seqid);
                }
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            starListTable.close();
        }
        
    }
    
    /**
     * Rewrites every cached puzzle of the target user as a funhunt entry with itemType 6 by adding
     * it back to the table. It skips an empty id and the logged-in user's own id.
     */
    private static void asyncUpdatePuzzleTableByUser(Intent intent) {
        Bundle bundle = intent.getExtras();
        String targetUserId = bundle.getString("targetUserId");
        if(targetUserId == null || targetUserId.equals("")) {
            return;
        }
        if(targetUserId.equals(LoginSession.getInstance().getUserId())) {
            return;
        }
        PuzzleListTable puzzleTable = new PuzzleListTable();
        Cursor cursor = null;
        try {
            // A createTime of 0 lets the query take the user's puzzles regardless of age.
            cursor = puzzleTable.findUserPuzzleByDirection(targetUserId, 0L, true);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryFromCursor(cursor);
                // The cursor is advanced before the null check, so the continue for a null entry
                // still moves on and the loop cannot spin on one row.
                cursor.moveToNext();
                if(puzzleEntry == null) {
                    continue;
                }
                puzzleEntry.is_funhunt = true;
                puzzleEntry.itemType = 6;
                puzzleTable.addPuzzle(puzzleEntry);
            }
        }
        catch(Exception e) {
            // Any exception ends the rewrite with only a stack trace. Entries already written
            // before it stay written.
            e.printStackTrace();
            
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            PuzzleListTable.close();
        }
    }
    
    /**
     * Removes puzzles flagged deleted, and their liveshows, from the local tables, at most once
     * per PUZZLE_CLEAR_INTERVAL_MS. It scans the same three-lifecycle funhunt window as
     * updateFunhuntPuzzleInfo.
     */
    private static void clearFunhuntPuzzle() { // clear puzzles which are deleted
        long clearTime = CalvaVoApplication.getContext()
                .getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE).getLong("PUZZLE_CLEAR_ID", 0L);
        long nowTime = DateHelper.currentDateTimeLong();
        if(clearTime != 0 && nowTime - clearTime < Constants.PUZZLE_CLEAR_INTERVAL_MS) {
            Log.d(Tag, "clearDeleteFunhuntPuzzle, already clear, skip it. interval is " + (nowTime - clearTime));
            return;
        }
        PuzzleListTable puzzleListTable = null;
        Cursor puzzleCursor = null;
        ArrayList<String> puzzleIdList = new ArrayList<String>();
        ArrayList<String> liveshowIdList = new ArrayList<String>();
        try {
            puzzleListTable = new PuzzleListTable();
            long createTime = nowTime - (3L * Constants.FUNHUNT_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS);
            Log.d(Tag, "clearDeleteFunhuntPuzzle, start to update puzzles which are created in " + Constants.FUNHUNT_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS + " ms");
            puzzleCursor = puzzleListTable.findFunhuntPuzzleByDirection(createTime, true);
            if(puzzleCursor == null || puzzleCursor.getCount() == 0) {
                // An empty window returns before the clear time is stored, so the next call scans
                // again.
                return;
            }
            Log.d(Tag, "clearDeleteFunhuntPuzzle, start to update puzzle info, count is " + puzzleCursor.getCount());
            
            while(puzzleCursor.moveToNext()) {
                PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryFromCursor(puzzleCursor);
                if(puzzleEntry == null) {
                    continue;
                }
                // A puzzle counts as removed when its demoted status is "delete" or its deleted
                // flag is set.
                if("delete".equals(puzzleEntry.puzzle.getDemotedStatus()) || puzzleEntry.puzzle.getIsDeleted()) {
                    puzzleIdList.add(puzzleEntry.puzzle.getPuzzleId());
                    if(puzzleEntry.puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                        LiveShowProfile liveshow = puzzleEntry.puzzle.getLiveShow();
                        if(liveshow == null) {
                            // This continue skips only the liveshow id. The puzzle id has already
                            // been added.
                            continue;
                        }
                        liveshowIdList.add(liveshow.getLiveShowId());
                    }
                }
            }

            if(puzzleIdList.size() > 0) {
                Log.d(Tag, "clearDeleteFunhuntPuzzle, start to delete puzzle, count is " + puzzleIdList.size());
                // Puzzle deletions go through the static table method while the scan cursor is
                // still open. It is closed in the finally block.
                for(String puzzleId : puzzleIdList) {
                	PuzzleListTable.delPuzzleEntryByPuzzleId(puzzleId);
                }
            }
            if(liveshowIdList.size() > 0) {
                Log.d(Tag, "clearDeleteFunhuntPuzzle, start to delete liveshow, count is " + liveshowIdList.size());
                for(String liveshowId : liveshowIdList) {
                    LiveshowTable.delLiveshowById(liveshowId);
                }
            }
            
            // The clear time is stored only after both delete passes have run, and a fresh time is
            // taken for it instead of reusing nowTime.
            long clearedTime = DateHelper.currentDateTimeLong();
            SharedPreferences.Editor editor = CalvaVoApplication.getContext()
                    .getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE).edit();
            editor.putLong("PUZZLE_CLEAR_ID", clearedTime);
            editor.commit();
        }
        finally {
            if(puzzleListTable != null) {
                PuzzleListTable.close();
            }
            if(puzzleCursor != null) {
                puzzleCursor.close();
            }
        }
    }    
    
    /**
     * The key is "poi_puzzle_update_" followed by the id. A missing key returns 0, which callers
     * read as never updated.
     */
    private static long getPoiPuzzleUpdateTime(String poiId) {
        return CalvaVoApplication.getContext().getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE)
                .getLong("poi_puzzle_update_" + poiId, 0L);
    }
    
    /**
     * The time is stamped when this runs. commit writes synchronously on this worker thread, and
     * its boolean result is not checked.
     */
    private static void setPoiPuzzleUpdateTime(String poiId) {
        long nowTime = DateHelper.currentDateTimeLong();
        SharedPreferences.Editor editor = CalvaVoApplication.getContext()
                .getSharedPreferences("poi_puzzle_update_preferences", Context.MODE_PRIVATE).edit();
        editor.putLong("poi_puzzle_update_" + poiId, nowTime);
        editor.commit();
    }
    
    /**
     * Deletes messages found after targetId for the logged-in user whose snap flag equals isSnap.
     * The matching ids are collected while the cursor is open, and the rows are deleted only after
     * the cursor and table are closed.
     */
    private static void asyncDeleteMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        String targetId = bundle.getString("kDeleteMessageTargetId");
        boolean isSnap = bundle.getBoolean("kDeleteMessageIsSnap", false);
        if(targetId == null) {
            return;
        }     
        MessageTable msgTable = new MessageTable();
        Cursor cursor = null;
        String userId = LoginSession.getInstance().getUserId();
        // The third argument of findAfterById is fixed at 0 here.
        Long upPageSaveIndex = 0L;
        Log.d(Tag, "asyncDeleteMessage: targetId=" + targetId + ", isSnap=" + isSnap);
        ArrayList<String> deleteList= new ArrayList<String>();
        try {
            cursor = msgTable.findAfterById(userId, targetId, upPageSaveIndex);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                Message message = MessageTable.getMessageFromCursor(cursor);
                // The cursor moves before the null check, so skipping a null message still
                // advances the loop.
                cursor.moveToNext();
                if(message == null) {
                    continue;
                }
                // Equality means isSnap true deletes only snap messages and false deletes only
                // non-snap ones.
                if(isSnap == message.getIsSnap()) {
                    deleteList.add(message.getGlobalMessageId());
                    Log.d(Tag, "asyncDeleteMessage: messageId=" + message.getGlobalMessageId());
                }
            }       
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            MessageTable.close();
        }
        // Each id is deleted with its own static call, after the finally block has closed the
        // cursor and table.
        for(String messageId : deleteList) {
            MessageTable.delMessageByMessageId(messageId);
        }
        Log.d(Tag, "asyncDeleteMessage: finish delete " + deleteList.size() + " message");
    }    
}
