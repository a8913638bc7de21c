/*
 * Holds static, process-wide settings shared across the app: preference keys, server addresses,
 * audio boost settings and a table mapping status codes to text. getUserProfile builds a fresh
 * UserProfile from the default shared preferences, first writing default ports when either port
 * key is empty. getMsg turns a status code into display text. getAudioControl returns a shared
 * AudioControl instance. getDialogContext chooses which context a dialog should use. The activity
 * itself only calls super.onCreate.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import com.selsafen.object.UserProfile;
import com.selsafen.sip.media.AudioControl;

public class SettingsActivity extends Activity {



	public static UserProfile userProfile;

	public static String PREF_USERNAME= "userName_preference";
	public static String PREF_PASSWORD= "userName_password";
	public static String PREF_PORT= "userName_port";
	public static String OUTBOUND_HOST= "outbound_host";
	public static String OPCODE= "opcode";
	public static String PREF_DISP_NAME = "display_name";
	public static String REALM = "realm";

	public static String OUTBOUND_PORT= "outbound_port";
	public static String app_Url = "https://uniqueid.example/uniqueid?";
	public static double volume_boost= 1;
	public static double spk_volume_boost= 1;

	public static boolean enable_mic_vol_boost		= false;
	public static boolean enable_spk_vol_boost		= false;
	public static String Enable_mic_Vol_Booster		= "ena_vol_booster";
	public static String Enable_spk_Vol_Booster		= "ena_spk_booster";

	public static String MIC_VOLUME = "mic_volume";
	public static String SPK_VOLUME = "spk_volume";


	/**
	 * When true, getUserProfile logs the whole profile it built.
	 */
	public static Boolean LOG = false;
	public static Intent service =null;
	public static String fetch_opcode = "fetch_opcode";
	
	public static String OPCODE_FETCH_IP_Backup = "203.0.113.25:3008";
	public static String OPCODE_FETCH_IP = "203.0.113.135:3009";
	public static String UserAgent = "voipdialer-android";
	public static String PREFIX = "310";
	public static String balance = "bal";
	/**
	 * Callers append endpoint paths to this base, for example "subscriber/paymenthistory" in
	 * RechargeHistoryctivity.
	 */
	public static String API = "http://203.0.113.16:8080/JEOVOIP/rest/v1/";
	public static String PREF_HOST = "user_host";


	/**
	 * Filled once by the static block below. SparseArray stores int keys without boxing them.
	 */
	private static SparseArray<String> messageMap = new SparseArray<String>();

	private static AudioControl audioControl = new AudioControl();

	public static String SIP_ENGINE_BRECEIVER = "com.vays.broadcast.sipengine";
	public static String MAIN_ACTIVITY_BRECEIVER = "com.vays.broadcast.main";
	
	/**
	 * Some codes share text: 2006 and 6004 both map to "Timeout", and 2008 and 6002 both map to
	 * "Connected".
	 */
	static
	{
		messageMap.put(1000, "Ready");
		messageMap.put(1001, "Offline");
		messageMap.put(2008, "Connected");
		messageMap.put(2007, "Refused");
		messageMap.put(2009, "Ringing");
		messageMap.put(2004, "Bye");
		messageMap.put(2002, "Disconnected");
		messageMap.put(2006, "Timeout");
		messageMap.put(6004, "Timeout");
		messageMap.put(6002, "Connected");
		messageMap.put(2010, "Trying...");
		messageMap.put(2011, "Incoming call...");
		messageMap.put(2003, "Call terminated...");
		messageMap.put(2012, "Ringing...");
		messageMap.put(403, "Forbidden");
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * This function returns the user profile. Being used by other classes.
	 */
	public static UserProfile getUserProfile(Context context)
	{
		// A new profile is built on every call, so it reflects the preferences as they are at that
		// moment.
		UserProfile userProfile = new UserProfile();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		userProfile.setUserName(sharedPreferences.getString(PREF_USERNAME, ""));
		userProfile.setPassword(sharedPreferences.getString(PREF_PASSWORD, ""));
		userProfile.setDisplayName(sharedPreferences.getString(PREF_DISP_NAME,""));
		userProfile.setHost(sharedPreferences.getString(PREF_HOST, ""));

		try
		{
			// If either port key is empty, both are overwritten. For example, PREF_PORT "5080"
			// with an empty OUTBOUND_PORT becomes 5060 and 345.
			if (sharedPreferences.getString(OUTBOUND_PORT, "").equals("") || sharedPreferences.getString(PREF_PORT, "").equals("")) {
				SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
				e.putString(PREF_PORT, 	"5060");
				e.putString(OUTBOUND_PORT, 	"345");
				e.commit();
				e.apply();
			}
			
				// The reads below use the same default preferences object the editor committed to,
				// so they see the ports just written. A non-numeric port throws
				// NumberFormatException, and the setters after it are skipped.
				int port =Integer.parseInt(sharedPreferences.getString(PREF_PORT, "5060"));
				userProfile.setPort(port);
				userProfile.setOutBound(sharedPreferences.getString(OUTBOUND_HOST,""));
				userProfile.setOutBoundPort(Integer.parseInt(sharedPreferences.getString(OUTBOUND_PORT,"2005")));
				userProfile.setOpCode(sharedPreferences.getString(OPCODE, ""));
				userProfile.setDisplayName(sharedPreferences.getString(PREF_DISP_NAME,""));
				userProfile.setRealm(sharedPreferences.getString(REALM,""));
			
userProfile.setOutBound(true);
		}catch(Exception e)
		{
			// After an error, the partly filled profile is still returned.
			Log.e("exception at settingsactivity", e.getMessage());
		}

		if(LOG)
		Log.e("userprof",userProfile.toString());
		return userProfile;
	}

	/**
	 * Returns null for any code missing from the table, such as 404.
	 */
	public static String getMsg(int code)
	{
		return messageMap.get(code);
	}


   /**
    * Returns the instance created when the class loads, and makes a new one only if the field has
    * become null.
    */
   public static AudioControl getAudioControl()
   {
	   if(audioControl == null)
	   audioControl = new AudioControl();
	   return audioControl;
   }
   
   
   /**
    * An activity hosted inside another activity has a parent, and the parent is returned for
    * building dialogs. Otherwise the activity itself is used.
    */
   public static Context getDialogContext(Activity act)
   {
	   Context context = null;
	   if (act.getParent() != null) {
		   context = act.getParent();
	   }else{
		   context = act;
	   }
	   return context;
   }

}
