/*
 * Static helpers over three private SharedPreferences files: sp_web holds arbitrary string pairs,
 * location holds one address under addr, and user_info holds the user's name, id, nickname and
 * avatar. Every write calls commit(), and every string read falls back to an empty string when a
 * key is missing. Login state comes from the user_info file alone: isLogin is true exactly when a
 * non-empty name is stored, so saving a user with a non-empty name turns it on and clearUserInfo
 * turns it off.
 */
package cn.pelbedex.image.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelbedex.image.bean.UserInfo;

/**
 * SharedPreferencesTools 工具类
 */

public class SharedPreferencesTools {
	public static final String SP_WEB = "sp_web";
	public static final String SP_LOCATION = "location";
	public static final String SP_ADDR = "addr";

	public static boolean setWebValue(Context c, String key, String value) {
		boolean isOk=false;
		// Returns true once commit() has run and false only when an exception is thrown on the
		// way.
		try {
			SharedPreferences sp = c.getSharedPreferences(SP_WEB, Context.MODE_PRIVATE);
			if(sp != null){
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(key, value);
				edit.commit();
				isOk= true;
			}
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}
	public static String getWebValue(Context c, String key){
		String value = "";
		SharedPreferences sp = c.getSharedPreferences(SP_WEB, Context.MODE_PRIVATE);
		if (sp!=null) {
			value = sp.getString(key, "");
		}
		return value;
	}
	// 删除参数
	public static boolean cleanWebValue(Context c,String key) {
		boolean isOk = false;
		try {
			SharedPreferences sp = c.getSharedPreferences(SP_WEB, Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.remove(key);
				edit.commit();
				isOk = true;
			}
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}

	/** Save location address.*/
	public static void setLocationAddr(Context c,String value) {
		SharedPreferences sp = c.getSharedPreferences(SP_LOCATION, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(SP_ADDR,value);
			editor.commit();
		}
	}

	/** Obtain address.*/
	public static String getLocationAddr(Context c) {
		String value = "";
		SharedPreferences sp = c.getSharedPreferences(SP_LOCATION, Context.MODE_PRIVATE);
		if (sp != null) {
			value = sp.getString(SP_ADDR, "");
		}
		return value;
	}

	/**
	 * Key names inside the user_info file; the key-value overloads of setUserInfo and getUserInfo
	 * accept these or any other key.
	 */
	public static final String SP_USER_INFO = "user_info";// 用户信息
	public static final String SP_USER_NAME_KEY ="name" ;// 用户名
	public static final String SP_USER_ID_KEY = "userid";//  用户id
	public static final String SP_USER_NICK_KEY ="nick" ;// 昵称
	public static final String SP_USER_AVATAR_KEY ="avatar" ;// 头像

	/** Storage user Information.*/
	public static void setUserInfo(Context c,UserInfo u) {
		if(u != null){
			SharedPreferences sp = c.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(SP_USER_NAME_KEY,u.getUserName());
			// The id is stored as text; getUserInfo(Context) parses it back with Integer.valueOf.
			editor.putString(SP_USER_ID_KEY,String.valueOf(u.getUserId()));// userid
			editor.putString(SP_USER_NICK_KEY,u.getNickName());// 昵称
			editor.putString(SP_USER_AVATAR_KEY,u.getAvatarMedium());// 头像
			editor.commit();
		}
	}

	/** Storage user string.*/
	public static void setUserInfo(Context c,String key,String value) {
		SharedPreferences sp = c.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key,value);
		editor.commit();
	}

	/**  Get user information.*/
	public static UserInfo getUserInfo(Context c){
		UserInfo u = null;
		SharedPreferences sp = c.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
		if (sp!=null){
			u = new UserInfo();
			// A missing id reads as "-1" and becomes -1; a non-numeric string written under userid
			// through the key-value setter would make Integer.valueOf throw NumberFormatException.
			u.setUserId(Integer.valueOf(sp.getString(SP_USER_ID_KEY,"-1")));
			u.setUserName(sp.getString(SP_USER_NAME_KEY,""));
			u.setNickName(sp.getString(SP_USER_NICK_KEY,""));
			u.setAvatarMedium(sp.getString(SP_USER_AVATAR_KEY,""));
		}
		return u;
	}

	/**  Get a user information value by key.*/
	public static String getUserInfo(Context c,String key) {
		String value = "";
		SharedPreferences sp = c.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
		if (sp != null) {
			value = sp.getString(key, "");
		}
		return value;
	}

	/** Are you logged in?.*/
	public static boolean isLogin(Context c) {
		boolean isLogin=false;
		String userName = getUserInfo(c,SP_USER_NAME_KEY);
		// Treats null and empty alike; getUserInfo returns "" for a missing key, so a user who was
		// never saved counts as logged out.
		if (userName != null && !"".equals(userName)){
			isLogin = true;
		}
		return isLogin;
	}

	/** Delete user information.*/
	public static void clearUserInfo(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear() empties the whole user_info file, including any extra keys written through
		// setUserInfo(Context, String, String).
		editor.clear();
		editor.commit();
	}

}
