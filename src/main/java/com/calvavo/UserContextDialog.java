/*
 * Shows a titled list dialog of actions for one user id (private chat, follow, unfollow, delete)
 * and forwards a tap to the matching ClickListener callback. show() keeps only the actions whose
 * flags are true, in that fixed order. It records in items which string resource sits at each list
 * position, so the click handler can map a position back to an action. The dialog dismisses itself
 * after any tap and can also be closed by touching outside it.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class UserContextDialog {

	private static final String Tag = UserContextDialog.class.getName();

	private Context context;
	ClickListener listener;
	private boolean privateChatEnable;
	boolean deleteEnable;
	boolean followEnable;
	boolean unfollowEnable;
	String title;
	String userId;

	public UserContextDialog(Context context, ClickListener listener,
			String title, String userId) {
		this.context = context;
		this.listener = listener;
		this.privateChatEnable = true;
		this.deleteEnable = true;
		this.followEnable = true;
		this.unfollowEnable = true;
		this.title = title;
		this.userId = userId;
	}

	private final class ItemClickAdapter extends ArrayAdapter<String> {

		/**
		 * Indexed by list position. show() passes true for every entry, because disabled actions
		 * are dropped from the list rather than greyed out.
		 */
		boolean[] enables;

		public ItemClickAdapter(Context context, String[] items,
				boolean[] enables) {
			super(context, android.R.layout.simple_list_item_1, items);
			this.enables = enables;
		}

		@Override
		public final boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public final boolean isEnabled(int position) {
			return enables[position];
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Greys out the row view to match isEnabled for the same position.
			view.setEnabled(isEnabled(position));
			return view;
		}
	}

	/**
	 * Parallel to the adapter's strings: items[k] is the resource id shown at position k. It is
	 * rebuilt on each show().
	 */
	private int[] items;

	public interface ClickListener {
		boolean onClickPrivateChat(String userId);

		boolean onClickDelete(String userId);

		boolean onClickFollow(String userId);

		boolean onClickUnFollow(String userId);
	}

	public final void show() {
		final int item_enum[] = { R.string.private_chat, R.string.follow,
				R.string.unfollow, R.string.user_delete };

		boolean enabled[] = { privateChatEnable, followEnable, unfollowEnable,
				deleteEnable };

		// count the enabled items
		int enabled_cnt = 0;
		// The count sizes the three parallel arrays below. With all four flags true, each array
		// has length 4.
		for (int i = 0; i < item_enum.length; ++i)
			if (enabled[i])
				enabled_cnt++;

		String[] tmp_items = new String[enabled_cnt];
		boolean[] tmp_enabled = new boolean[enabled_cnt];

		items = new int[enabled_cnt];

		int k = 0;
		for (int i = 0; i < item_enum.length; ++i)
			if (enabled[i]) {
				tmp_items[k] = context.getString(item_enum[i]);
				items[k] = item_enum[i];
				tmp_enabled[k] = true;
				k++;
			}

		final ArrayAdapter<String> adapter = new ItemClickAdapter(context, tmp_items,
				tmp_enabled);

		final DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int item) {

				// Example: with followEnable false the list is private chat, unfollow, delete.
				// Tapping position 1 reads items[1] = R.string.unfollow and calls onClickUnFollow.
				// The listener's boolean result is ignored.
				switch (items[item]) {
				case R.string.private_chat:
					listener.onClickPrivateChat(userId);
					break;
				case R.string.user_delete:
					listener.onClickDelete(userId);
					break;
				case R.string.follow:
					listener.onClickFollow(userId);
					break;
				case R.string.unfollow:
					listener.onClickUnFollow(userId);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		};

		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				context);
		alertBuilder.setTitle(title);

		AlertDialog alert = alertBuilder.setAdapter(adapter, ocl).show();
		alert.setCanceledOnTouchOutside(true);
	}
}
