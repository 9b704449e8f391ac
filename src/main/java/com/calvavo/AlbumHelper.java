package com.calvavo;

import android.content.ContentResolver;
import android.content.Context;

import java.util.HashMap;

/**
 * The photo album as PhotoSelectActivity last read it: thumbnail paths by image id and the image
 * buckets by bucket id. One instance is shared.
 */
public final class AlbumHelper {
	public static AlbumHelper instance = null;

	public Context context = null;
	public ContentResolver cr = null;
	public HashMap<String, String> thumbnailList = new HashMap<String, String>();
	public HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	public boolean hasBuildImagesBucketList = false;
}
