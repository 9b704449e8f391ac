/*
 * Shows a chat conversation as a list whose items are global message ids, while the full
 * MessageEntry objects live in messageMap and each row is built by looking up its entry and
 * dispatching on a view type to a view-holder class. addMessageEntries merges each batch into the
 * list. It tracks sequence bounds and can drop messages recorded as read. It keeps only the newest
 * message per live show, deleting older ones from the list and from MessageTable, and inserts,
 * updates or removes rows according to isMessageAlive. Read state is kept in shared preferences
 * through the static helpers. controlFlagListener must be assigned before a non-empty batch is
 * added, since it is queried for every message.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Message;
import com.calvavo.model.Message.MediaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends ArrayAdapter<String> {
	
	private static final String Tag = MessageAdapter.class.getName();

	// archive messages map. key is global message id, value is message entry
	private HashMap<String, MessageEntry> messageMap = new HashMap<String, MessageEntry>();
	
	// archive prior liveshow messages map, one liveshow only keep the latest status
	// key is liveshow id, value is latest message entry
	private HashMap<String, MessageEntry> liveshowMessageMap = new HashMap<String, MessageEntry>();
	/**
	 * Every id seen for the first time is appended here in arrival order, whether or not it is
	 * shown and regardless of prepend; this class only ever appends to it.
	 */
	private ArrayList<String> messageIndex = new ArrayList<String>();
	
	// shared preferences name holding the read state of messages
	public static final String kMessagePreferences = MessageAdapter.class.getName();
	
	final LayoutInflater mInflater;
	
	/**
	 * Opened in the constructor on the same preferences file that the static read-state helpers
	 * use.
	 */
	SharedPreferences settings;
	
	/**
	 * Stores two keys per message, "<id>-readed" as true and "<id>-read-date" as the current time;
	 * commit() writes synchronously, so isMessageReaded sees the flag as soon as this returns. The
	 * application context is used, so no adapter instance is needed.
	 */
	static public void markMessageReaded(String globalMessageId) {
		Context context = CalvaVoApplication.getContext();
		SharedPreferences settings = context.getSharedPreferences(kMessagePreferences, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(globalMessageId+"-readed", true);
		editor.putString(globalMessageId+"-read-date", DateHelper.currentDateTime());
		editor.commit();
	}
	/**
	 * Only the "-readed" key is consulted; ids never marked return false.
	 */
	static public boolean isMessageReaded(String globalMessageId) {
		Context context = CalvaVoApplication.getContext();
		SharedPreferences settings = context.getSharedPreferences(kMessagePreferences, Context.MODE_PRIVATE);
		return settings.getBoolean(globalMessageId+"-readed", false);
	}
	/*
	 * Here defined some values for message UI seq number
	 */
	Long minSequenceNumber = Long.MAX_VALUE;
	/**
	 * Min starts at Long.MAX_VALUE and max at Long.MIN_VALUE, so the first message that is not a
	 * tip sets both; such a first message with sequence 5 gives min = max = 5.
	 */
	Long maxSequenceNumber = Long.MIN_VALUE;

	/**
	 * getNewLiveshowCount ignores live-show messages with a sequence number at or below this
	 * value; at Long.MIN_VALUE every message passes.
	 */
	Long lastMaxSequenceNumber = Long.MIN_VALUE;


	/*****************************************************************
	 * public method
	 *****************************************************************/
	public final void addMessageEntries(List<MessageEntry> messages,
			boolean prepend) {
		// A null batch changes nothing; an empty one leaves notifications turned off and triggers
		// no refresh.
		if (messages == null) {
			return;
		}
		
		// Stops each insert/add/remove from notifying the list on its own, so a batch causes at
		// most one notifyDataSetChanged at the end. ArrayAdapter turns the flag back on inside
		// notifyDataSetChanged, so it stays off only after a batch that changed nothing.
		setNotifyOnChange(false);
		boolean needFullRefresh = false;

		for (MessageEntry messageEntry : messages) {
			Message message = messageEntry.message;
			String globalMsgId = message.getGlobalMessageId();
			
			// check max and min sequence number
			if (maxSequenceNumber < message.getSequenceNumber() && messageEntry.ownType != MessageEntry.OwnType.TIPS) {
				maxSequenceNumber = message.getSequenceNumber();
			}

			if (minSequenceNumber > message.getSequenceNumber() && messageEntry.ownType != MessageEntry.OwnType.TIPS) {
				minSequenceNumber = message.getSequenceNumber();
			}
			
			if (this.controlFlagListener.skipReadedMessage()) {
				// A skipped read message is not stored in messageMap or liveshowMessageMap, so a
				// later batch examines it again from scratch.
				if (isMessageReaded(message.getGlobalMessageId())) {
					continue;
				}
			}
			
			// Start - check for duplicated live show message, only the latest one be displayed
			if (message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING
					|| message.getMediaType() == MediaType.LIVE_SHOW_START
					|| message.getMediaType() == MediaType.LIVE_SHOW_FINISH) {
				// get live show id
				LiveShowProfile liveshow = null;
				Message msg = messageEntry.message;
				// Each live-show media type carries its profile in a different sub-message, so the
				// one matching the media type is read.
				if (msg.getMediaType() == MediaType.LIVE_SHOW_START) {
					liveshow = msg.getLiveShowStartMessage().getLiveShow();
				}
				if (msg.getMediaType() == MediaType.LIVE_SHOW_FINISH) {
					liveshow = msg.getLiveShowFinishMessage().getLiveShow();
				}
				if (msg.getMediaType() == MediaType.LIVE_SHOW_BOOKING) {
					liveshow = msg.getLiveShowBookingMessage().getLiveShow();
				}
				
				String liveshowId = liveshow.getLiveShowId();
				
				// check for duplicated liveshow message
				MessageEntry exists = liveshowMessageMap.get(liveshowId);
				boolean skip = false;
				// The first message seen for a live show becomes its current one and continues to
				// the normal add path below.
				if (exists == null) {
					liveshowMessageMap.put(liveshowId, messageEntry);
				}
				else {
					// Only a strictly later create time replaces the stored message. For example,
					// stored 10:00 and incoming 10:05 replaces it, removes the old row and deletes
					// it from MessageTable. An incoming 10:00 is skipped, including a repeat of
					// the same message, which therefore never reaches the in-place update below.
					if (DateHelper.parseDateToLong(messageEntry.message.getCreateTime())
							>
					DateHelper.parseDateToLong(exists.message.getCreateTime())) {
						liveshowMessageMap.put(liveshowId, messageEntry);
						// remove the prior message from adapter
						remove(exists.message.getGlobalMessageId());
						// The replaced entry is removed from the list and the table, but it stays
						// in messageMap.
						MessageTable.delMessageByMessageId(exists.message.getGlobalMessageId());
						
					}
					else {
						// skip this message
						skip = true;
					}
				}
				
				if (skip) {
					continue;
				}
			}
			// End - check for duplicated live show message
			
			
			MessageEntry existsEntry = messageMap.get(globalMsgId);
			// add new one
			if (existsEntry == null) {
				// The entry is stored even when it is not alive, so a later batch with the same id
				// takes the update path instead of the add path.
				needFullRefresh = true;
				messageMap.put(globalMsgId, messageEntry);

				messageIndex.add(globalMsgId);
				
				// Entries that are not alive are remembered but get no row.
				if (isMessageAlive(messageEntry)) {

					if (prepend) {
						// Each prepended message goes to position 0, so prepending a batch a, b, c
						// puts c, b, a at the top, reversing the batch order.
						insert(globalMsgId, 0);
					} else {
						add(globalMsgId);
					}
				}
			} else {
				if (isMessageAlive(messageEntry)) {
					// The entry is updated in place; its list item is the id, so the row keeps its
					// position. An entry that was not shown until now joins the list as a new one.
					existsEntry.copy(messageEntry);
					// getPosition returns -1 for an id not in the list, as for an entry stored
					// earlier while not alive.
					if (getPosition(globalMsgId) < 0) {
						if (prepend) {
							insert(globalMsgId, 0);
						} else {
							add(globalMsgId);
						}
					}
				}
				else {
					// A message that is no longer alive loses its row but keeps its entry;
					// removing an id that is not listed has no effect.
					remove(globalMsgId);
				}
				
				needFullRefresh = true;
			}
		}

		// Set whenever any message reached messageMap handling. A batch where every message was
		// skipped as read or as an older live-show status needs no refresh here.
		if (needFullRefresh) {
			notifyDataSetChanged();
		}
	}
	

	/**
	 * A message gets a row only if its state is not NONE, it maps to a view type, and it is not
	 * removed. A spam-marked message is shown only when it is local.
	 */
	private static boolean isMessageAlive(MessageEntry messageEntry) {
		if (messageEntry.state == MessageEntry.State.NONE) {
			return false;
		}

		Message message = messageEntry.message;

		// left or right is NORMAL type
		if (getViewTypeFromEntry(messageEntry) < 0) {
			return false;
		}

		if (message.getIsRemoved()) {
			return false;
		}

	    if (message.getMarkAsSpam()) {
			if (message.getIsLocal()) {
				return true;
			}
			return false;
	    }

		return true;
	}

	/**
	 * getView builds every row itself, so the layout id passed to the superclass is not used to
	 * render rows.
	 */
	public MessageAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		settings = context.getSharedPreferences(kMessagePreferences, Context.MODE_PRIVATE);
	}

	
	/**
	 * Returns null for unknown ids and also finds entries that currently have no row.
	 */
	public final MessageEntry getMessageEntryByMessageId(String messageId) {
		return messageMap.get(messageId);
	}

	/**
	 * The position is an index into the displayed list, not into messageIndex.
	 */
	public final MessageEntry getMessageEntry(int position) {
		String messageId = getItem(position);
		return messageMap.get(messageId);
	}


	/**
	 * ListView requires every view type to be below this count; getViewTypeFromEntry returns ids 0
	 * to 22, so 23 covers them all.
	 */
	@Override
	public int getViewTypeCount() {
		/*
		 * Left Text, Right Text Left jpg, Right jpg Left Snap jpg, Right Snap
		 * jpg Left mp3, Right mp3, Left Snap mp3, Right Snap mp3 Left mp4,
		 * Right mp4, Left Snap mp4, Right Snap mp4
		 */
		return 23;
	}

	@Override
	public int getItemViewType(int position) {
		MessageEntry messageEntry = getMessageEntry(position);

		return getViewTypeFromEntry(messageEntry);
	}

	// view type ids match the cases handled in getView(), -1 means not displayable
	private static int getViewTypeFromEntry(MessageEntry messageEntry) {
		// Group-member, tip and phone-request messages use tip type 16 and a phone response uses
		// left text type 1, whatever the side. These are checked before the sender side is worked
		// out.
		int viewType = -1;
		Message message = messageEntry.message;
		if (message.getType() == Message.Type.NEW_GROUP_MEMBER) {
			viewType = 16;
			return viewType;
		}
		else if (messageEntry.ownType == MessageEntry.OwnType.TIPS) {
			viewType = 16;
			return viewType;
		}
		else if (message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
			viewType = 16;
			return viewType;
		}
		else if (message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
			viewType = 1;
			return viewType;
		}

		// Each media branch matches if either the entry's own messageType or this derived type
		// fits, so when they differ the order of the branches decides. An entry marked IMAGE whose
		// derived type is TEXT gives 8 on the left, where IMAGE is tested first, but 0 on the
		// right, where TEXT is tested first.
		MediaType messageType = MessageTypeHelper.getMessageType(message);

		// A message is shown on the left only when it is neither local nor from the logged-in
		// user.
		boolean isLeftView = (!message.getIsLocal()) && (!isMessageSentByYou(message));

		if (isLeftView) {
			// Live-show messages get 19 on the left and 20 on the right before any media check.
			if (message.getMediaType() == MediaType.LIVE_SHOW_BOOKING
					|| message.getMediaType() == MediaType.LIVE_SHOW_START
					|| message.getMediaType() == MediaType.LIVE_SHOW_FINISH) {
				viewType = 19;
				return viewType;
			}
			
			if (messageEntry.messageType == MediaType.IMAGE || messageType == MediaType.IMAGE) {
				viewType = 8;
				return viewType;
			} else if (messageEntry.messageType == MediaType.TEXT || messageType == MediaType.TEXT) {
				// The text and voice branches do not return here but reach the final return with
				// the same value.
				viewType = 1;
			} else if ( messageEntry.messageType == MediaType.TEXT_SNAP || messageType == MediaType.TEXT_SNAP) {
				viewType = 3;
			} else if (messageEntry.messageType == MediaType.VOICE || messageType == MediaType.VOICE) {
				viewType = 5;
			} else if (messageEntry.messageType == MediaType.VOICE_SNAP || messageType == MediaType.VOICE_SNAP) {
				viewType = 6;
			} else if (messageEntry.messageType == MediaType.IMAGE_SNAP || messageType == MediaType.IMAGE_SNAP) {
				viewType = 10;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.VIDEO_SNAP) ||
					(messageType == MediaType.VIDEO_SNAP)) {
				viewType = 14;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.VIDEO) || (messageType == MediaType.VIDEO)) {
				viewType = 12;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.SHARE_POI) || (messageType == MediaType.SHARE_POI)) {
				viewType = 17;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.SHARE_PUZZLE) || (messageType == MediaType.SHARE_PUZZLE)) {
				viewType = 21;
				return viewType;
			}
		} else { // RIGHT view

			if (message.getMediaType() == MediaType.LIVE_SHOW_BOOKING
					|| message.getMediaType() == MediaType.LIVE_SHOW_START
					|| message.getMediaType() == MediaType.LIVE_SHOW_FINISH) {
				viewType = 20;
				return viewType;
			}
			
			
			if (messageEntry.messageType == MediaType.TEXT || messageType == MediaType.TEXT) {
				viewType = 0;
			} else if (messageEntry.messageType == MediaType.TEXT_SNAP || messageType == MediaType.TEXT_SNAP) {
				viewType = 2;
			} else if (messageEntry.messageType == MediaType.VOICE || messageType == MediaType.VOICE) {
				viewType = 4;
			} else if (messageEntry.messageType == MediaType.VOICE_SNAP || messageType == MediaType.VOICE_SNAP) {
				viewType = 7;
			} else if ((messageEntry.messageType == MediaType.IMAGE_SNAP) || (messageType == MediaType.IMAGE_SNAP)) {
				viewType = 11;
				return viewType;
			} else if (messageEntry.messageType == MediaType.IMAGE || messageType == MediaType.IMAGE) {
				viewType = 9;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.VIDEO) || (messageType == MediaType.VIDEO)) {
				viewType = 13;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.VIDEO_SNAP) || (messageType == MediaType.VIDEO_SNAP)) {
				viewType = 15;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.SHARE_POI) || (messageType == MediaType.SHARE_POI)) {
				viewType = 18;
				return viewType;
			} else if ((messageEntry.messageType == MediaType.SHARE_PUZZLE) || (messageType == MediaType.SHARE_PUZZLE)) {
				viewType = 22;
				return viewType;
			}
		}

		// -1 when no branch matched; isMessageAlive treats such entries as not displayable.
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;

		// View type ids are not grouped by side: for example, 6 is the left voice snap and 7 the
		// right one, so check the mapping in getViewTypeFromEntry before changing a case. An id
		// with no case leaves rowView null.
		switch (getItemViewType(position)) {
		case 0:
			rowView = MessageTextViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 1:
			rowView = MessageTextViewHolder.getLeftView(this, position, convertView, parent);
			break;

		case 2:
			rowView = MessageTextSnapViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 3:
			rowView = MessageTextSnapViewHolder.getLeftView(this, position, convertView, parent);
			break;

		// voice
		case 4:
			rowView = MessageVoiceViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 5:
			rowView = MessageVoiceViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 6:
			rowView = MessageVoiceSnapViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 7:
			rowView = MessageVoiceSnapViewHolder.getRightView(this, position, convertView, parent);
			break;

		// image
		case 8:
			rowView = MessagePhotoViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 9:
			rowView = MessagePhotoViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 10:
			rowView = MessagePhotoSnapViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 11:
			rowView = MessagePhotoSnapViewHolder.getRightView(this, position, convertView, parent);
			break;

		case 12:
			rowView = MessageVideoViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 13:
			rowView = MessageVideoViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 14:
			rowView = MessageVideoSnapViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 15:
			rowView = MessageVideoSnapViewHolder.getRightView(this, position, convertView, parent);
			break;
			
		case 16:
			rowView = MessageTextTipsViewHolder.getView(this, position, convertView, parent);
			break;
			
		case 17:
			rowView = MessagePoiShareViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 18:
			rowView = MessagePoiShareViewHolder.getRightView(this, position, convertView, parent);
			break;
		case 21:
			rowView = MessagePuzzleShareViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 22:
			rowView = MessagePuzzleShareViewHolder.getRightView(this, position, convertView, parent);
			break;
			
		case 19:
			rowView = MessageLiveshowViewHolder.getLeftView(this, position, convertView, parent);
			break;
		case 20:
			rowView = MessageLiveshowViewHolder.getRightView(this, position, convertView, parent);
			break;

		default:
			break;
		}

		return rowView;
	}


	/**
	 * Compares the message's user id with the session user id using equals on the message's value.
	 */
	public static boolean isMessageSentByYou(Message message) {
		LoginSession session = LoginSession.getInstance();
		return message.getUserId().equals(session.getUserId());
	}

	/**
	 * Starts the asynchronous download first, then writes a copy of the message flagged as
	 * downloading with the current time, through MessageTable.addMessage.
	 */
	public static void redownloadMessage(Message message) {
		MessageTable messageTable = new MessageTable();

		AsyncMessageDownloader.download(message);

		// update local message so that it is downloading
		Message.Builder msgBuilder = Message.newBuilder(message);
		msgBuilder.setDownloading(true);
		msgBuilder
				.setDownloadTime(DateHelper.currentDateTime());

		Message updatedMessage = msgBuilder.build();
		messageTable.addMessage(updatedMessage);
		MessageTable.close();
	}
	
	/**
	 * Counts the live shows by other users whose newest status has a sequence above
	 * lastMaxSequenceNumber, whose state is STARTED and whose begin time is within
	 * MY_LIVESHOW_UPDATE_INTERVAL_MS of now. liveshowMessageMap holds one entry per show, so each
	 * show counts at most once.
	 */
	public final int getNewLiveshowCount() {
		int newLiveshowCount = 0;
		String meUserId;
		LoginSession session = LoginSession.getInstance();
		meUserId = session.getUserId();
		
		long timestamp = DateHelper.currentDateTimeLong();
		
		Collection<MessageEntry> msgs = liveshowMessageMap.values();
		for (MessageEntry messageEntry : msgs) {
			LiveShowProfile liveshow = null;
			Message msg = messageEntry.message;
			String userId = msg.getUserId();
			if (userId.equals(meUserId)) {
				continue;
			}
			
			// check sequence number
			if (msg.getSequenceNumber() <= lastMaxSequenceNumber) {
				continue;
			}
			
			if (msg.getMediaType() == MediaType.LIVE_SHOW_START) {
				liveshow = msg.getLiveShowStartMessage().getLiveShow();
			}
			if (msg.getMediaType() == MediaType.LIVE_SHOW_FINISH) {
				liveshow = msg.getLiveShowFinishMessage().getLiveShow();
			}
			if (msg.getMediaType() == MediaType.LIVE_SHOW_BOOKING) {
				liveshow = msg.getLiveShowBookingMessage().getLiveShow();
			}
			
			// A begin time later than now gives a negative difference, which also passes this
			// check.
			if ((timestamp - liveshow.getBeginTime() < Constants.MY_LIVESHOW_UPDATE_INTERVAL_MS)
					&& (liveshow.getState() == LiveShowProfile.State.STARTED)) {
				newLiveshowCount++;
			}
		}
		
		return newLiveshowCount;
	}
	
	
	/**
	 * Queried once per message in addMessageEntries to decide whether messages recorded as read
	 * are dropped.
	 */
	interface ControlFlagListener {
		public boolean skipReadedMessage();
	}
	ControlFlagListener controlFlagListener;
	/**
	 * Every callback identifies its message by global id, the key of messageMap, so
	 * getMessageEntryByMessageId resolves it.
	 */
	interface ClickListener {
		public void onAvatarClick(String globalMessageId);
		
		public void onTextLongClick(int messageType, String globalMessageId);
		public void onTextSnapTouch(String globalMessageId);
		
		public void onVoiceClick(View view, ImageView voiceIcon, String globalMessageId);
		public void onVoiceSnapTouch(String globalMessageId);
		
		public void onPhotoClick(String globalMessageId);
		public void onPhotoLongClick(String globalMessageId);
		public void onPhotoSnapTouch(String globalMessageId);
		
		public void onVideoSnapTouch(String globalMessageId);
			
		public void onPoiShareClick(String globalMessageId);
		public void onPuzzleShareClick(String globalMessageId);
		
		public void onMessageMsgSendClick(String globalMessageId);
		public void onLiveshowClick(String globalMessageId);
	}
	ClickListener clickListener;
}
