/*
 * Serializable value holding one image's id, image and thumbnail paths, selection flag and added
 * date.
 */
package com.calvavo;

import java.io.Serializable;

/**
 * Image item.
 */
public final class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
    public int dateAdded;
}
