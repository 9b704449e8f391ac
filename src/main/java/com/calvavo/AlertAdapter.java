/*
 * Renders alert rows for the alert list, choosing one of four row layouts per entry.
 * getItemViewType classifies each AlertEntry by customType and alertType, and getView dispatches
 * on that class. Puzzle rows go to the text, photo or video view holders, and other alerts are
 * filled here into a shared text layout with a message and an icon. AlertListFragment implements
 * Listener by opening a video player or photo gallery.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Message;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;

public class AlertAdapter extends ArrayAdapter<AlertEntry> {

  public interface Listener {

    void onVideoClick(String file);

    void onImageClick(ArrayList<String> pictureFileList, int index);
  }

  private static final String Tag = AlertAdapter.class.getName();

  final LayoutInflater mInflater;

  Listener listener;

  public AlertAdapter(Context context, Listener listener) {
    super(context, android.R.layout.simple_list_item_1);
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = listener;
  }

  /**
   * The four layouts match types 0 to 3 from getItemViewType, and ListView recycles views only
   * within a type, which is why the type-3 branch can cast the recycled view's tag to
   * AlertTextViewHolder.
   */
  @Override
  public int getViewTypeCount() {
    return 4;
  }

  @Override
  public int getItemViewType(int position) {
    AlertEntry entry = getItem(position);

    // Text alerts (customType 2, 3 or 5, alertType 5 or 4) all map to type 3 and are tested before
    // chat alerts, so a customType 2 placeholder becomes type 3 whatever its alertType. For
    // alertType 9 or 8, entry.puzzle must be set; images win over video, so a puzzle with two
    // images and a video gives type 1. Any other entry gives -1.
    int type = -1;

    // its alert.
    if (entry.customType == 2 || entry.alertType == 5L) {
      type = 3;
    } else if (entry.customType == 3) {
      type = 3;
    } else if (entry.customType == 5) {
      type = 3;
    } else if (entry.alertType == 4L) {
      type = 3;
    } else if (entry.alertType == 9L ||
               entry.alertType == 8L) {
      // its message.
      Puzzle p = entry.puzzle.puzzle;

      if (p.getImageCount() > 0) {
        type = 1;
      } else if (p.hasVideo()) {
        type = 2;
      } else {
        type = 0;
      }
    } else {
      type = -1;
    }

    return type;
  }

  @Override
  public View getView(final int position, View v, ViewGroup parent) {
    int type = getItemViewType(position);

    if (type == 0) {
      v = AlertPuzzleTextViewHolder.getView(this, position, v, parent);
    } else if (type == 1) {
      v = AlertPuzzlePhotoViewHolder.getView(this, position, v, parent);
    } else if (type == 2) {
      v = AlertPuzzleVideoViewHolder.getView(this, position, v, parent);
    } else if (type == 3) {
      // A new row is inflated once and its holder is stored as the view's tag; recycled rows reuse
      // that holder instead of looking their child views up again.
      AlertTextViewHolder vh = null;
      if (v == null) {
        v = mInflater.inflate(R.layout.recent_alert_text_item, parent, false);
        vh = new AlertTextViewHolder(v);
        v.setTag(vh);
      } else {
        vh = (AlertTextViewHolder) v.getTag();
      }

      AlertEntry alert = getItem(position);
      Message message = alert.message;
      // The checks from here on are separate ifs, not else-ifs, so an entry matching several keeps
      // the text and icon of the last match. For alertType 5, a connected anonymous touch puts the
      // sender's name between two strings; otherwise a single fixed string is shown.
      if (alert.alertType == 5L) {
        String alertTxt = null;
        if (message.getAnonymousTouchConnected()) {
          String userName = Utility.getUserNameByUserId(message.getUserId());
          alertTxt = getContext().getString(R.string.anonymous_touch_message_alert1) + userName +
                     getContext().getString(R.string.anonymous_touch_message_alert2);
        } else {
          alertTxt = getContext().getString(R.string.anonymous_touch_message_alert3);
        }

        if (alertTxt != null) {
          vh.tvText.setText(alertTxt);
        }

        vh.ivAlertLogo
                .setImageDrawable(getContext().getResources().getDrawable(R.drawable.alert_trans_logo));
      }

      if (alert.customType == 2) {
        vh.tvText.setText(alert.extraText);
        vh.ivAlertLogo
                .setImageDrawable(getContext().getResources().getDrawable(R.drawable.alert_trans_logo));
      }
      if (alert.customType == 3) {
        vh.tvText.setText(getContext().getString(R.string.system_msg_txt));
        vh.ivAlertLogo.setImageDrawable(getContext().getResources()
                .getDrawable(R.drawable.system_push_icon));
      }
      if (alert.customType == 5) {
        vh.tvText.setText(getContext().getString(R.string.notice_reward_transfer));
        vh.ivAlertLogo
                .setImageDrawable(getContext().getResources().getDrawable(R.drawable.alert_trans_logo));
      }
      if (alert.alertType == 4L) {
        String alertTxt = null;
        // The friend's name is inserted only when a friend-register message is present; both
        // branches end with the app name and the third string.
        if (message.getFriendRegisterMessage() != null) {
          String userName =
                  Utility.getUserNameByUserId(message.getFriendRegisterMessage().getFriendUserId());
          alertTxt = getContext().getString(R.string.alert_friend_register1) + userName +
                     getContext().getString(R.string.alert_friend_register2) +
                     getContext().getString(R.string.app_name) +
                     getContext().getString(R.string.alert_friend_register3);

        } else {
          alertTxt = getContext().getString(R.string.alert_friend_register1) +
                     getContext().getString(R.string.alert_friend_register2) +
                     getContext().getString(R.string.app_name) +
                     getContext().getString(R.string.alert_friend_register3);
        }

        if (alertTxt != null) {
          vh.tvText.setText(alertTxt);
        }
        vh.ivAlertLogo
                .setImageDrawable(getContext().getResources().getDrawable(R.drawable.alert_trans_logo));
      }
    } else {
      // Entries of type -1 get no view.
      v = null;
    }

    return v;
  }

}
