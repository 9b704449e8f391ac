package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of the conversation list. A full row is built only for TO_GROUP messages.
 */
public class SystemChatAdapter extends ArrayAdapter<ConversationEntry> {	
	private final LayoutInflater mInflater;
	
	private int avatarWidth;
	private int avatarHeight;
	
	public SystemChatAdapter(Context context) {
		super(context, R.layout.conversationlist_item);
		
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		avatarWidth = (int)context.getResources().getDimension(R.dimen.avatar_side);
		avatarHeight = (int)context.getResources().getDimension(R.dimen.avatar_side);
	}

	private final class ViewHolder {
		ImageView avatar;
		ImageView unresolve_hint;
		TextView conversation_tag;
		TextView snippet;
		TextView updateDate;
		TextView unreadMessageCount;
	}
	
	private static final String Tag = SystemChatAdapter.class.getName();
	
	/**
	 * Static, so it is shared by every instance and kept for the life of the process. It is
	 * synchronized because image-loader callbacks touch it. Nothing here removes entries, so each
	 * URI fades in at most once.
	 */
	static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		
		if(convertView == null) {
			view = mInflater.inflate(R.layout.conversationlist_item_system, parent, false);
			holder = new ViewHolder();
			
			holder.avatar = (ImageView)view.findViewById(R.id.from_user_avatar);
			holder.unresolve_hint = (ImageView)view.findViewById(R.id.unresolved_hint);
			holder.conversation_tag = (TextView)view.findViewById(R.id.conversation_tag);
			holder.snippet = (TextView)view.findViewById(R.id.conversation_snippet);
			holder.updateDate = (TextView)view.findViewById(R.id.message_time_stamp);
			holder.unreadMessageCount = (TextView)view.findViewById(R.id.unreadNumber);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		
		view.findViewById(R.id.recvLayout);
		final ConversationEntry conv = this.getItem(position);
		Message msg = conv.message;
				
		holder.conversation_tag.setText(conv.displayName);
		holder.updateDate.setText(Utility.formatUpdateDate(msg.getCreateTime(), DateHelper.currentDateTime(), false));
		
		if(msg.getType() == Message.Type.TO_GROUP) {
			holder.snippet.setText(conv.snippet);
			String imageUrl = conv.avatarUrl;
			
			// Zero hides the badge. It must be hidden explicitly because a recycled view keeps its
			// previous visibility.
			if(conv.unreadMessageCount > 0)
			{
				holder.unreadMessageCount.setText(""+conv.unreadMessageCount);
				holder.unreadMessageCount.setVisibility(View.VISIBLE);
			}
			else
				holder.unreadMessageCount.setVisibility(View.GONE);
				
			Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), imageUrl, holder.avatar, avatarWidth, avatarWidth, new DisplayListener(holder.avatar), new FixedImageViewAware(holder.avatar));
		} else {
			view = null;
		}		
		
		return view;
	}
	
	/**
	 * Reports the avatar size instead of the view's measured size. Decoding then gets a fixed
	 * target even before the ImageView has been laid out.
	 */
	private final class FixedImageViewAware extends ImageViewAware {	
		public FixedImageViewAware(ImageView imageView) {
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
	
	private final class DisplayListener extends SimpleImageLoadingListener {

		private ImageView avatar = null;
		
		public DisplayListener(ImageView avatar) {
			this.avatar = avatar;			
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Log.i(Tag, "Image loading start.");
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
			// A null bitmap is logged and gets no fade.
			if(loadedImage == null) {
				Log.i(Tag, "Image Loading failed.");
				return;
			}
			
			ImageView imageView = (ImageView) view;		
			// The first display of a URI fades in over 500 ms, and later displays appear without
			// animation.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			
			if(firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}

	}
}
