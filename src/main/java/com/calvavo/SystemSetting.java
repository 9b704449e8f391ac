/*
 * Reads and writes six boolean user settings in the private shared preferences file
 * kSystemSettingPreference. Each setting has a static setter that commits its key at once and a
 * static getter that returns true when the key was never written, so every option starts enabled.
 * All accessors are static, so callers need no object; getInstance returns one lazily created
 * instance.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;

public final class SystemSetting {
    
    private final static String Tag = SystemSetting.class.getName();
    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static SystemSetting instance = null;

    private SystemSetting() {
    }

    public static SystemSetting getInstance(){
        if (instance == null) {
            instance = new SystemSetting();
        }
        return instance;
    }
    
    /**
     * commit writes synchronously, so a getter called afterwards sees the new value.
     */
    public static void setMsgSettingChat(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kMsgSettingChat", value);
        
        editor.commit();
    }
    
    /**
     * Returns true until setMsgSettingChat first runs. The key string must match the setter's
     * exactly, or the getter only ever reads the default.
     */
    public static boolean getMsgSettingChat(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kMsgSettingChat", true);
    }
    
    public static void setMsgSettingFunhunt(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kMsgSettingFunhunt", value);
        
        editor.commit();
    }
    
    public static boolean getMsgSettingFunhunt(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kMsgSettingFunhunt", true);
    }
    
    /**
     * Follows the same pattern under its own key in the same file.
     */
    public static void setFunhuntSettingPuzzleScope(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kFunhuntSettingPuzzleScope", value);
        
        editor.commit();
    }
    
    public static boolean getFunhuntSettingPuzzleScope(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kFunhuntSettingPuzzleScope", true);
    }
    
    public static void setFunhuntSettingAvatarScope(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kFunhuntSettingAvatarScope", value);
        
        editor.commit();
    }
    
    public static boolean getFunhuntSettingAvatarScope(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kFunhuntSettingAvatarScope", true);
    }
    
    /**
     * Stored like the other flags; defaults to true until set.
     */
    public static void setNonWifiSend(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kNonWifiSend", value);
        
        editor.commit();
    }
    
    public static boolean getNonWifiSend(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kNonWifiSend", true);
    }
    
    public static void setCommonbeatLifecircle(boolean value){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("kCommonbeatLifecircle", value);
        
        editor.commit();
    }
    
    /**
     * Like every getter here, returns true until a value has been stored.
     */
    public static boolean getCommonbeatLifecircle(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("kSystemSettingPreference",
                Context.MODE_PRIVATE);
        
        return sp.getBoolean("kCommonbeatLifecircle", true);
    }
}
