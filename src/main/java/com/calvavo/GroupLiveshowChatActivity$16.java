/*
 * Opens the user-info popup for a tapped entry in the new-member grid, using the message stored
 * for that user id.
 */
package com.calvavo;

import android.view.View;
import android.widget.AdapterView;

import com.calvavo.model.Message;

final class GroupLiveshowChatActivity$16 implements android.widget.AdapterView.OnItemClickListener {
    final GroupLiveshowChatActivity activity;

    GroupLiveshowChatActivity$16(GroupLiveshowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        // The adapter's items are user ids, which are also the keys of its messageMap.
        String userId = (String) this.activity.mNewMemberAdapter
                .getItem(position);
        Message message = (Message) this.activity.mNewMemberAdapter.messageMap
                .get(userId);
        // If no message is stored for that id, no popup opens and the tap has no visible effect.
        if (message != null) {
            this.activity.onPopupUserInfo(view, userId, message);
            return;
        }
        String tag = GroupLiveshowChatActivity.Tag;
    }
}
