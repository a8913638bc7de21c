package com.selsafen.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.asianfone.dialer.app.R;

/**
 * The screen opened after sign-in and after an accepted call. It opens the other screens and shows
 * the status that IncomingCallActivity leaves in fromIncommingAct.
 */
public class MainActivity extends Activity {

	public static String PREF_USERNAME = "userName_preference";
	public static String PREF_PASSWORD = "userName_password";
	public static String fromIncommingAct = null;

	TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		status = (TextView) findViewById(R.id.status);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "2" is left by an accepted call; the activity is brought forward then, so this is read on
		// every resume.
		if ("2".equals(fromIncommingAct)) {
			status.setText(SettingsActivity.getMsg(2008));
		} else {
			status.setText(SettingsActivity.getMsg(1000));
		}
	}

	public void openScreen(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.open_checkrates:
			screen = CheckRatesActivity.class;
			break;
		case R.id.open_calllogs:
			screen = ListCallLogs.class;
			break;
		case R.id.open_rechargehistory:
			screen = RechargeHistoryctivity.class;
			break;
		case R.id.open_transferhistory:
			screen = TransactionHistory.class;
			break;
		case R.id.open_rechargepin:
			screen = rechargepin.class;
			break;
		case R.id.open_myaccount:
			screen = myaccount.class;
			break;
		default:
			screen = aboutus.class;
		}
		startActivity(new Intent(this, screen));
	}
}
