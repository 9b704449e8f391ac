/*
 * Builds, off the main thread, the list of alert entries to show, from the stored alerts and the
 * puzzle and message tables. Types 9 and 8 are kept only when both their puzzle and message are
 * found, and types 5 and 4 only when unread and their message is found. Types 53 and 2 are never
 * listed; instead they may set flags that add header entries. Kept entries are sorted with
 * comparatorHead, and the header entries are inserted at the front afterwards. onStartLoading
 * forces a fresh load every time loading starts.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertLoader extends AsyncTaskLoader<Object> {
	private final static String Tag = AlertLoader.class.getName();
	
	public AlertLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
		List<AlertEntry> alertEntries = Utility.loadAlertEntry();
		List<AlertEntry> newEntries = new ArrayList<AlertEntry>();
		PuzzleListTable puzzleListTable = new PuzzleListTable();
		MessageTable messageTable = new MessageTable();
		
		boolean hasStranger = false;
		boolean hasLiveRewards = false;
		if (alertEntries != null) {
			for (AlertEntry entry : alertEntries) {
				// An entry is added only when both lookups succeed, so every listed entry has a
				// non-null message, which comparatorHead dereferences.
				if (entry.alertType == 9L || entry.alertType == 8L) {
					PuzzleEntry puzzleEntry = puzzleListTable.loadPuzzleEntryByPuzzleId(entry.alertKey);
					Message latestMessage = messageTable.getMessageByMessageId(entry.messageId);
					if (puzzleEntry != null) {
						entry.puzzle = puzzleEntry;
						if (latestMessage != null) {
							entry.message = latestMessage;
							newEntries.add(entry);
						}
					}
				} else if (entry.alertType == 5L) {
					// only unread alerts are listed
					if (entry.unReadCount != 0) {
						Message message = MessageTable.getMessageByMessageId(entry.messageId);
						if (message != null) {
							entry.message = message;
							newEntries.add(entry);
						}
					}
				} else if (entry.alertType == 4L) {
					// only unread alerts are listed
					if (entry.unReadCount != 0) {
						Message message = MessageTable.getMessageByMessageId(entry.messageId);
						if (message != null) {
							entry.message = message;
							newEntries.add(entry);
						}
					}
				} else if (entry.alertType == 53L) {
					Message message = MessageTable.getMessageByMessageId(entry.messageId);
					if (message != null) {
						Message.LiveShowRewardMessage reward = message.getLiveShowRewardMessage();
						if (reward != null) {
							// A reward raises the flag only when the current user launched it and
							// is not the reward's own user.
							if (LoginSession.getInstance().getUserId().equals(reward.getLauncherId())
									&& !LoginSession.getInstance().getUserId().equals(reward.getUserId())) {
								hasLiveRewards = true;
							}
						}
					}
				} else if (entry.alertType == 2L) {
					Message message = MessageTable.getMessageByMessageId(entry.messageId);
					if (message != null) {
						// Any type-2 message other than a live-show reward marks that stranger
						// alerts exist.
						if (message.getMediaType() != Message.MediaType.LIVE_SHOW_REWARD) {
							hasStranger = true;
						}
					}
				}
			}
		}
		// Sorting happens before the header entries are added, because those headers carry no
		// message for the comparator to read.
		Collections.sort(newEntries, comparatorHead);
		
		if (hasStranger) {
			AlertEntry entry = new AlertEntry();
			entry.customType = 3;
			newEntries.add(0, entry);
		}
		
		// Each header is inserted at index 0. When both flags are set, the customType 5 entry ends
		// up first and the customType 3 entry second.
		if (hasLiveRewards) {
			AlertEntry entry = new AlertEntry();
			entry.customType = 5;
			newEntries.add(0, entry);
		}
		return newEntries;
	}
    
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
    
    /**
     * sort list head
     * different types: type 5 first, then type 4, then unread above read, then recent alert head
     * same type: unread above read, then recent alert head
     */
	private final static Comparator<AlertEntry> comparatorHead = new Comparator<AlertEntry>() {
		@Override
		public final int compare(AlertEntry o1, AlertEntry o2) {
			// Both times come from the message create times. Differing types are ranked 5 before 4
			// before the rest. After that, every pair falls back to unread before read, then newer
			// first. For example, a read type-5 alert sorts above an unread type-9 alert.
			long time1 = DateHelper.parseDateToLong(o1.message.getCreateTime());
			long time2 = DateHelper.parseDateToLong(o2.message.getCreateTime());

			if (o1.alertType != o2.alertType) {
				if (o1.alertType == 5L && o2.alertType != 5L) {
					return -1;
				}
				if (o1.alertType != 5L && o2.alertType == 5L) {
					return 1;
				}
				
				if (o1.alertType == 4L && o2.alertType != 4L) {
					return -1;
				}
				if (o1.alertType != 4L && o2.alertType == 4L) {
					return 1;
				}
				
				// sort as unread top, no unread bottom
				if (o1.unReadCount > 0 && o2.unReadCount == 0) {
					return -1;
				} else if (o1.unReadCount == 0 && o2.unReadCount > 0) {
					return 1;
				}
				
				// recent alert first
				if (time1 > time2) {
					return -1;
				} else if (time1 < time2) {
					return 1;
				} else {
					return 0;
				}
			} else {
				// same type, different update time

				// sort as unread top, no unread bottom
				if (o1.unReadCount > 0 && o2.unReadCount == 0) {
					return -1;
				} else if (o1.unReadCount == 0 && o2.unReadCount > 0) {
					return 1;
				}

				// sort as recent top, no recent bottom
				if (time1 > time2) {
					return -1;
				} else if (time1 < time2) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	};
}
