/*
 * No-op implementation of PuzzleAdapter's hotspot selector and listener and of
 * PuzzleContextDialog's click listener, for places that need these callbacks but should react to
 * nothing. Every click handler has an empty body; poiName returns an empty string and
 * isSupportAvatar returns true.
 */
package com.calvavo;

import android.view.View;

import com.calvavo.model.Puzzle;

import java.util.ArrayList;

public final class DummyListener4Puzzle
    implements PuzzleAdapter.HotspotSelector, PuzzleAdapter.Listener,
    PuzzleContextDialog.ClickListener {
    public final void clickOnLike(String puzzleId) {}

    public final void clickOnReportSpam(String puzzleId, int category) {}

    public final void clickOnRemove(String puzzleId) {}

    public final void clickOnComment(Puzzle puzzle) {}

    public final void clickOnShare(Puzzle puzzle) {}

    public final void clickOnSNSShare(Puzzle puzzle) {}

    public final void onImageClick(ArrayList<String> images, int index) {}

    public final void onVideoClick(String videoPath) {}

    public final String poiName() {
      return "";
    }

    /**
     * Reports avatar support even though onAvatarClick ignores the click.
     */
    public final boolean isSupportAvatar() {
      return true;
    }

    public final void onAvatarClick(View v, PuzzleEntry entry) {}

    public final void clickOnAdminPlaceTop(Puzzle puzzle) {}

    public final void clickOnAdminUnPlaceTop(Puzzle puzzle) {}

    public final void clickOnAdminDelete(Puzzle puzzle) {}

    public final void clickOnAuthorDelete(Puzzle puzzle) {}
  }
