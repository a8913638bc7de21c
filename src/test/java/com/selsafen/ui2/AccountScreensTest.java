/*
 * Checks the sign-in, main, account and about screens, and the SIP profile built from settings.
 * Each test drives an activity through Robolectric and reads the default shared preferences that
 * the app writes. setUp clears MainActivity.fromIncommingAct because it is static and would
 * otherwise carry a call status from one test into the next.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.asianfone.dialer.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		MainActivity.fromIncommingAct = null;
	}

	/**
	 * Fills both fields on a fresh screen and clicks sign-in. The caller checks the outcome,
	 * because a refused sign-in leaves the screen open.
	 */
	private LoginActivity signIn(String user, String pass) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(pass);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void signInSavesCredentialsAndOpensMain() {
		LoginActivity login = signIn("alice", "secret");
		assertEquals("1.0", ((TextView) login.findViewById(R.id.versioncode)).getText().toString());
		// A successful sign-in opens MainActivity and finishes itself, so back does not return to
		// the form.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("alice", prefs.getString(MainActivity.PREF_USERNAME, ""));
		assertEquals("secret", prefs.getString(MainActivity.PREF_PASSWORD, ""));

		// A second screen shows the saved values, which proves the first sign-in stored them under
		// MainActivity's PREF_ keys.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("alice", ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("secret", ((EditText) again.findViewById(R.id.password)).getText().toString());
		CheckBox autoLogin = (CheckBox) again.findViewById(R.id.autologin);
		// Auto login starts checked. One click unchecks it and saves false at once; the read below
		// defaults to true, so a missing key would also fail.
		assertTrue(autoLogin.isChecked());
		autoLogin.performClick();
		assertFalse(prefs.getBoolean(LoginActivity.AUTO_LOGIN, true));
	}

	@Test
	public void signInRefusesEmptyFieldsAndMissingConnection() {
		// An empty password is refused with an alert, and the screen stays open.
		LoginActivity login = signIn("alice", "");
		assertEquals("Please enter credentials !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the refusal is a toast instead. Nothing is saved, so the stored
		// user name is still empty.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		login = signIn("alice", "secret");
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", prefs.getString(MainActivity.PREF_USERNAME, ""));
	}

	@Test
	public void versionIsHiddenForSemiplatinum() {
		// Committed before the screen is created, because the version text is set while the screen
		// starts.
		prefs.edit().putBoolean(LoginActivity.PREF_SEMIPLATINUM, true).commit();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("", ((TextView) login.findViewById(R.id.versioncode)).getText().toString());
	}

	@Test
	public void mainOpensEachScreenAndShowsCallStatus() {
		// The controller is kept so the same instance can be paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView status = (TextView) main.findViewById(R.id.status);
		assertEquals("Ready", status.getText().toString());
		int[] buttons = { R.id.open_checkrates, R.id.open_calllogs, R.id.open_rechargehistory, R.id.open_transferhistory,
				R.id.open_rechargepin, R.id.open_myaccount, R.id.open_aboutus };
		Class<?>[] screens = { CheckRatesActivity.class, ListCallLogs.class, RechargeHistoryctivity.class,
				TransactionHistory.class, rechargepin.class, myaccount.class, aboutus.class };
		// Buttons and screens are paired by index, so both arrays must keep the same order; the
		// last button goes to the default case of openScreen.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// A status of 2 set before resume is picked up by onResume, which changes Ready to
		// Connected without recreating the screen.
		MainActivity.fromIncommingAct = "2";
		controller.pause().resume();
		assertEquals("Connected", status.getText().toString());
	}

	@Test
	public void myAccountShowsSavedAccount() {
		// A saved user name of OTP4412 is shown as 4412. The balance line is compared with the
		// static SettingsActivity.balance rather than a fixed number.
		prefs.edit().putString(MainActivity.PREF_USERNAME, "OTP4412").putString(MainActivity.PREF_PASSWORD, "pw").commit();
		myaccount account = Robolectric.setupActivity(myaccount.class);
		assertEquals("Username : 4412", ((TextView) account.findViewById(R.id.pin)).getText().toString());
		assertEquals("Password : pw", ((TextView) account.findViewById(R.id.password)).getText().toString());
		assertEquals("Balance     : " + SettingsActivity.balance,
				((TextView) account.findViewById(R.id.balance)).getText().toString());
	}

	@Test
	public void aboutShowsVersion() {
		aboutus about = Robolectric.setupActivity(aboutus.class);
		assertEquals("Version\n1.0", ((TextView) about.findViewById(R.id.about_view)).getText().toString());
	}

	@Test
	public void userProfileReadsSettingsAndSavesDefaultPorts() {
		// Only the user name, host and outbound host are saved. With no ports stored,
		// getUserProfile uses 5060 and 345 and writes them back, as the next two asserts show.
		prefs.edit().putString(SettingsActivity.PREF_USERNAME, "alice").putString(SettingsActivity.PREF_HOST, "sip.example")
				.putString(SettingsActivity.OUTBOUND_HOST, "proxy.example").commit();
		String profile = SettingsActivity.getUserProfile(RuntimeEnvironment.getApplication()).toString();
		assertTrue(profile, profile.contains("userName=alice") && profile.contains("host=sip.example")
				&& profile.contains("port=5060") && profile.contains("outBound=proxy.example")
				&& profile.contains("outBoundPort=345") && profile.contains("outBoundEnabled=true"));
		assertEquals("5060", prefs.getString(SettingsActivity.PREF_PORT, ""));
		assertEquals("345", prefs.getString(SettingsActivity.OUTBOUND_PORT, ""));

		// Saved ports replace the defaults; they are stored as strings and appear as ints in the
		// profile.
		prefs.edit().putString(SettingsActivity.PREF_PORT, "5070").putString(SettingsActivity.OUTBOUND_PORT, "400").commit();
		profile = SettingsActivity.getUserProfile(RuntimeEnvironment.getApplication()).toString();
		assertTrue(profile, profile.contains("port=5070") && profile.contains("outBoundPort=400"));

		// A port saved empty comes back from the preferences file as a new empty string.
		prefs.edit().putString(SettingsActivity.PREF_PORT, new String("")).commit();
		// Emptying only the main port brings back both defaults, 5060 and 345, even though the
		// outbound port is still saved as 400.
		profile = SettingsActivity.getUserProfile(RuntimeEnvironment.getApplication()).toString();
		assertTrue(profile, profile.contains("port=5060") && profile.contains("outBoundPort=345"));

		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// For an activity, getDialogContext returns that same activity.
		assertSame(activity, SettingsActivity.getDialogContext(activity));
	}
}
