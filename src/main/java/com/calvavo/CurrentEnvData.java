/*
 * Records which screen is in front, as an int type and a string id in the private
 * SharedPreferences file "kCurrentActivityPreference", and answers questions about it. setEnvData
 * and setDefaultEnvData write the pair. The is* methods read it back on each call and compare it
 * with fixed type numbers. isCurrentMessage first turns a message type and id into the form stored
 * for its screen.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvavo.model.Message;

public final class CurrentEnvData {

	private static final String Tag = CurrentEnvData.class.getName();
	
	/**
	 * This method and both getters are synchronized on the class. commit writes both keys before
	 * returning, so a following read sees the new pair.
	 */
	private synchronized static void setCurrentActivity(int type, String id) {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentActivityPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("kCurrentActivityType", type);
		editor.putString("kCurrentActivityId", id);
		editor.commit();
	}
	
	public synchronized static int getCurrentActivityType() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentActivityPreference", Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved, the same type setDefaultEnvData writes.
		return settings.getInt("kCurrentActivityType", 0);
	}
	
	public synchronized static String getCurrentActivityId() {
		SharedPreferences settings = CalvaVoApplication.getContext().getSharedPreferences(
				"kCurrentActivityPreference", Context.MODE_PRIVATE);
		return settings.getString("kCurrentActivityId", null);
	}

	public static boolean isCurrent(int activityType, String id) {

		boolean isCurEnv = false;
		// Only types 5 through 15 can match. Any other type, including the 0 that isCurrentMessage
		// keeps for unmapped message types, returns false without reading preferences.
		if (activityType >= 5
				&& activityType <= 15) {

			int curEnvActivityType = getCurrentActivityType();
			String curEnvId = getCurrentActivityId();

			StringBuilder sb = new StringBuilder();
			sb.append("activityType: ");
			sb.append(activityType);
			sb.append(" curEnvActivityType:");
			sb.append(curEnvActivityType);
			sb.append(" id: ");
			sb.append(id);
			sb.append(" curEnvData id: ");
			sb.append(curEnvId);

			if (activityType == curEnvActivityType && curEnvId.equals(id)) {
				isCurEnv = true;

			}

		}

		return isCurEnv;

	}

	public static boolean isCurrentMessage(Message.Type messsageType,
			String id) {

		// Example: ANONYMOUS_TOUCH with id "u1" gives type 7 and id "commonBeatUserIdPrefix-u1".
		// It matches only if the last write was setEnvData(7, "commonBeatUserIdPrefix-u1").
		// TO_GROUP and NEW_GROUP_MEMBER both map to 6.
		int activityType = 0;
		if (Message.Type.TO_GROUP == messsageType) {
			activityType = 6;
		} else if (Message.Type.COMMON_P2P == messsageType) {

			activityType = 5;

		} else if (Message.Type.NEW_GROUP_MEMBER == messsageType) {

			activityType = 6;

		} else if (Message.Type.ANONYMOUS_TOUCH == messsageType) {

			activityType = 7;

		} else if (Message.Type.PUZZLE_P2P == messsageType) {

			activityType = 8;

		} else if (Message.Type.PUZZLE_GROUP == messsageType) {

			activityType = 9;

		} 
		
		if ( Message.Type.ANONYMOUS_TOUCH == messsageType ){
			
			id = "commonBeatUserIdPrefix-" + id;
			
		} else if (Message.Type.PUZZLE_P2P == messsageType ){
			
			id = "puzzlePeerUserIdPrefix-" + id;
		}
		
		
		return isCurrent(activityType, id);

	}

	public static boolean isCurMainActivity() {

		int curEnvActivityType = getCurrentActivityType();

		return curEnvActivityType == 40
				|| curEnvActivityType == 41
				|| curEnvActivityType == 42
				|| curEnvActivityType == 43
				|| curEnvActivityType == 44
				|| curEnvActivityType == 20;

	}

	public static boolean isCurMainActivityMainConversation() {

		int curEnvActivityType = getCurrentActivityType();
		return curEnvActivityType == 43;

	}

    public static boolean isCurActivityFunhuntList() {
        int curEnvActivityType = getCurrentActivityType();
        return curEnvActivityType == 20;
    }

	public static boolean isCurActivityPOIPuzzle(String poiId) {

		int curEnvActivityType = getCurrentActivityType();
		String curEnvDataId = getCurrentActivityId();
		// The id stored for this screen is the literal "ACTIVITY_TYPE_PUZZLE_LIST" followed
		// directly by the poi id, with no separator.
		String id = "ACTIVITY_TYPE_PUZZLE_LIST" + poiId;

		return curEnvActivityType == 19
				&& curEnvDataId.equals(id);

	}

	
	public static boolean isCurActivityAlertList() {

		int curEnvActivityType = getCurrentActivityType();
		return curEnvActivityType == 15;

	}

	public static boolean isCurActivityFriendList() {

		int curEnvActivityType = getCurrentActivityType();
		return curEnvActivityType == 16;

	}

	public static void setDefaultEnvData() {
		// Resets to type 0 and an empty id, after which isShowMeViewInFront returns false.
		setCurrentActivity(0, "");
	}

	public static boolean isShowMeViewInFront() {
		
		int curEnvActivityType = getCurrentActivityType();
		// True for any stored type except 0.
		return curEnvActivityType != 0;
		
	}
	
	public static void setEnvData(int activityType, String id) {
		StringBuilder sb = new StringBuilder();
		sb.append("setEnvData, activityType: ");
		sb.append(activityType);
		sb.append(" id: ");
		sb.append(id);
		setCurrentActivity(activityType, id);
	}

	@Override
	public String toString(){
		
		StringBuilder sb = new StringBuilder();
		sb.append("Type=");
		sb.append(getCurrentActivityType());
		sb.append(",id=");
		sb.append(getCurrentActivityId());
		
		return sb.toString();
		
	}
	

}
