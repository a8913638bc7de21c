/*
 * Shows a login form whose username and password fields are filled from the default shared
 * preferences. On login it saves the entered credentials and the auto-login checkbox state back to
 * those preferences, then opens MainActivity. The preference key strings match the ones
 * SettingsActivity and RechargeHistoryctivity read, so all screens share the same stored values.
 * login depends on the views that onCreate binds, so onCreate must run first.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.asianfone.dialer.app.R;

public class LoginActivity extends Activity{

	EditText username;
	EditText password;
	/**
	 * These key values must stay identical to the copies in SettingsActivity and
	 * RechargeHistoryctivity, because those classes read the values saved here.
	 */
	public static String PREF_USERNAME= "userName_preference";
	public static String PREF_PASSWORD= "userName_password";
	public static String PREF_PORT= "userName_port";
	public static String PREF_SEMIPLATINUM= "semiplatinum";
	public static String PREF_HOST = "user_host";
	public static String AUTO_LOGIN = "user_autologin";
	String  user,pass,host,port;
	private CheckBox auto_login = null;
	boolean autologin = false;

	TextView versionNo = null;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		username=(EditText)findViewById(R.id.username);
		password=(EditText)findViewById(R.id.password);
		versionNo = (TextView)findViewById(R.id.versioncode);
		auto_login = (CheckBox)findViewById(R.id.autologin);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		autologin =sharedPreferences.getBoolean(AUTO_LOGIN, false);
		// When this flag is true, the version label keeps whatever text the layout gives it.
		boolean opCodeBoolean= sharedPreferences.getBoolean(PREF_SEMIPLATINUM, false);

		if(!opCodeBoolean)
		{
			try {
				PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

				String versionName = pinfo.versionName;
				versionNo.setText(versionName);
			}
			catch (PackageManager.NameNotFoundException e1) {
				// If the package lookup fails, only the version label is affected; the rest of
				// onCreate still runs.
				e1.printStackTrace();
			}
		}
		// A missing key yields an empty string rather than null, so setText always receives text.
		user=sharedPreferences.getString(PREF_USERNAME, "");
		pass=sharedPreferences.getString(PREF_PASSWORD, "");
		host=sharedPreferences.getString(PREF_HOST, "");
		port=sharedPreferences.getString(PREF_PORT, "");
		username.setText(user);
		password.setText(pass);
		
		// The initial state is set before the listener is attached, so these setChecked calls do
		// not write the flag back to preferences.
		if ((user != "" && pass != "")|| autologin) {
			auto_login.setChecked(true);
		}else{
			auto_login.setChecked(false);
		}

		// Every toggle is written to AUTO_LOGIN at once, whether or not the user later presses
		// login.
		auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
					e.putBoolean(AUTO_LOGIN, true);
					e.commit();
					e.apply();
				}else{
					SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
					e.putBoolean(AUTO_LOGIN, false);
					e.commit();
					e.apply();
				}

			}
		});
	}

	/**
	 * The View parameter gives this method the signature Android requires for a layout onClick
	 * handler.
	 */
	public void login(View v){
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connection = connManager.getActiveNetworkInfo();
		// With no active connected network, nothing is saved and only a toast is shown.
		if (connection != null && connection.isConnected()) {
			// Only empty fields are rejected. A value of a single space counts as filled in.
			if (!username.getText().toString().equals("") &&  !password.getText().toString().equals("")){
				try{
					SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
					e.putString(PREF_USERNAME, 	username.getText().toString());
					e.putString(PREF_PASSWORD, 	password.getText().toString());
					// The flag is written again from the checkbox, so the saved value matches the
					// box at the moment of login.
					if (auto_login.isChecked()) {
						e.putBoolean(AUTO_LOGIN, true);
					}else{
						e.putBoolean(AUTO_LOGIN, false);
					}
					e.commit();
					e.apply();
					Intent mainIntent = new Intent(this, MainActivity.class);
					// Finishing first removes this screen from the back stack, so Back in
					// MainActivity does not return here. The start call still works because the
					// activity is only marked as finishing.
					finish();
					this.startActivity(mainIntent);
				}catch (Exception e) {
					e.printStackTrace();
				}     
			}else{
				// The dialog is not cancelable, so only the OK button, which does nothing else,
				// dismisses it.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);


				alertDialogBuilder.setTitle("Info");

				alertDialogBuilder
				.setMessage("Please enter credentials !")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
					}
				});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		}else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
	}
}
