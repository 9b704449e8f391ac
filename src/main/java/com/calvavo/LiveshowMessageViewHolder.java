/*
 * Base row holder for live show messages that loads the sender's avatar and forwards avatar taps
 * to the adapter's click listener. Avatar loading goes through Utility.loadImageByPath with a
 * FixedImageViewAware, which reports avatarSize as both width and height, and with a
 * DisplayListener that fades a bitmap in only the first time its URI is shown. The static
 * displayedImages list is shared by every holder, so that fade happens once per URI for as long as
 * the class stays loaded, not once per row.
 */
package com.calvavo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LiveshowMessageViewHolder {
    private final static String Tag = LiveshowMessageViewHolder.class.getName();
    public ImageView avatar;
    /**
     * Static, so the first holder fetches it from Utility.getDownloadPuzzleUrl and every later
     * holder shares it.
     */
    private static String downloadPuzzleUrl = null;
    /**
     * Set to 32 by the first holder and then passed as the requested width and height for every
     * avatar load.
     */
    private static int avatarSize = 0;
    
    /**
     * URIs that have already faded in; entries are only added, never removed, so it grows with
     * each distinct avatar URI.
     */
    static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    public LiveshowMessageViewHolder(View view)
    {
        avatar   = (ImageView) view.findViewById(R.id.avatar);
        if(downloadPuzzleUrl == null)
        {
            downloadPuzzleUrl = Utility.getDownloadPuzzleUrl();
        }
        
        if(avatarSize == 0)
        {
            avatarSize = 32;
        }
                
        StringBuilder sb = new StringBuilder();
        sb.append("avatarSize: ").append(avatarSize);
    }

    protected void update(final LiveshowMessageAdapter adapter, final MessageEntry entry, int position) {
        Message message = entry.message;
        // The listener set on each update replaces the previous one, so a recycled row reports the
        // message it currently shows.
        final String messageId = message.getGlobalMessageId();

        // load avatar image
        final String userId = message.getUserId();
        String avatarPicurl = Utility.getUserAvatarUrl(userId);
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),avatarPicurl, avatar, avatarSize, avatarSize,new DisplayListener(avatar),new FixedImageViewAware(avatar));
        
        // add onclick listener
        avatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {           
                adapter.clickListener.onAvatarClick(v,messageId);
            }                   
        });
    }
    
    private final class FixedImageViewAware extends ImageViewAware
    {
        public FixedImageViewAware(ImageView imageview) {
            super(imageview);
        }
        
        /**
         * Fixed dimensions make the loader size the image to avatarSize regardless of the
         * ImageView's own measured size.
         */
        public int getHeight()
        {
            return avatarSize;
        }
        
        public int getWidth()
        {
            return avatarSize;
        }
    }
    
    private final class DisplayListener extends SimpleImageLoadingListener
    {
        private ImageView avatar = null;
        public DisplayListener(ImageView avatar)
        {
            this.avatar = avatar;
        }
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view untouched and records nothing.
            if(loadedImage == null)
            {
               return;
            }
            ImageView imageView = (ImageView) view;
            // A URI seen before is shown at once, without the 500 ms fade.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
