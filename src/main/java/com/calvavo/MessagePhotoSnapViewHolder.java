/*
 * Builds and fills the chat list row for a photo snap message, with separate layouts for left- and
 * right-side rows. Both static getters either inflate a new row and attach a holder to it as its
 * tag, or reuse the holder already attached to a recycled row. They then call update with the
 * adapter's entry for that position. update shows a placeholder while the message is still
 * building. Otherwise it shows a read or unread hint, and only unread snaps respond to a long
 * press.
 */
package com.calvavo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessagePhotoSnapViewHolder extends MessageViewHolder {
    private static final String Tag = MessagePhotoSnapViewHolder.class.getName();

    //View
    public View photo_frame;
    public TextView read_hint;
    public View building;
    public TextView gift;

    private MessagePhotoSnapViewHolder(View view) {
        super(view);

        this.photo_frame = view.findViewById(R.id.photo_frame);
        this.read_hint =  (TextView) view.findViewById(R.id.read_hint);
        this.building =  view.findViewById(R.id.building);
        this.gift =  (TextView) view.findViewById(R.id.gift);
    }  
    
    /**
     * A recycled row must have been inflated by this class, since its tag is cast straight to this
     * holder type.
     */
    public static View getLeftView(final MessageAdapter adapter, int position, View reuseView, ViewGroup parent){
        View view = null;
        MessagePhotoSnapViewHolder holder = null;
        if(reuseView == null){
            view = adapter.mInflater.inflate(R.layout.view_chat_left_photo_snap, parent, false);
            holder = new MessagePhotoSnapViewHolder(view);
            view.setTag(holder);
        } else{
            view = reuseView;
            holder = (MessagePhotoSnapViewHolder) reuseView.getTag();
        }
        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);
        return view;
    }
    
    public static View getRightView(final MessageAdapter adapter, int position, View reuseView, ViewGroup parent){
        View view = null;
        MessagePhotoSnapViewHolder holder = null;
        if(reuseView == null){
            view = adapter.mInflater.inflate(R.layout.view_chat_right_photo_snap, parent, false);
            holder = new MessagePhotoSnapViewHolder(view);
            view.setTag(holder);
        } else{
            view = reuseView;
            holder = (MessagePhotoSnapViewHolder) reuseView.getTag();
        }
        MessageEntry entry = adapter.getMessageEntry(position);
        holder.update(adapter, entry, position);
        return view;
    }    
   
    
	@Override
    protected final void update(final MessageAdapter adapter, final MessageEntry entry, int position) {
    	super.update(adapter, entry, position);
    	final String messageId = entry.message.getGlobalMessageId();
    	// Both branches set every view's visibility because rows are recycled, so a row that last
    	// showed a building message must be switched back.
    	if(entry.state == MessageEntry.State.BUILDING){
    		this.photo_frame.setVisibility(View.GONE);
    		this.building.setVisibility(View.VISIBLE);
    	}else{
    	   final boolean readed = MessageAdapter.isMessageReaded(messageId);
    	   // Selected state follows the read flag, so the hint and gift views can style read and
    	   // unread snaps differently.
    	   this.read_hint.setSelected(readed);
    	   this.gift.setSelected(readed);
    	   Context context = adapter.getContext();
    	   if(readed){
               // The read time is kept in the adapter's settings under the message id plus
               // "-read-date". An empty string means no time was stored, so the hint is shown
               // without a time prefix.
               final String readDateTimeStr = adapter.settings.getString(messageId + "-read-date", "");
               if(readDateTimeStr.equals("") == false){
                   final String prefix = Utility.formatUpdateDate(readDateTimeStr, DateHelper.currentDateTime(), false);
                   this.gift.setText(prefix + context.getString(R.string.message_photo_snap_ready_hint));
               }else{
                   this.gift.setText(context.getString(R.string.message_photo_snap_ready_hint));
               }
    		   // The listener is cleared so a recycled row does not keep a long-press handler from
    		   // an earlier unread message.
    		   this.photo_frame.setOnLongClickListener(null);    		   
    	   }else{
    		   this.gift.setText(context.getString(R.string.message_photo_snap_watch_hint));
    		   this.photo_frame.setOnLongClickListener(new View.OnLongClickListener(){
                    public boolean onLongClick(View v) {
                        // A long press, not a tap, opens an unread snap through the adapter's
                        // click listener, which receives the global message id.
                        adapter.clickListener.onPhotoSnapTouch(messageId);
                        return true;
                    }});
    		   
    	   }
    	   this.read_hint.setVisibility(View.VISIBLE);
    	   this.photo_frame.setVisibility(View.VISIBLE);
    	   this.gift.setVisibility(View.VISIBLE);
    	   this.building.setVisibility(View.GONE);
    	}
    }    
    
}
