/*
 * Holds one row of the alert list: its key and read state, the message and puzzle it refers to,
 * and the display hints read by AlertAdapter and AlertListFragment.
 */
package com.calvavo;

import com.calvavo.model.Message;

public final class AlertEntry {

  public String alertKey = "";

  public long seqID;

  public long alertType;

  public long unReadCount;

  public String messageId = "";

  /**
   * Must be set for alertType 4, 5, 8 and 9, and puzzle must be set for 8 and 9, since the adapter
   * and list fragment read them directly.
   */
  public Message message = null;

  public PuzzleEntry puzzle = null;

  public long lastUpdateTime;

  public String extraText;

  public int customType = 1; // 1 normal, 2 placeholder text, 3 system messages, 5 reward transfer.

  @Override
  public final String toString() {
    String str = "Alert entry, ";
    str += "key=" + this.alertKey;
    str += ",type=" + this.alertType;
    str += ",unreadcount=" + this.unReadCount;
    str += ",messageid=" + this.messageId;
    str += ",lastupdatetime=" + DateHelper.parseLongToString(this.lastUpdateTime);
    str += ",extraText=" + this.extraText;
    return str;
  }


}
