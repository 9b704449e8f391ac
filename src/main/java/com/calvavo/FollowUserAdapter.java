/*
 * Supplies a ListView with followed users, one FollowUserEntry per row, plus an optional footer
 * entry whose extraType is NO_MORE_DATA. getView inflates a fresh row on every call, fills the
 * nickname and counts from the entry's userInfo, and starts an avatar download. That download's
 * DisplayListener sets the bitmap on the row's ImageView when it arrives. Taps and long presses on
 * the info area go to the ClickListener given at construction. addNoMoreContentEntry keeps a
 * single footer, placed last when it is called.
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
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class FollowUserAdapter extends ArrayAdapter<FollowUserEntry> {
	private static final String Tag = FollowUserAdapter.class.getName();
	private final LayoutInflater mInflater;
	private ClickListener l;
	private int avatarWidth;
	private int avatarHeight;
	/**
	 * Package-visible lookup read by getUserByUserId; this class never adds to it.
	 */
	HashMap<String, FollowUserEntry> followUserMap = new HashMap<String, FollowUserEntry>();
	/**
	 * The current footer entry, kept so addNoMoreContentEntry can remove it before adding a new
	 * one.
	 */
	private FollowUserEntry noMoreContentEntry = null;

	public FollowUserAdapter(Context context, ClickListener listener) {
		super(context, R.layout.follow_user_entry);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both sides use the same avatar_image_size dimension; getDimension returns pixels as a
		// float, and the cast truncates it.
		avatarWidth = (int) context.getResources().getDimension(
				R.dimen.avatar_image_size);
		avatarHeight = (int) context.getResources().getDimension(
				R.dimen.avatar_image_size);
		l = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FollowUserEntry entry = getItem(position);
		View ret = null;
		if (entry.extraType != FollowUserEntry.NO_MORE_DATA) {
			ret = mInflater.inflate(R.layout.follow_user_entry, parent, false);
			ViewHolder vh = new ViewHolder();
			vh.avatar = (ImageView) ret
					.findViewById(R.id.imageViewFollowUserAvatar);
			vh.tvNickName = (TextView) ret
					.findViewById(R.id.textViewFollowUserNickname);
			vh.tvFollowNumber = (TextView) ret
					.findViewById(R.id.textViewFollowUserFollowNumber);
			vh.tvFollowedNumber = (TextView) ret
					.findViewById(R.id.textViewFollowUserFollowedNumber);
			vh.tvLoveNumber = (TextView) ret
					.findViewById(R.id.textViewFollowUserLoveNumber);
			vh.tvViewerNumber = (TextView) ret
					.findViewById(R.id.textViewFollowUserViewerNumber);
			vh.tvUserAction = (TextView) ret
					.findViewById(R.id.textViewFollowUserAction);
			vh.tvNewPuzzleCount = (TextView) ret
					.findViewById(R.id.textViewFollowUserNewPuzzleCount);
			vh.llFollowUserInfo = (LinearLayout) ret
					.findViewById(R.id.linearLayoutFollowUserInfo);
			ret.setTag(vh);
			if (entry.userInfo != null) {
				vh.tvNickName.setText(entry.userInfo.getNickname());
				int followCount = 0;
				int followedCount = 0;
				int loveCount = 0;
				int viewerCount = 0;
				// Counts missing from userInfo show as 0; present counts are cast from long to int
				// before display.
				if (entry.userInfo.hasFollowUserCount()) {
					followCount = (int) entry.userInfo.getFollowUserCount();
				}
				vh.tvFollowNumber.setText(String.valueOf(followCount));
				if (entry.userInfo.hasFollowedUserCount()) {
					followedCount = (int) entry.userInfo.getFollowedUserCount();
				}
				vh.tvFollowedNumber.setText(String.valueOf(followedCount));
				if (entry.userInfo.hasLikedNumber()) {
					loveCount = (int) entry.userInfo.getLikedNumber();
				}
				vh.tvLoveNumber.setText(String.valueOf(loveCount));
				if (entry.userInfo.hasLiveShowViewerNumber()) {
					viewerCount = (int) entry.userInfo.getLiveShowViewerNumber();
				}
				vh.tvViewerNumber.setText(String.valueOf(viewerCount));
				// The new-puzzle badge appears only for a positive count, so 3 shows "3". A count
				// of 0 hides it with GONE, so it takes no space.
				if (entry.newPuzzleCount > 0) {
					vh.tvNewPuzzleCount.setText(entry.newPuzzleCount + "");
					vh.tvNewPuzzleCount.setVisibility(View.VISIBLE);
				} else {
					vh.tvNewPuzzleCount.setVisibility(View.GONE);
				}

				String uri = Utility.getUserAvatarUrl(entry.userId);
				DisplayListener displayListener = new DisplayListener(vh.avatar);
				ImageSize targetSize = new ImageSize(avatarWidth, avatarHeight);
				// NonViewAware with the fixed avatar size lets the loader decode to that size
				// without binding to the ImageView; the bitmap reaches the view only through
				// DisplayListener.onLoadingComplete.
				ImageAware fixedImageAware = new NonViewAware(targetSize,
						ViewScaleType.FIT_INSIDE);
				ImageLoader.getInstance().displayImage(
						uri,
						fixedImageAware,
						CalvaVoApplication.getImageLoaderOptions(),
						displayListener);
				// Followed users get the already-following label on grey and others get the
				// follow-back label on blue; both use the same text colour.
				if (entry.isFollowed) {
					vh.tvUserAction.setText(getContext().getString(R.string.follow_already_btn_text));
					vh.tvUserAction.setBackground(getContext().getResources().getDrawable(
							R.drawable.label_rounded_corner_grey));
					vh.tvUserAction.setTextColor(getContext().getResources().getColor(
							R.color.style_content_background));
				} else {
					vh.tvUserAction.setText(getContext().getString(R.string.followed_reciprocate_for));
					vh.tvUserAction.setBackground(getContext().getResources().getDrawable(
							R.drawable.label_rounded_corner_blue));
					vh.tvUserAction.setTextColor(getContext().getResources().getColor(
							R.color.style_content_background));
				}
				vh.tvUserAction.setVisibility(View.GONE);
				vh.tvUserAction.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View v) {
				
					}
				});
				vh.llFollowUserInfo
						.setOnLongClickListener(new View.OnLongClickListener() {
							// Returning true consumes the long press, so the click listener below
							// does not also fire for it.
							public final boolean onLongClick(View v) {
								l.onLongClick(entry.isFollowed, entry);
								return true;
							}
						});
				vh.llFollowUserInfo
						.setOnClickListener(new View.OnClickListener() {
							public final void onClick(View v) {
								l.onClick(entry);
							}
						});
			} else {
				ret = null;
			}
		} else {
			// getCount includes this footer, so getCount() - 1 is the number of user rows. With 4
			// users plus the footer, the label shows 4 between the two string parts.
			ret = mInflater.inflate(R.layout.follow_user_no_more_content_entry, parent, false);
			TextView tv = (TextView) ret.findViewById(R.id.textViewNoMoreContentLabel);
			if (getCount() > 1) {
				tv.setText(getContext().getString(R.string.no_more_content_part1) + (getCount() - 1) + getContext().getString(R.string.no_more_content_part2));
			} else {
				tv.setText(getContext().getString(R.string.no_more_content_part1) + (getCount() - 1) + getContext().getString(R.string.no_more_content_part2));
			}
		}
		return ret;
	}

	/**
	 * Only a completed load changes the row; on start or failure the ImageView keeps what it
	 * already showed.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar;

		public DisplayListener(ImageView img) {
			this.avatar = img;
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public final void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			avatar.setImageBitmap(loadedImage);
		}
	}

	/**
	 * Attached to each row with setTag; holds the row's child views, found once during inflation.
	 */
	private final class ViewHolder {
		ImageView avatar;
		TextView tvNickName;
		TextView tvFollowNumber;
		TextView tvFollowedNumber;
		TextView tvLoveNumber;
		TextView tvViewerNumber;
		TextView tvUserAction;
		TextView tvNewPuzzleCount;
		LinearLayout llFollowUserInfo;
	}

	/**
	 * onLongClick also receives entry.isFollowed, so the caller can choose its actions without
	 * reading the entry.
	 */
	interface ClickListener {
		void onClick(FollowUserEntry entry);

		void onLongClick(boolean isFollow, FollowUserEntry entry);
	}

	/**
	 * Returns null when the id is not in followUserMap.
	 */
	public final FollowUserEntry getUserByUserId(String id) {
		return this.followUserMap.get(id);
	}

	/**
	 * Removes the earlier footer, if there is one, then appends a new one, so the list keeps one
	 * footer at its end. Example: A, B, footer; after adding C and calling this again, the list is
	 * A, B, C, footer.
	 */
	public final void addNoMoreContentEntry() {
		if (getCount() > 0 && noMoreContentEntry != null) {
			remove(noMoreContentEntry);
		}
		FollowUserEntry entry = new FollowUserEntry();
		entry.extraType = FollowUserEntry.NO_MORE_DATA;
		noMoreContentEntry = entry;
		add(noMoreContentEntry);
	}
}
