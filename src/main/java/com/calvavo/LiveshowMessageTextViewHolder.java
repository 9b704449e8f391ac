/*
 * Binds one chat message row in a live show comment list, inflating or reusing a livecommentitem
 * view and optionally fading it out. getView obtains the holder, then update fills the avatar
 * through the base class and the text as sender name followed by message text. When the adapter
 * enables fading, the row's alpha animates from a value derived from the message's shown time down
 * to 0.4. When that animation ends, the message is removed from the adapter by its global id.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.calvavo.model.Message;

//for liveshow message chatting
public final class LiveshowMessageTextViewHolder extends LiveshowMessageViewHolder {
    private static final String Tag = LiveshowMessageViewHolder.class.getName();
    public TextView comment_text; // comment text
    
    private LiveshowMessageTextViewHolder(View view) {
        super(view);
        comment_text = (TextView) view.findViewById(R.id.comment_text);
    }

    public static View getView(LiveshowMessageAdapter adapter, int position, View view,
            ViewGroup parent) {
        LiveshowMessageTextViewHolder holder = null;
        // A fresh view gets a new holder stored as its tag; a recycled view reuses the holder
        // found in its tag.
        if(view == null)
        {
            view = adapter.mInflater.inflate(R.layout.livecommentitem, parent, false);
            holder = new LiveshowMessageTextViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (LiveshowMessageTextViewHolder)view.getTag();
        }
        
        final MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter,entry,position);
        if(adapter.isFadeOutMessage())
        {
            // This value is used both as the animation length in milliseconds and, divided by
            // 20000, as the starting alpha.
            long showTime = adapter.getShowTime(entry.message.getGlobalMessageId());
            
            if(showTime >= 20000L)
            {
                adapter.updateShowTime(entry.message.getGlobalMessageId());
            }
            // Example: showTime 10000 starts at alpha 0.5 and decelerates to 0.4 over 10 seconds;
            // showTime 20000 starts at 1.0 over 20 seconds.
            float from = (float)showTime/20000.0f;
            
            AlphaAnimation animAlpha = new AlphaAnimation(from, 0.4f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animAlpha);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(showTime);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {                    
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs when the fade completes, so a faded row leaves the list showTime
                    // milliseconds after it was bound.
                    adapter.removeMessageById(entry.message.getGlobalMessageId(),true);
                } 
            });
            // Keeps the final 0.4 alpha after the animation instead of snapping back to full
            // opacity.
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }
        return view;
    }
  
    @Override
    protected void update(LiveshowMessageAdapter adapter, MessageEntry entry, int position) {
        super.update(adapter, entry, position);        

        Message message = entry.message;
        comment_text.setVisibility(View.VISIBLE); 
        String name = entry.message.getMemberNickname();
        // The member nickname is used unless it is null or empty, in which case the user nickname
        // is tried; only a null user nickname falls back to the incognito string, so an empty one
        // is shown as is, giving text like "Ann hello".
        if(name==null || name.equals(""))
        {
            name = entry.message.getUserNickname();
        }
        if(name==null)
        {
            name = adapter.getContext().getString(R.string.incognito);
        }
        final CharSequence messageSequence = name+" "+message.getText();
        comment_text.setText(messageSequence);
    } 
}
