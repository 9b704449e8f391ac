/*
 * Renders FriendEntry items, choosing a layout by entry type: type 3 gives a new-friend request
 * row with a count badge, type 4 a group label, and any other type a friend row with name, phone,
 * description and avatar. Each call inflates a new view rather than reusing convertView. Avatars
 * are fetched by ImageLoader into a NonViewAware target of the avatar size, and DisplayListener
 * copies the decoded bitmap into the row's ImageView once loading completes.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FriendAdapter extends ArrayAdapter<FriendEntry> {
	private static final String Tag = FriendAdapter.class.getName();
	private final LayoutInflater mInflater;
    /**
     * Avatar target size in pixels, read from a dimension resource and truncated to int; the
     * loader decodes images to fit inside it.
     */
    private int avatarWidth  = 0;
    private int avatarHeight = 0;


    public FriendAdapter(Context context) {
        super(context, R.layout.friend_list_item);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarWidth  = (int)context.getResources().getDimension(R.dimen.user_avatar_width);
        this.avatarHeight = (int)context.getResources().getDimension(R.dimen.user_avatar_width);
    }

	public View getView(int position, View convertView, ViewGroup parent) {
        View view  = null;
		FriendEntry friendEntry = getItem(position);

		// Type 3: new friend request entry, type 4: end label.
		if (3 == friendEntry.type) {
            view = mInflater.inflate(R.layout.friend_new_yuanfenquan, parent, false);
            ImageView avatar = null;
            TextView newFriendTips = null;
            TextView newFriendRequestNum = null;

            FriendEntry friend = getItem(position);
            int requestNum = Utility.getNewFriendRequestNum();

            newFriendTips = (TextView)view.findViewById(R.id.newfriend_tips);
            avatar = (ImageView)view.findViewById(R.id.avatar);
            Drawable avator = getContext().getResources().getDrawable(R.drawable.new_friend_avatar);
            avatar.setImageDrawable(avator);
            newFriendRequestNum = (TextView)view.findViewById(R.id.newfriend_number);
            // The badge is made visible only for a positive count; at zero it keeps the visibility
            // set by the layout.
            if (requestNum > 0) {
                newFriendRequestNum.setText(String.valueOf(requestNum));
                newFriendRequestNum.setVisibility(View.VISIBLE);
            }
        } else if (4 == friendEntry.type) {
            view = mInflater.inflate(R.layout.group_label, parent, false);
        } else {
            ViewHolder viewHolder = null;
            view = mInflater.inflate(R.layout.friend_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView)view.findViewById(R.id.avatar);
            viewHolder.userName = (TextView)view.findViewById(R.id.friend);
            viewHolder.phoneNumber = (TextView)view.findViewById(R.id.extra);
            viewHolder.userDescription = (TextView)view.findViewById(R.id.user_description);
            view.setTag(viewHolder);

            // An entry without a friend keeps the row empty.
            if (null != friendEntry.friend) {
                viewHolder.userName.setText(Utility.getUserName(friendEntry));
                // Region code and number are joined by a dash, so region 1 with number 5550100
                // shows "1-5550100".
                viewHolder.phoneNumber.setText(friendEntry.friend.getPhoneNumber().getRegionCode() + "-"
                        + friendEntry.friend.getPhoneNumber().getPhoneNumber());
                viewHolder.userDescription.setText(
                        view.getResources().getString(R.string.user_description) + ":"
                                + friendEntry.friend.getDescription());

                // With a NonViewAware target the loader never touches the ImageView itself, so the
                // listener is what puts the bitmap on the avatar; a failed load leaves the avatar
                // unchanged.
                String imageUrl = Utility.getUserAvatarUrl(friendEntry.friend.getUserId());

                ImageLoader.getInstance().displayImage(
                        imageUrl,
                        new NonViewAware(
                                new ImageSize(avatarWidth, avatarHeight),
                                ViewScaleType.FIT_INSIDE),
                        CalvaVoApplication.getImageLoaderOptions(),
                        new DisplayListener(viewHolder.avatar));
            }
        }

		return view;
	}

    /**
     * Holds one row's avatar view and sets it only on completion; start and failure callbacks do
     * nothing.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar = null;

        public DisplayListener(ImageView view) {
            this.avatar = view;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            avatar.setImageBitmap(loadedImage);
        }
    }

    /**
     * Keeps the row's child views found at inflation and is stored as the row view's tag.
     */
    private final class ViewHolder {
        ImageView avatar;
        TextView phoneNumber;
        TextView userDescription;
        TextView userName;
    }
}
