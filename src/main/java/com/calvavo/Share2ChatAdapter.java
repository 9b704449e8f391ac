/*
 * Shows share targets, each a person or a group, as rows of name plus avatar. getView reuses
 * recycled rows through a ViewHolder stored in the view tag, picks a user or group avatar URL from
 * the entry's share2ChatType, and loads it at fixed avatar dimensions. All adapter instances share
 * the static displayedImages list, so a given URI fades in only the first time it finishes
 * loading.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * this adapter is used for share2chat dialog
 *
 */
public class Share2ChatAdapter extends ArrayAdapter<Share2ChatEntry> {
	private static final String Tag = Share2ChatAdapter.class.getName();

    private final LayoutInflater mInflater;
    private int avatarWidth;
    private int avatarHeight;

    public Share2ChatAdapter(Context context) {
        super(context, R.layout.list_item_contact_book);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        avatarWidth = (int) context.getResources().getDimension(R.dimen.avatar_width);
        avatarHeight = (int) context.getResources().getDimension(R.dimen.avatar_width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Share2ChatEntry entry = getItem(position);
        View v;
        ViewHolder holder;
        // A new row is inflated and its views looked up only when there is no recycled view.
        // Recycled rows reuse the holder stored by setTag, which avoids calling findViewById on
        // every bind.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.list_item_contact_book, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView)v.findViewById(R.id.iv_avatar);
            holder.userName = (TextView)v.findViewById(R.id.tv_user_name);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.userName.setText(entry.targetName);
        // COMMON_P2P entries get a user avatar. Every other type, such as TO_GROUP, gets a group
        // avatar for the same targetId.
        String avatarUrl = (entry.share2ChatType == Message.Type.COMMON_P2P) ?  Utility.getUserAvatarUrl(entry.targetId) : Utility.getGroupAvatarUrl(entry.targetId);
        DisplayImageOptions options = CalvaVoApplication.getImageLoaderOptions();
        Utility.loadImageByPath(options, avatarUrl, holder.avatar, avatarWidth, avatarWidth, new DisplayListener(holder.avatar),new FixedImageViewAware(holder.avatar));
        
        return v;
    }

    /**
     * Reports the fixed avatar size to the image loader instead of the view's measured size.
     * Decoding is therefore sized the same way even before the row has been laid out.
     */
    private final class FixedImageViewAware extends ImageViewAware{    	
    	FixedImageViewAware(ImageView imageView) {
			super(imageView);			
		}

		@Override
		public int getHeight() {
			return avatarHeight;			
		}
		
		@Override
		public int getWidth() {
			return avatarWidth;					
		}    	
    }
    
    private final class ViewHolder {
        ImageView avatar;
        TextView userName;
    }
    
    /**
     * Only a successful load is acted on; the start and failure callbacks are empty.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {
    	private ImageView avatar = null;
    	public DisplayListener(ImageView v){
    		super();
    		avatar = v;
    	}
        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }
        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view without any fade animation.
            if (loadedImage == null) { 
                return;
            }            
            ImageView imageView = (ImageView) view;
            // The first completed load of a URI fades in over 500 ms and is recorded. Later loads
            // of the same URI, for example after scrolling back, appear without animation. The
            // list is never cleared here, and contains scans it linearly.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
            
        }
    }
    /**
     * Static, so every adapter instance shares it. The synchronized wrapper guards the individual
     * add and contains calls.
     */
    static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    
}
