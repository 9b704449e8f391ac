/*
 * Turns StarEntry rows into item_star_user_list views for the star list. Each view shows the
 * nickname, the like, follower and viewer counts, a rank taken from the row position, an avatar
 * and a follow button. A ViewHolder stored in the view's tag saves repeated child lookups when
 * views are reused. Avatars load through Universal Image Loader into a NonViewAware target, and
 * DisplayListener sets the bitmap only while the ImageView's tag still holds that URL. The follow
 * button reads FollowUserTable when a row is bound and again when it is clicked. Confirming a
 * follow writes a local record, calls Background.followUser and bumps the shown follower count.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class StarUserAdapter extends ArrayAdapter<StarEntry> {

    private static final String Tag = StarUserAdapter.class.getName();
    private final LayoutInflater mInflater;
    
	/**
	 * Both values come from the same dimension resource, so the decode target is square.
	 */
	private int avatarWidth;
	private int avatarHeight;
    
    /**
     * Holds the child views that are looked up once per inflated row and reused after that.
     */
    private final class ViewHolder{

        ImageView avatar;
        TextView tvNickName;
        TextView tvStarRank;
        TextView tvFollowedNumber;
        TextView tvLoveNumber;
        TextView tvViewerNumber;
        TextView tvUserAction;
        LinearLayout llUserInfo;
    }

    public StarUserAdapter(Context context) {
        super(context, R.layout.item_star_user_list);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		avatarWidth = (int) context.getResources().getDimension(R.dimen.comm_user_avatar_item_size);
		avatarHeight = (int) context.getResources().getDimension(R.dimen.comm_user_avatar_item_size);
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        final ViewHolder holder;
        final StarEntry entry = getItem(position);
        if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_star_user_list, parent, false);
			
			holder = new ViewHolder();
			
    		holder.avatar = (ImageView) convertView.findViewById(R.id.ivStarUserIcon);
    		holder.tvNickName = (TextView)convertView.findViewById(R.id.tvStarUserName);
    		holder.tvStarRank = (TextView)convertView.findViewById(R.id.tvStarRank);
    		holder.tvFollowedNumber = (TextView)convertView.findViewById(R.id.tvFollowNumber);
    		holder.tvLoveNumber = (TextView)convertView.findViewById(R.id.tvLoveNumber);
    		holder.tvViewerNumber = (TextView)convertView.findViewById(R.id.tvViewerNumber);
    		holder.tvUserAction = (TextView)convertView.findViewById(R.id.tvUserAction);
    		holder.llUserInfo = (LinearLayout)convertView.findViewById(R.id.llStarUserInfo);    		
			
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }
                
        if(entry.starInfo == null){
        	return null;
        }       
		
		holder.tvNickName.setText(entry.starInfo.getNickname());
		// Fields that are absent show as 0. The long counts are cast to int before being shown.
		int cnt = entry.starInfo.hasLikedNumber() ? (int) entry.starInfo.getLikedNumber() : 0;
		holder.tvLoveNumber.setText(String.valueOf(cnt));
		
		cnt = entry.starInfo.hasFollowedUserNumber() ? (int) entry.starInfo.getFollowedUserNumber() : 0;
		holder.tvFollowedNumber.setText(String.valueOf(cnt));
		
		cnt = entry.starInfo.hasLiveShowViewerNumber() ? (int)entry.starInfo.getLiveShowViewerNumber() : 0;
		holder.tvViewerNumber.setText(String.valueOf(cnt));
		
		// The rank is the 1-based list position, not a stored field. After the loader sorts by
		// star rank with the highest first, row 0 shows "1".
		holder.tvStarRank.setText((position + 1) + "");
		
		//用户关注信息
		FollowUserEntry followUserEntry = FollowUserTable.getFollowUserByUserId(entry.userId);
				
		String userIconPath = Utility.getUserAvatarUrl(entry.userId);
		// The URL is stored as the tag before the load starts, so DisplayListener can spot a
		// reused view that now wants another image. The clear stops the old row's avatar showing
		// in the meantime.
		holder.avatar.setTag(userIconPath);
		holder.avatar.setImageDrawable(null);
		// NonViewAware stops the loader setting the view itself; only DisplayListener writes the
		// bitmap.
		ImageLoader.getInstance().displayImage(userIconPath, new NonViewAware(new ImageSize(avatarWidth, avatarHeight), ViewScaleType.FIT_INSIDE), CalvaVoApplication.getImageLoaderOptions(), new DisplayListener(holder.avatar));
		
		// Both states set text, background and colour, so a reused view never keeps the other
		// state's look.
		if(followUserEntry != null && followUserEntry.isFollowed){
			holder.tvUserAction.setText(getContext().getString(R.string.fragment_follow_user_follow_text));
			holder.tvUserAction.setBackground(getContext().getResources().getDrawable(R.drawable.selector_followed_user_followed));
			holder.tvUserAction.setTextColor(getContext().getResources().getColor(R.color.white));
		}else{
			holder.tvUserAction.setText(getContext().getString(R.string.fragment_follow_user_unfollow_text));
			holder.tvUserAction.setBackground(getContext().getResources().getDrawable(R.drawable.selector_followed_user_unfollow));
			holder.tvUserAction.setTextColor(getContext().getResources().getColor(R.color.white));
		}
		
		holder.tvUserAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The follow state is read again at click time because it may have changed since
				// the row was bound. The counts come from the local follow record when one exists,
				// otherwise from the Star protobuf. An already-followed user gets no dialog.
				FollowUserEntry fe = FollowUserTable.getFollowUserByUserId(entry.userId);
				int curFollowedNumber = 0;
				int curFollowNumber = 0;
				if(fe == null){
					curFollowedNumber = (int)entry.starInfo.getFollowedUserNumber();
					curFollowNumber = (int)entry.starInfo.getFollowUserNumber();
				}else{
					curFollowedNumber = (int)fe.userInfo.getFollowedUserCount();
					curFollowNumber = (int)fe.userInfo.getFollowUserCount();
					
				}
				
		        if(fe == null || !fe.isFollowed){
		        	
			        final int followedCount = curFollowedNumber;
			        final int followCount = curFollowNumber;
			        // The dialog title joins the follow prompt string with the star's nickname.
			        new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.fragment_follow_user_alert_follow_text) + entry.starInfo.getNickname()).setView(null).setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
			          public final void onClick(DialogInterface dialog, int which) {
			            // The button switches to the followed look as soon as the user confirms.
			            holder.tvUserAction.setBackground(getContext().getResources().getDrawable(R.drawable.selector_followed_user_followed));
			            holder.tvUserAction.setTextColor(getContext().getResources().getColor(R.color.white));
			            holder.tvUserAction.setText(getContext().getString(R.string.fragment_follow_user_added_text));
			            FollowUserTable followUserTable = new FollowUserTable();
			            // The local follow record stores the counts captured before the click.
			            followUserTable.initAddFollowUser(entry.userId, entry.starInfo.getNickname(), followedCount, followCount, 0);
			            followUserTable.close();
			            Background.followUser(getContext(), entry.userId);
			            // The count shown goes up by one locally, so 41 followers shows as 42.
			            // asyncUpdateUserInfo then asks for fresh user data.
			            holder.tvFollowedNumber.setText((followedCount + 1) + "");
			            Background.asyncUpdateUserInfo(getContext(), entry.userId);
			          }
			        }).setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
			          public final void onClick(DialogInterface dialog, int which) {
			            dialog.dismiss();
			          }
			        }).show();
		        }
			}
		});
		
        return convertView;
    }	
	
    public final class DisplayListener extends SimpleImageLoadingListener{
        
		private ImageView avatar;

		public DisplayListener(ImageView i){
        	avatar = i;
        }
        
        @Override
    	public void onLoadingStarted(String imageUri, View view) {
    	}
    	
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}		
    	
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The check treats null safely: a null URI matches only a null tag. A load that
			// finishes for a row the view has since left is ignored.
			if (imageUri == null ? avatar.getTag() == null : imageUri.equals(avatar.getTag())) {
				avatar.setImageBitmap(loadedImage);
			}
		}

    }  
}
