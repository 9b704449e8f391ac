/*
 * Groups image items under a bucket name with a count.
 */
package com.calvavo;

import java.util.List;

/**
 * Image buckets.
 */
public final class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
