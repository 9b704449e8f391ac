/*
 * Turns reward conversation entries into list rows. getView inflates or reuses a row, caches its
 * child views in a ViewHolder tag, and fills the name, date, snippet, unread count and avatar from
 * the entry. Avatars load through Utility.loadImageByPath, with a FixedImageViewAware fixing the
 * target size from a dimension resource. DisplayListener fades an avatar in only the first time
 * its URI finishes loading, which is tracked in the static displayedImages list shared by every
 * adapter instance.
 */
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

public class LiveshowRewardAdapter extends ArrayAdapter<ConversationEntry> {
    private final LayoutInflater mInflater;

    private int avatarWidth;
    private int avatarHeight;

    /**
     * Static, so a URI that has faded in once is not faded in again, even in a new adapter. The
     * synchronizedList wrapper makes each single add or contains call synchronized.
     */
    static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private static final String Tag = LiveshowRewardAdapter.class.getName();

    public LiveshowRewardAdapter(Context context) {
        super(context, R.layout.conversationlist_item);
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Dimensions come back as float pixels and are truncated to int.
        avatarWidth = (int) context.getResources().getDimension(R.dimen.conversationlist_item_hearticon_width);
        avatarHeight = (int) context.getResources().getDimension(R.dimen.conversationlist_item_hearticon_width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v = null;
        // Row recycling: a new row has its views looked up once and stored as the tag, and a
        // recycled row reads them back.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.conversationlist_item_reward, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            holder.unresolve_hint = (ImageView) v.findViewById(R.id.iv_unresolve_hint);
            holder.conversation_tag = (TextView) v.findViewById(R.id.tv_conversation_tag);
            holder.snippet = (TextView) v.findViewById(R.id.tv_snippet);
            holder.updateDate = (TextView) v.findViewById(R.id.tv_update_date);
            holder.unreadMessageCount = (TextView) v.findViewById(R.id.tv_unread_msg_count);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();

        }

        v.findViewById(R.id.layout_item_content);

        ConversationEntry entry = getItem(position);
        Message message = entry.message;
        holder.conversation_tag.setText(entry.displayName);
        // The date text compares the message creation time with the current time.
        holder.updateDate.setText(Utility.formatUpdateDate(message.getCreateTime(), DateHelper.currentDateTime(), false));

        if (message.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD){
            holder.snippet.setText(entry.snippet);

            String displayImageUrl = entry.avatarUrl;
            // With unread messages the count badge is shown; with none, both the badge and the
            // unresolve hint are hidden.
            if (entry.unreadMessageCount > 0) {
                holder.unreadMessageCount.setText(""+entry.unreadMessageCount);
                holder.unreadMessageCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadMessageCount.setVisibility(View.GONE);
                holder.unresolve_hint.setVisibility(View.GONE);
            }

            // A new listener and aware are made on each bind, so a recycled row's avatar is tied
            // to the current entry's URL.
            DisplayListener displayListener = new DisplayListener(holder.avatar);
            ImageViewAware imageViewAware = new FixedImageViewAware(holder.avatar);

            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), displayImageUrl,
                    holder.avatar,
                    this.avatarWidth,
                    this.avatarWidth,
                    displayListener,
                    imageViewAware);

        }else {
            return null;
        }

        return v;
    }

    /**
     * Caches the child views of one row, so they are looked up once per inflated row.
     */
    private final class ViewHolder {
        ImageView avatar;
        TextView snippet;
        TextView conversation_tag;
        TextView updateDate;
        TextView unreadMessageCount;
        ImageView unresolve_hint;
    }



    /**
     * Reports avatarWidth and avatarHeight to the image loader in place of the view's measured
     * size.
     */
    private final class FixedImageViewAware extends ImageViewAware {

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getWidth() {
            return avatarWidth;
        }
        @Override
        public int getHeight() {
            return avatarHeight;
        }
    }

    private final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }
        public final void onLoadingStarted(String imageUri, View view) {
        };
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        };
        public final void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
            if(loadedImage == null) {
                Log.e(Tag, "onLoadingComplete loadedImage==null,  uri=" + imageUri + ", view=" + view);
                return;
            }
            final ImageView imageView = (ImageView) view;
            // For example, a URI that finishes loading for the first time fades in over 500 ms;
            // when the same URI completes again later, the bitmap appears without animation.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
