/*
 * Keeps the logged-in user's profile and the protocol-agreement flag in the private "userPrefs"
 * SharedPreferences file, one key per field. Each put method opens a new editor and commits
 * synchronously, so the value is stored when the call returns. Getters return "", 0 or false for
 * keys that were never written. HttpRequest reads the login flag and token from here.
 */
package cn.sollelor.jizhang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefsHelper {
	
	private SharedPreferences userPrefs;			//用户偏好设置的SharedPreferences
	/**
	 * This field is reassigned on every put and carries no state from one call to the next.
	 */
	private SharedPreferences.Editor editor;	//用户编辑器
	
	public UserPrefsHelper(Context context){
		userPrefs = context.getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * The login flag is written first, then each field in turn. A missing or mistyped field makes
	 * getString, getInt or getBoolean throw JSONException, and any values already committed stay
	 * stored.
	 */
	public void putLoginUserInfo(JSONObject userInfo) throws JSONException {
		putUserIsLogin(true);
		putUserToken(userInfo.getString("token"));
		putUserUid(userInfo.getString("uid"));
		putUserMobile(userInfo.getString("mobile"));
		putUserNiceName(userInfo.getString("nicename"));
		putUserAvatarurl(userInfo.getString("avatarurl"));
		putUserSex(userInfo.getInt("sex"));
		putWxNickname(userInfo.getString("wx_nickname"));
		putUserRegisterDate(userInfo.getString("registerDate"));
		putIsHavePwd(userInfo.getBoolean("has_password"));
	}


	public void putUserIsLogin(boolean isLogin){
		editor = userPrefs.edit();
		editor.putBoolean("user_isLogin",isLogin);
		editor.commit();
	}
	/**
	 * HttpRequest checks this flag to decide whether to attach the token.
	 */
	public boolean getUserIsLogin(){
		return userPrefs.getBoolean("user_isLogin",false);
	}


	public void putUserToken(String token){
		editor = userPrefs.edit();
		editor.putString("user_token",token);
		editor.commit();
	}
	public String getUserToken(){
		return userPrefs.getString("user_token","");
	}

	public void putUserUid(String uid){
		editor = userPrefs.edit();
		editor.putString("user_uid",uid);
		editor.commit();
	}
	public String getUserUid(){
		return userPrefs.getString("user_uid","");
	}

	public void putUserMobile(String mobile){
		editor = userPrefs.edit();
		editor.putString("user_mobile",mobile);
		editor.commit();
	}
	public String getUserMobile(){
		return userPrefs.getString("user_mobile","");
	}

	public void putUserNiceName(String nicename){
		editor = userPrefs.edit();
		editor.putString("user_nice_name",nicename);
		editor.commit();
	}
	public String getUserNiceName(){
		return userPrefs.getString("user_nice_name","");
	}

	public void putUserAvatarurl(String avatarurl){
		editor = userPrefs.edit();
		editor.putString("user_avatarurl",avatarurl);
		editor.commit();
	}
	public String getUserAvatarurl(){
		String url = userPrefs.getString("user_avatarurl","");
		if(url.length()>2 && url.substring(0,2).equals("//"))
			url = "http:"+url;

		return url;
	}

	public void putUserSex(int sex){
		editor = userPrefs.edit();
		editor.putInt("user_sex",sex);
		editor.commit();
	}
	public int getUserSex(){
		return userPrefs.getInt("user_sex",0);
	}

	public void putWxNickname(String wxNickname){
		editor = userPrefs.edit();
		editor.putString("wx_nickname",wxNickname);
		editor.commit();
	}
	public String getWxNickname(){
		return userPrefs.getString("wx_nickname","");
	}

	public void putUserRegisterDate(String registerDate){
		editor = userPrefs.edit();
		editor.putString("user_register_date",registerDate);
		editor.commit();
	}
	public String getUserRegisterDate(){
		return userPrefs.getString("user_register_date","");
	}

	public void putIsHavePwd(boolean isHavePwd){
		editor = userPrefs.edit();
		editor.putBoolean("have_password", isHavePwd);
		editor.commit();
	}
	public boolean getIsHasPwd(){
		return userPrefs.getBoolean("have_password",false);
	}

	//是否同意了协议
	public void putAgreeProtocol(boolean agreeProtocol){
		editor = userPrefs.edit();
		editor.putBoolean("agree_protocol",agreeProtocol);
		editor.commit();
	}
	public boolean getAgreeProtocol(){
		return userPrefs.getBoolean("agree_protocol",false);
	}
}
