/*
 * Shows the incoming-call screen, wakes the device over the lock screen and starts the ringtone
 * when created. Accepting records the caller in the local call log, stops ringing, answers through
 * the SIP call agent and brings MainActivity forward with fromIncommingAct set to "2". Rejecting
 * sets it to "3", stops ringing, declines the call and closes the screen. The back key is ignored,
 * so one of the two buttons has to be used.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.asianfone.dialer.app.R;
import com.selsafen.db.CallLogHelper;
import com.selsafen.sip.SipEngine;

/*
 *Activity for showing incoming call 
 *
 */
public class IncomingCallActivity extends Activity {

	/**
	 * Set to the newest instance in onCreate and not cleared anywhere in this class.
	 */
	public static IncomingCallActivity incomingCallActivity = null;
		SharedPreferences sharedPreferences = null;
		public static String PREF_HOST = "user_host";
		CallLogHelper callLogHelper;
		String host = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		incomingCallActivity = this;
		setContentView(R.layout.activity_incoming_call);

		Window window = this.getWindow();
		// Oh ya, we need this window to wake up our device!!!
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		
		// Ringing starts as soon as the screen is created; in this class only the accept and
		// reject handlers stop it.
		SettingsActivity.getAudioControl().startRinging();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		host= sharedPreferences.getString(PREF_HOST,"");
		
		callLogHelper = new CallLogHelper(this);
	}

	public  void onAcceptClick(View v) {
		String numberStr = SipEngine.getInstance().getCallAgent().incomming_Call_No;
		Log.e("Incoming number is:", numberStr);
		
		String name=getContactName(getApplicationContext(),numberStr);
		try
		{
			// Type "2" is what this handler records for an answered incoming call. A result of -1
			// is treated as no existing row, so a new row starts with count "1"; otherwise the
			// count is incremented, so 3 becomes "4". The duration is always stored as "0:0".
			int NoOfTimeCalled= callLogHelper.checkContact(numberStr,"2",host);
			Log.e("No of Times Called:", String.valueOf(NoOfTimeCalled));
			if(NoOfTimeCalled==-1)
				callLogHelper.insertContact(numberStr,"2","1",name,host,"0:0");
			else
			{
				++NoOfTimeCalled; 
				callLogHelper.updateContact(numberStr, "2", String.valueOf(NoOfTimeCalled),host,"0:0");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		SettingsActivity.getAudioControl().stopRinging();
		SipEngine.getInstance().getCallAgent().acceptIncoming();

		MainActivity.fromIncommingAct ="2";
		Intent mainScreen = new Intent(this,MainActivity.class);
		// These flags bring an existing MainActivity back to the front and close the activities
		// above it instead of stacking a new copy.
		mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainScreen);
	}
	
	
	/**
	 * Same lookup as CheckRatesActivity.getContactName: the first display name, "Unknown" when
	 * there is no match, or null when the query returns no cursor.
	 */
	public static String getContactName(final Context context, final String phoneNumber) {
    	String name = null;
	    	ContentResolver cr = context.getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
				name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				if(cursor != null && !cursor.isClosed())
				{	
					cursor.close();
				}
				if (name == null) {
					name = "Unknown";
	    		}
				
				Log.e("Contact name is ^^^^^^^^^^^^^^^^^^^^^", name);
			}
    	return name;
    }
	

	/**
	 * No call-log row is written for a rejected call; stopRinging runs both before and after the
	 * reject request.
	 */
	public void onRejectClick(View v) {
		MainActivity.fromIncommingAct = "3";			
		SettingsActivity.getAudioControl().stopRinging();
		SipEngine.getInstance().getCallAgent().rejectIncoming();
		SettingsActivity.getAudioControl().stopRinging();
		finish();
	}
	
	/**
	 * Swallows back presses, so the screen can only be left through accept or reject.
	 */
	public void onBackPressed() {
	    return;  
	}
	}
