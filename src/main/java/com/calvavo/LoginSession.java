/*
 * Keeps the logged-in user's session, profile figures, permission flags, mailing address and
 * balances in one private SharedPreferences file, so they survive app restarts. Every method is
 * static and reopens that same file through CalvaVoApplication.getContext(), so the application
 * context must exist before any call. The individual getters and setters each read or write a
 * single key. updateUserInfo copies a whole server profile response into those keys, partly by
 * calling the setters and partly by writing keys directly. clearData removes every key at once.
 */
package com.calvavo;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import com.calvavo.model.MailingAddress;
import com.calvavo.model.UserGetProfileResponse;

/**
 * The class has no instance fields, so all state lives in the preferences file and any two callers
 * always see the same values.
 */
public final class LoginSession {
    private static final String Tag = LoginSession.class.getName();
    /**
     * Created lazily by getInstance; because every method is static, the object is only a receiver
     * for calls and carries no data of its own.
     */
    private static LoginSession instance = null;

    /**
     * Name of the single preferences file that every key below lives in, which is why one clear()
     * in clearData resets them all.
     */
    private static final String kLoginSessionPreferences = "loginSessionPreference";
    /**
     * Holds the highest message id seen so far; setUserMaxMessageId compares against it before
     * writing so the stored value can only grow.
     */
    private static final String kUserMaxMessageId = "kUserMaxMessageId";
    private static final String kRegionCode = "kRegionCode";
    private static final String kPhoneNumber = "kPhoneNumber";
    private static final String kSessionId = "kSessionId";
    private static final String kUserId = "kUserId";
    private static final String kNickName = "kNickName";
    private static final String kUserDescription = "kUserDescription";
    private static final String kContactSyncTime = "kContactSyncTime";
    private static final String kPhoneVerifyTime = "kPhoneVerifyTime";
    private static final String kSystemChatId = "kSystemChatId";
    private static final String kPermissionContactReadSystemOption = "kPermissionContactReadSystemOption";
    private static final String kPermissionContactWriteSystemOption = "kPermissionContactWriteSystemOption";
    private static final String kPermissionGEOSystemOption = "kPermissionGEOSystemOption";
    private static final String kPermissionVoiceTakeSystemOption = "kPermissionVoiceTakeSystemOption";
    private static final String kPermissionVideoTakeSystemOption = "kPermissionVideoTakeSystemOption";
    private static final String kPermissionContactReadUserOption = "kPermissionContactReadUserOption";
    private static final String kPermissionContactWriteUserOption = "kPermissionContactWriteUserOption";
    private static final String kPermissionGEOUserOption = "kPermissionGEOUserOption";
    private static final String kPermissionVoiceTakeUserOption = "kPermissionVoiceTakeUserOption";
    private static final String kPermissionVideoTakeUserOption = "kPermissionVideoTakeUserOption";
    private static final String kFollowNumberId = "kFollowNumberId";
    private static final String kFollowedNumberId = "kFollowedNumberId";
    private static final String kLikeNumberId = "kLikeNumberId";
    private static final String kViewerNumberId = "kViewerNumberId";
    private static final String kShowBeanNumberId = "kShowBeanNumberId";
    private static final String kShopUrlId = "kShopUrlId";
    private static final String kShopName = "kShopName";
    private static final String kShortId = "kShortId";
    private static final String kSessionKeyComputer = "kSessionKeyComputer";
    private static final String kIsShopReviewedId = "kIsShopReviewedId";
    private static final String kIsAnonymousLogin = "kIsAnonymousLogin";
    private static final String kIsSuperAdmin = "kIsSuperAdmin";
    private static final String kAddressName = "kAddressName";
    private static final String kAddressPhoneNumber = "kAddressPhoneNumber";
    private static final String kAddressDetail = "kAddressDetail";
    private static final String kAddressPostcode = "kAddressPostcode";
    /**
     * Stores a millisecond difference between server and client clocks exactly as the caller
     * passed it; this class does no arithmetic with it.
     */
    private static final String kServerClientTimeDiffMs = "kServerClientTimeDiffMs";
    private static final String kTotalBalance = "kTotalBalance";
    private static final String kValidWithdrawBalance = "kValidWithdrawBalance";

    /**
     * Private so the only way to obtain an object is getInstance.
     */
    private LoginSession() {
    }

    /**
     * Returns the one shared object, creating it on the first call and returning the same object
     * on every later call.
     */
    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    /**
     * Writes only when the new id is strictly larger than the stored one. With 120 stored, passing
     * 100 or 120 changes nothing and passing 150 stores 150. With nothing stored the current value
     * reads as 0, so any positive id is written, while 0 or a negative id is not.
     */
    public static void setUserMaxMessageId(long maxId) {
        if (getUserMaxMessageId() < maxId) {
            SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(kUserMaxMessageId, maxId);
            // commit() writes to disk synchronously and blocks the calling thread until the write
            // finishes; its boolean result is ignored here and in every other setter.
            editor.commit();
        }
    }

    /*
    * get user max message id from sharedPreferences
    * return 0 if not found
    * */
    public static long getUserMaxMessageId() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences, MODE_PRIVATE);
        return sharedPreferences.getLong(kUserMaxMessageId, 0);
    }

    /**
     * Writes the six login fields through one editor and one commit, so they reach the file
     * together rather than one by one. A null argument removes that key, because Android treats
     * putString with null as remove, and the matching getter then returns null.
     */
    public static void save(String regionCode, String phoneNumber, String sessionId, String userId, String nickName, String description) {

        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        // save to shared preferences
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(kRegionCode, regionCode);
        editor.putString(kPhoneNumber, phoneNumber);
        editor.putString(kSessionId, sessionId);
        editor.putString(kUserId, userId);
        editor.putString(kNickName, nickName);
        editor.putString(kUserDescription, description);

        editor.commit();
    }

    /**
     * Wipes the whole file: session, profile, counts, address, balances, the max message id and
     * every permission flag. Afterwards each getter returns its default value of null, 0 or false.
     */
    public static void clearData() {
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // clear() in an editor empties the file before any puts in the same edit are applied; here
        // there are no puts, so the file is left empty.
        editor.clear();
        editor.commit();
    }

    /**
     * Returns null when save or saveRegionCode has not stored a value, or after clearData.
     */
    public static String getRegionCode() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kRegionCode, null);
    }

    public static String getPhoneNumber() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kPhoneNumber, null);
    }

    /**
     * Null until save or setSessionId stores an id; setSessionId replaces only this key and leaves
     * the other fields written by save as they are.
     */
    public static String getSessionId() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kSessionId, null);
    }

    /**
     * Null when no id has been stored through save or setUserId.
     */
    public static String getUserId() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kUserId, null);
    }

    /*
    get user profile from local preference.
     */
    public static String getNickname() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kNickName, null);
    }

    /**
     * Written by save, saveDescription and updateUserInfo; null when none of them has stored a
     * value.
     */
    public static String getUserDescription() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getString(kUserDescription, null);
    }

    /**
     * 0 means setContactSyncTime has never been called or clearData has run since.
     */
    public static long getContactSyncTime() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getLong(kContactSyncTime, 0);
    }

    /**
     * 0 until setPhoneVerifyTime stores a value.
     */
    public static long getPhoneVerifyTime() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getLong(kPhoneVerifyTime, 0);
    }

    /*
    * get system chat id from preferences
    * return null if not exist.
    * */

    public static String getSystemChatId() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        return sharedPreferences.getString(kSystemChatId, null);
    }

    /**
     * Every permission getter defaults to false, so an option counts as not set until its setter
     * has run.
     */
    public static boolean getContactReadSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionContactReadSystemOption,false);
    }

    public static boolean getContactWriteSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionContactWriteSystemOption,false);
    }

    public static boolean getGEOSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionGEOSystemOption,false);
    }

    public static boolean getVoiceTakeSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionVoiceTakeSystemOption,false);
    }

    public static boolean getVideoTakeSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionVideoTakeSystemOption,false);
    }

    /**
     * The user-option flags use keys separate from the system-option flags, so each permission has
     * two independent booleans that are set and read on their own.
     */
    public static boolean getContactReadUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionContactReadUserOption,false);
    }

    public static boolean getContactWriteUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionContactWriteUserOption,false);
    }

    public static boolean getGEOUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionGEOUserOption,false);
    }

    public static boolean getVoiceTakeUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionVoiceTakeUserOption,false);
    }

    public static boolean getVideoTakeUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kPermissionVideoTakeUserOption,false);
    }

    /**
     * Count stored as an int by updateUserInfo from the profile response; 0 until the first
     * profile update.
     */
    public static int getFollowNumber() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getInt(kFollowNumberId, 0);
    }

    /**
     * Set only from the profile response in updateUserInfo; 0 before that.
     */
    public static int getFollowedNumber() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getInt(kFollowedNumberId, 0);
    }

    public static int getLikeNumber() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getInt(kLikeNumberId, 0);
    }

    /**
     * Written both by setShowBeanNumber and, through it, by updateUserInfo; the value must have
     * been stored with putInt, since getInt fails with ClassCastException on a key holding another
     * type.
     */
    public static int getShowBeanNumber() {
        SharedPreferences sharedPreferences =
                CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                        MODE_PRIVATE);
        return sharedPreferences.getInt(kShowBeanNumberId, 0);
    }

    /**
     * Null until setShopUrl or updateUserInfo stores a URL, and null again if either stores null.
     */
    public static String getShowShopUrl() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kShopUrlId, null);
    }

    public static String  getShowShopName() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kShopName, null);
    }
    /**
     * After updateUserInfo this is never null: a profile without a short id stores an empty
     * string. It is null only before any profile update or setShortId call.
     */
    public static String getShortId() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kShortId, null);
    }
    /**
     * Returns what setSessionKeyComputer last stored, or null.
     */
    public static String getSessionKeyComputer() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kSessionKeyComputer, null);
    }
    /**
     * Written only by updateUserInfo, which stores the response's true or false on every call.
     */
    public static boolean getIsShopReviewed()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kIsShopReviewedId,false);
    }

    /**
     * Only setIsAnonymousLogin writes this key, and it writes true; this class offers no way back
     * to false other than clearData.
     */
    public static boolean getIsAnonymousLogin()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kIsAnonymousLogin,false);
    }

    /**
     * updateUserInfo overwrites this on each profile refresh, so it can move from true to false as
     * well as the other way.
     */
    public static boolean getIsSuperAdmin()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getBoolean(kIsSuperAdmin,false);
    }

    /**
     * The four address fields come from the save methods below or from the mailing address in
     * updateUserInfo; each is null until one of them stores a value.
     */
    public static String getAddressName() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kAddressName,null);
    }

    public static String getAddressPhoneNumber() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kAddressPhoneNumber,null);
    }

    public static String getAddressDetail() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kAddressDetail,null);
    }

    public static String getAddressPostcode() {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getString(kAddressPostcode,null);
    }

    /**
     * Returns the last value given to setServerCientTimeDiff, or 0 if none, which callers cannot
     * tell apart from a real difference of zero.
     */
    public static long getServerCientTimeDiff(){
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getLong(kServerClientTimeDiffMs,0);
    }

    /**
     * Filled by updateUserInfo from the response's history total balance, stored as a long with no
     * unit conversion.
     */
    public static long getTotalBalance(){
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getLong(kTotalBalance,0);
    }

    /**
     * Filled by updateUserInfo from the response's valid withdrawal balance; 0 before the first
     * update.
     */
    public static long getValidWithdrawBalance(){
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        return sharedPreferences.getLong(kValidWithdrawBalance,0);
    }
    /*
    * Set
     */

    public static void savePhoneNumber(String phoneNumber) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kPhoneNumber, phoneNumber);
        editor.commit();
    }

    public static void saveRegionCode(String regionCode) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kRegionCode, regionCode);
        editor.commit();
    }

    public static void saveNickName(String nickName) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kNickName, nickName);
        editor.commit();
    }

    /**
     * Overwrites the user id without touching the session id, so the two can be updated
     * separately.
     */
    public static void setUserId(String userId) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kUserId, userId);
        editor.commit();
    }

    public static void saveDescription(String description) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kUserDescription, description);
        editor.commit();
    }

    /**
     * Stores the caller's value unchecked; unlike setUserMaxMessageId, a smaller time does replace
     * a larger one.
     */
    public static void setContactSyncTime(long time) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(kContactSyncTime, time);
        editor.commit();
    }

    public static void setPhoneVerifyTime(long time) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(kPhoneVerifyTime, time);
        editor.commit();
    }

    /**
     * The value passed in is stored under the system chat key that getSystemChatId reads.
     */
    public static void setSystemChatId(String groupId) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kSystemChatId, groupId);
        editor.commit();
    }
    /**
     * Each permission setter takes no argument and always stores true; none of them can clear a
     * flag.
     */
    public static void setContactReadSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionContactReadSystemOption,true);
        editor.commit();
    }

    public static void setContactWriteSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionContactWriteSystemOption,true);
        editor.commit();
    }

    public static void setGEOSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionGEOSystemOption,true);
        editor.commit();
    }

    public static void setVoiceTakeSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionVoiceTakeSystemOption,true);
        editor.commit();
    }

    public static void setVideoTakeSystemOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionVideoTakeSystemOption,true);
        editor.commit();
    }

    /**
     * Sets the user-side flag only; the matching system-side flag keeps its own value.
     */
    public static void setContactReadUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionContactReadUserOption,true);
        editor.commit();
    }

    public static void setContactWriteUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionContactWriteUserOption,true);
        editor.commit();
    }

    public static void setGEOUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionGEOUserOption,true);
        editor.commit();
    }

    public static void setVoiceTakeUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionVoiceTakeUserOption,true);
        editor.commit();
    }

    public static void setVideoTakeUserOption()
    {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kPermissionVideoTakeUserOption,true);
        editor.commit();
    }

    /*
    set number
     */
    public static void setShowBeanNumber(int value) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(kShowBeanNumberId, value);
        editor.commit();
    }

    /**
     * Also called by updateUserInfo with the response's shop URL, which replaces any earlier
     * value.
     */
    public static void setShopUrl(String url) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kShopUrlId, url);
        editor.commit();
    }

    public static void setShopName(String name) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kShopName, name);
        editor.commit();
    }

    /**
     * updateUserInfo calls this on every profile update, either with the response's id or with an
     * empty string.
     */
    public static void setShortId(String id) {

        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kShortId, id);
        editor.commit();
    }

    public static void setSessionKeyComputer(String value) {

        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kSessionKeyComputer, value);
        editor.commit();
    }

    /**
     * Replaces only the session id, unlike save, which rewrites all six login fields together.
     */
    public static void setSessionId(String id) {

        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kSessionId, id);
        editor.commit();
    }

    /**
     * Sets the anonymous flag to true; the flag stays true until clearData runs.
     */
    public static void setIsAnonymousLogin() {

        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(kIsAnonymousLogin, true);
        editor.commit();
    }

    /**
     * Called by updateUserInfo when the response carries a mailing address, and usable on its own
     * for local edits.
     */
    public static void saveAddressName(String name) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kAddressName, name);
        editor.commit();
    }

    /**
     * updateUserInfo calls this only when the mailing address has a phone number object, so
     * otherwise the earlier value stays.
     */
    public static void saveAddressPhoneNumber(String phoneNumber) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kAddressPhoneNumber, phoneNumber);
        editor.commit();
    }

    public static void saveAddressDetail(String address) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kAddressDetail, address);
        editor.commit();
    }

    public static void saveAddressPostcode(String postcode) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kAddressPostcode, postcode);
        editor.commit();
    }

    /**
     * Copies one profile response into the preferences, field by field, each with its own editor
     * and commit. Because every field commits separately, an exception partway through, such as a
     * null response, leaves the fields already written in place and the later ones unchanged. The
     * mailing address fields are written only when the response has an address.
     */
    public static void updateUserInfo(UserGetProfileResponse userResponse){
        // The counts are stored as int, so this cast narrows whatever type the response returns;
        // for a long source, values above Integer.MAX_VALUE keep only the low 32 bits, so
        // 3,000,000,000 becomes -1,294,967,296.
        int followNum = (int) userResponse.getFollowUserNumber();
        SharedPreferences followPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        // A fresh editor and commit for this one key, so the follow count is on disk before the
        // next field is read.
        SharedPreferences.Editor editor = followPreferences.edit();
        editor.putInt(kFollowNumberId, followNum);
        editor.commit();
        int followedNum = (int) userResponse.getFollowedUserNumber();

        SharedPreferences followedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor followedEditor = followedPreferences.edit();
        followedEditor.putInt(kFollowedNumberId, followedNum);
        followedEditor.commit();

        int likeNumber = (int) userResponse.getLikedNumber();

        SharedPreferences likePreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor likeEditor = likePreferences.edit();
        likeEditor.putInt(kLikeNumberId, likeNumber);
        likeEditor.commit();
        int viewerNumber = (int) userResponse.getLiveShowViewerNumber();

        SharedPreferences viewerPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor viewerEditor = viewerPreferences.edit();
        // The viewer count is stored under its own key here, alongside the other counts.
        viewerEditor.putInt(kViewerNumberId, viewerNumber);
        viewerEditor.commit();
        int beanNumber = (int) userResponse.getBeanNumber();

        // A static method reached through the shared object, so it behaves the same as calling
        // setShowBeanNumber on the class and commits separately.
        LoginSession.getInstance().setShowBeanNumber(beanNumber);

        boolean isShopUrlReviewed = userResponse.getIsShopUrlReviewed();

        SharedPreferences shopReviewedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor shopReviewedEditor = shopReviewedPreferences.edit();
        // Stored as given, so a false in the response replaces an earlier true.
        shopReviewedEditor.putBoolean(kIsShopReviewedId, isShopUrlReviewed);
        shopReviewedEditor.commit();
        String shopUrl = userResponse.getShopUrl();

        LoginSession.getInstance().setShopUrl(shopUrl);

        boolean isSuperAdmin = userResponse.getIsSuperAdmin();

        SharedPreferences superAdminPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor superAdminEditor = superAdminPreferences.edit();
        // Written on every update, true or false, unlike the permission flags, which only ever
        // become true.
        superAdminEditor.putBoolean(kIsSuperAdmin, isSuperAdmin);
        superAdminEditor.commit();

        String nickName = userResponse.getNickname();

        SharedPreferences nickNamePreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor nickNameEditor = nickNamePreferences.edit();
        // A null nickname in the response removes the stored one, because putString with null acts
        // as remove.
        nickNameEditor.putString(kNickName, nickName);
        nickNameEditor.commit();

        String userDescription = userResponse.getDescription();

        SharedPreferences userPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor userEditor = userPreferences.edit();
        userEditor.putString(kUserDescription, userDescription);
        userEditor.commit();

        String shopName = userResponse.getShopName();

        LoginSession.getInstance().setShopName(shopName);

        // The response's history total balance is saved under the key that getTotalBalance reads.
        long totalBalance = userResponse.getHistoryTotalBalance();

        SharedPreferences preferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor totalBalanceEditor = preferences.edit();
        totalBalanceEditor.putLong(kTotalBalance, totalBalance);
        totalBalanceEditor.commit();

        // Saved under the key read by getValidWithdrawBalance, as a long with no conversion.
        long validWithdrawBalance = userResponse.getValidWithdrawalBalance();

        SharedPreferences validWithdrawPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor validWithdrawEditor = validWithdrawPreferences.edit();
        validWithdrawEditor.putLong(kValidWithdrawBalance, validWithdrawBalance);
        validWithdrawEditor.commit();

        // With no mailing address in the response, all four stored address fields keep their
        // previous values rather than being cleared.
        MailingAddress userAddress = userResponse.getMailingAddress();
        if (userAddress != null){
            String name = userAddress.getName();
            LoginSession.getInstance().saveAddressName(name);
            String address = userAddress.getAddress();
            LoginSession.getInstance().saveAddressDetail(address);
            String postCode = userAddress.getPostCode();
            LoginSession.getInstance().saveAddressPostcode(postCode);
            // The phone number sits inside its own object, so it is checked separately; the name,
            // detail and postcode are saved even when it is null.
            if(userAddress.getPhoneNumber() != null){
                String phoneNumber = userAddress.getPhoneNumber().getPhoneNumber();
                LoginSession.getInstance().saveAddressPhoneNumber(phoneNumber);
            }
        }
        // The id is stored only if the response reports one as present, it is not null and it is
        // not empty; all three checks must pass.
        if(userResponse.hasUserShortId() && userResponse.getUserShortId() != null && !userResponse.getUserShortId().equals("")){
            String shortId = userResponse.getUserShortId();

            LoginSession.getInstance().setShortId(shortId);
        }else
            LoginSession.getInstance().setShortId("");
    }
    /**
     * Stores the value unchanged and overwrites any earlier one; getServerCientTimeDiff returns it
     * as is.
     */
    public static void setServerCientTimeDiff(long serverClientTimeDiffMs) {
        SharedPreferences sharedPreferences = CalvaVoApplication.getContext().getSharedPreferences(kLoginSessionPreferences,
                MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(kServerClientTimeDiffMs, serverClientTimeDiffMs);
        editor.commit();
    }
}
