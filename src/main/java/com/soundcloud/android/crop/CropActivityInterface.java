package com.soundcloud.android.crop;

/**
 *
 * Interface for querying activity states
 *
 *
 */

public interface CropActivityInterface {
    /**
     * Lets callers check whether the crop activity is currently saving.
     */
    boolean isSaving();
}
