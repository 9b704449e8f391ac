/*
 * Builds the rows of a list of followed users from FollowedUserEntry items. A row is either a
 * footer (extraType 2) that shows how many user rows there are, or a user row that shows the
 * nickname, four counters, an avatar loaded in the background, and a follow label based on the
 * local FollowUserTable. followActionMap holds follow or unfollow actions the user has taken but
 * the server counts don't yet show, and getView applies them to the follower counter.
 * followedUserMap is filled by FollowedUserListAdjust as entries are added, so that
 * getUserByUserId can look users up. Taps and long presses on a user row go to the ClickListener
 * given to the constructor.
 */
package com.calvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class FollowedUserAdapter extends ArrayAdapter<FollowedUserEntry> {
    private static final String Tag = FollowedUserAdapter.class.getName();
    private final LayoutInflater mInflater;
    /**
     * The footer entry now in the adapter, kept so addNoMoreContentEntry can remove it before
     * appending a new one.
     */
    private FollowedUserEntry noMoreContentEntry = null;
    private ClickListener listener;
    /**
     * Package-private so FollowedUserListAdjust can add each entry it inserts; getUserByUserId
     * reads it.
     */
    HashMap<String, FollowedUserEntry> followedUserMap = new HashMap<String, FollowedUserEntry>();
    /**
     * Maps a userId to true for a local follow or false for a local unfollow; getView adds or
     * subtracts one from that user's follower count.
     */
    private HashMap<String, Boolean> followActionMap = new HashMap<String, Boolean>();
    private int avatarWidth;
    private int avatarHeight;

    public FollowedUserAdapter(Context context, ClickListener listener) {
        super(context, R.layout.follow_user_item_layout);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same avatar_op_size dimension is used for both sides, so avatars are decoded to fit
        // inside a square.
        this.avatarHeight = (int)context.getResources().getDimension(R.dimen.avatar_op_size);
        this.avatarWidth = (int)context.getResources().getDimension(R.dimen.avatar_op_size);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        final FollowedUserEntry entry = getItem(position);
        // extraType 2 marks the "no more content" footer entry
        if (entry.extraType == 2) {
            rowView = mInflater.inflate(R.layout.no_more_content, parent, false);
            TextView noMoreText = (TextView) rowView.findViewById(R.id.no_more_content);
            if (this.getCount() > 1) {
                // getCount() includes the footer itself, so count - 1 is the number of user rows:
                // with four users plus the footer, 4 appears between the two strings.
                noMoreText.setText(getContext().getString(R.string.no_more_content)+(this.getCount() - 1)+getContext().getString(R.string.pictures));
            } else {
                noMoreText.setText(getContext().getString(R.string.no_more_content)+(this.getCount() - 1)+getContext().getString(R.string.pictures));
            }

        } else {
            rowView = mInflater.inflate(R.layout.follow_user_item_layout, parent, false);
            // A fresh holder is filled for each inflated row and stored as the row's tag.
            ViewHolder holder = new ViewHolder();
            holder.avatar = (ImageView) rowView.findViewById(R.id.avatar_thumbnail);
            holder.tvNickName = (TextView) rowView.findViewById(R.id.user_nick_name);
            holder.tvFollowNumber = (TextView) rowView.findViewById(R.id.user_follow_number);
            holder.tvFollowedNumber = (TextView) rowView.findViewById(R.id.user_followed_number);
            holder.tvLoveNumber = (TextView) rowView.findViewById(R.id.user_love_number);
            holder.tvViewerNumber = (TextView) rowView.findViewById(R.id.user_viewer_number);
            holder.tvUserAction = (TextView) rowView.findViewById(R.id.user_action);
            holder.llFollowUserInfo = (LinearLayout) rowView.findViewById(R.id.ll_follow_user_info);
            rowView.setTag(holder);
            if (entry.userInfo == null) {
                rowView = null;
                return rowView;
            }
            holder.tvNickName.setText(entry.userInfo.getNickname());

            // Counters that are missing from the protobuf message show as 0, and the long values
            // are narrowed to int.
            int followNumber=0, followedNumber=0, lovedNumber=0, viewerNumber=0;
            if (entry.userInfo.hasFollowUserCount()) {
                followNumber = (int)entry.userInfo.getFollowUserCount();
            }
            holder.tvFollowNumber.setText(String.valueOf(followNumber));
            if (entry.userInfo.hasFollowedUserCount()) {
                followedNumber = (int)entry.userInfo.getFollowedUserCount();
            }
            // A local action changes only the displayed value: a server count of 10 becomes 11
            // after a follow, or 9 after an unfollow.
            if (followActionMap.containsKey(entry.userId)) {
                if (followActionMap.get(entry.userId)) {
                    followedNumber++;
                } else {
                    followedNumber--;
                }
            }

            holder.tvFollowedNumber.setText(String.valueOf(followedNumber));
            if (entry.userInfo.hasLikedNumber()) {
                lovedNumber = (int)entry.userInfo.getLikedNumber();
            }
            holder.tvLoveNumber.setText(String.valueOf(lovedNumber));
            if (entry.userInfo.hasLiveShowViewerNumber()) {
                viewerNumber = (int)entry.userInfo.getLiveShowViewerNumber();
            }
            holder.tvViewerNumber.setText(String.valueOf(viewerNumber));
            // Follow state comes from the local table, not from the response; a missing record
            // counts as not followed, and only the label text differs between the two states.
            FollowUserEntry followUserEntry = FollowUserTable.getFollowUserByUserId(entry.userId);
            String avatarUrl = Utility.getUserAvatarUrl(entry.userId);
            // NonViewAware gives the loader a target size without binding it to the ImageView;
            // DisplayListener puts the bitmap in place once decoding finishes.
            ImageLoader.getInstance().displayImage(avatarUrl,
                    new NonViewAware(new ImageSize(avatarWidth,avatarHeight), ViewScaleType.FIT_INSIDE),
                    CalvaVoApplication.getImageLoaderOptions(), new DisplayListener(holder.avatar));
            boolean followed = false;
            if (followUserEntry != null && followUserEntry.isFollowed == true) {
                followed = true;
                holder.tvUserAction.setText(getContext().getString(R.string.followed));
                holder.tvUserAction.setBackground(getContext().getResources().getDrawable(R.drawable.black_rect_blue_frame));
                holder.tvUserAction.setTextColor(getContext().getResources().getColor(R.color.followed_time_color));
            } else {
                followed = false;
                holder.tvUserAction.setText(getContext().getString(R.string.follow_action));
                holder.tvUserAction.setBackground(getContext().getResources().getDrawable(R.drawable.black_rect_blue_frame));
                holder.tvUserAction.setTextColor(getContext().getResources().getColor(R.color.followed_time_color));
            }
            holder.tvUserAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Copied into a final local so the anonymous listener can capture it; the listener
            // sees the state as it was when the row was built.
            final boolean followed_flag = followed;
            holder.llFollowUserInfo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(followed_flag, entry);
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });
            holder.llFollowUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(entry);
                }
            });
        }
        return rowView;
    }

    public FollowedUserEntry getUserByUserId(String userId) {
        // Returns null for ids that FollowedUserListAdjust has not added.
        return followedUserMap.get(userId);
    }

    private final class ViewHolder {
        ImageView avatar;
        TextView tvNickName;
        TextView tvFollowNumber;
        TextView tvFollowedNumber;
        TextView tvLoveNumber;
        TextView tvViewerNumber;
        TextView tvUserAction;
        LinearLayout llFollowUserInfo;
    }

    /**
     * Keeps the row's ImageView because the NonViewAware target has no view. Only a finished load
     * changes the image; a load that starts or fails leaves it as it is.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar;

        public DisplayListener(ImageView view) {
            avatar = view;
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
     * Toggles the pending action: the first call records it, a second call with the opposite value
     * removes the entry (follow then unfollow cancels out), and repeating the same value leaves
     * the entry unchanged.
     */
    public void addFollowAction2Map(String userId, boolean follow) {
        if (followActionMap.containsKey(userId)) {
            Boolean followFlag = followActionMap.get(userId);
            if (follow != followFlag) {
                followActionMap.remove(userId);
            }
        } else {
            if (follow) {
                followActionMap.put(userId, true);
            }  else {
                followActionMap.put(userId, false);
            }
        }
    }

    /**
     * Removes any earlier footer and appends a new one, so the footer stays after rows that were
     * appended since the last call.
     */
    public void addNoMoreContentEntry() {
        if(this.getCount()>0){
            if (noMoreContentEntry != null) {
                this.remove(noMoreContentEntry);
            }
        }
        FollowedUserEntry entry = new FollowedUserEntry();
        entry.extraType = 2;
        noMoreContentEntry = entry;
        this.add(noMoreContentEntry);
    }

    interface ClickListener {
        /**
         * followed is the follow state captured when the row was bound.
         */
        void onLongClick(boolean followed,FollowedUserEntry entry);
        void onClick(FollowedUserEntry entry);
    }

}
