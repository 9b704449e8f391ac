package com.calvavo;

import android.content.Intent;
import android.os.AsyncTask;

import com.calvavo.model.Message;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a "new puzzle from a followed user" message: stores the puzzle (its files first), adds
 * it to the followed-users feed unless it is a live show, raises the author's new-puzzle badge and
 * shows the notification.
 */
public class AsyncNewFollowPuzzleLoader extends AsyncTask<Void, Void, Boolean> {
    private static final String Tag = AsyncNewFollowPuzzleLoader.class.getName();
    private Message message;
    private String authorUserId;
    private String puzzleId;
    private boolean isInFollowingList;

    public AsyncNewFollowPuzzleLoader(Message message, String authorUserId, String puzzleId, boolean isInFollowingList) {
        this.message = message;
        this.authorUserId = authorUserId;
        this.puzzleId = puzzleId;
        this.isInFollowingList = isInFollowingList;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Puzzle puzzle = message.getNewFollowPuzzleMessage().getPuzzle();
            List<Puzzle> puzzles = new ArrayList<Puzzle>();
            puzzles.add(puzzle);
            if (isInFollowingList) {
                PuzzleDownloader.storePuzzles(puzzles, "", true, 6, 200000);
            } else {
                PuzzleDownloader.storePuzzles(puzzles, "", false, new PuzzleEntry().itemType, 200000);
            }

            // newPuzzleCount counts everything new, newStoryCount the stories among it.
            FollowUserEntry entry = FollowUserTable.getFollowUserByUserId(authorUserId);
            if (entry != null) {
                FollowUserTable.updateNewPuzzleCnt(authorUserId, (int) entry.newPuzzleCount + 1,
                        (int) entry.newStoryCount + (isInFollowingList ? 1 : 0), true);
            }
            Logger.v(Tag, "new follow puzzle stored, puzzleId=" + puzzleId + ", author=" + authorUserId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            return;
        }
        if (isInFollowingList && CalvaVoApplication.isCurActivityFunhuntList()) {
            Intent intent = new Intent("com.calvavo.funhunt_puzzle");
            intent.putExtra("messageUpdate", new String[] { "doUpdate" });
            CalvaVoApplication.getContext().sendBroadcast(intent);
        }
        if (!CurrentEnvData.isShowMeViewInFront() && SystemSetting.getInstance().getMsgSettingFunhunt()) {
            NotificationMgr.getInstance().showNotification(message, null);
        }
    }
}
