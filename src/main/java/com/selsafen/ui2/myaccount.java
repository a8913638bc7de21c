/*
 * Shows the stored username and password and the value of SettingsActivity.balance at the moment
 * the screen is created; nothing refreshes them later.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.asianfone.dialer.app.R;

public class myaccount extends Activity {
	
	public static String PREF_USERNAME = "userName_preference";
	public static String PREF_PASSWORD = "userName_password";
	ApplicationInfo ai;
	final Context context=this;
	String remove_prefix;
	SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
		TextView pin_view=(TextView)findViewById(R.id.pin);
		TextView password_view=(TextView)findViewById(R.id.password);
		TextView balance_view=(TextView)findViewById(R.id.balance);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		remove_prefix = sharedPreferences.getString(PREF_USERNAME, "");
		// Strips a leading "OTP" from the displayed username, so "OTP12345" shows as "12345"; the
		// stored preference is unchanged.
		if(remove_prefix.startsWith("OTP"))
		remove_prefix = remove_prefix.substring(3, remove_prefix.length());
		
		try{
			pin_view.setText("Username : "+remove_prefix);
			password_view.setText("Password : "+sharedPreferences.getString(PREF_PASSWORD, ""));
			// The balance shown here stays the same even if SettingsActivity.balance changes while
			// this screen is open.
			balance_view.setText("Balance     : "+SettingsActivity.balance);
		        }catch(Exception e){
		        Log.e("exception","myaccount ********************" +e.getMessage());
				}
		}
}
