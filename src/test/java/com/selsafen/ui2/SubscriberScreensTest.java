/*
 * Checks the screens that talk to the subscriber server: rates, recharge history, transfer history
 * and PIN recharge. Each test starts a fresh local server and points SettingsActivity.API at it.
 * It then adds one subscriber with a 10.00 balance and saves that subscriber's credentials, which
 * the screens read from the preferences. Because answers arrive from worker threads, each result
 * is awaited with Screens.until before it is read, and tearDown stops the server.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.asianfone.dialer.app.R;
import com.selsafen.stub.SubscriberServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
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
public class SubscriberScreensTest {

	/**
	 * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms. As a long it makes days * DAY a long
	 * product, so 30 days (2,592,000,000) does not overflow int.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	SubscriberServer server = new SubscriberServer();
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		SettingsActivity.API = server.start();
		server.addSubscriber("alice", "secret", "10.00");
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString(MainActivity.PREF_USERNAME, "alice").putString(MainActivity.PREF_PASSWORD, "secret").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Date daysAgo(int days) {
		return new Date(System.currentTimeMillis() - days * DAY);
	}

	/** The message of the alert that a screen shows once the server has answered. */
	private static String alert() throws InterruptedException {
		// While a request runs, the latest dialog is the progress dialog; once it is something
		// else, the answer's alert has taken its place.
		Screens.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static CheckRatesActivity checkRates(String code) {
		CheckRatesActivity rates = Robolectric.setupActivity(CheckRatesActivity.class);
		((EditText) rates.findViewById(R.id.checkratesTxt)).setText(code);
		rates.findViewById(R.id.checkratesbtn).performClick();
		return rates;
	}

	@Test
	public void checkRatesListsRatesOfTheCode() throws Exception {
		server.addRate("91", "India", "0.012");
		server.addRate("92", "Pakistan", "0.050");
		server.addRate("1", "United States", "0.010");
		// Code 9 lists the 91 and 92 rates in the order they were added and leaves out code 1.
		String rows = Screens.rows(checkRates("9"), R.id.rate, R.id.country);
		assertEquals("[[Country: India, Rate: 0.012], [Country: Pakistan, Rate: 0.050]]", rows);
	}

	@Test
	public void checkRatesRefusesEmptyAndUnknownCodes() throws Exception {
		// An empty code is refused at once with a toast.
		checkRates("");
		assertEquals("Enter valid Countrycode !", ShadowToast.getTextOfLatestToast());

		server.addRate("91", "India", "0.012");
		CheckRatesActivity rates = checkRates("44");
		assertEquals("No Details Found !", alert());
		// Confirming the alert finishes the screen, which is awaited because it happens on the
		// looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(rates::isFinishing);

		// Reset so that alert() cannot read the previous alert again.
		ShadowAlertDialog.reset();
		// With SWITCH_TYPE set to another value, even a known code is answered with No Details
		// Found.
		prefs.edit().putString(CheckRatesActivity.SWITCH_TYPE, "other").commit();
		checkRates("91");
		assertEquals("No Details Found !", alert());

		ShadowAlertDialog.reset();
		prefs.edit().remove(CheckRatesActivity.SWITCH_TYPE).commit();
		// A stopped server produces the same No Details Found alert.
		server.stop();
		checkRates("91");
		assertEquals("No Details Found !", alert());
		// Started again so the server is running when tearDown stops it.
		server.start();
	}

	@Test
	public void pickedCountryFillsTheCode() {
		CheckRatesActivity rates = Robolectric.setupActivity(CheckRatesActivity.class);
		rates.findViewById(R.id.selectcountry).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The items are country names starting with Afghanistan; picking India writes (+ 91 -
		// India) into the code field.
		CharSequence[] countries = shadowOf(picker).getItems();
		assertEquals("Afghanistan", countries[0]);
		shadowOf(picker).clickOnItem(Arrays.asList(countries).indexOf("India"));
		assertEquals("(+ 91 - India)", ((EditText) rates.findViewById(R.id.checkratesTxt)).getText().toString());
	}

	@Test
	public void rechargeHistoryListsPaymentsOfTheLastTenDays() throws Exception {
		// Only the first payment is listed: the second is 20 days old and the third belongs to
		// another subscriber.
		server.addPayment("alice", "Card", "5.00", "10.00", daysAgo(2));
		server.addPayment("alice", "Card", "1.00", "4.00", daysAgo(20));
		server.addPayment("bob", "Card", "0.00", "9.00", daysAgo(1));
		String rows = Screens.rows(Robolectric.setupActivity(RechargeHistoryctivity.class),
				R.id.after, R.id.before, R.id.call_amt, R.id.call_sec);
		String day = new SimpleDateFormat("dd MMM yyyy").format(daysAgo(2));
		// The row shows the fourth argument of addPayment as the amount (10.00) and the third as
		// the balance before it (5.00).
		assertEquals("[[PaymentType: Card, Before Bal:$ 5.00, $10.00, " + day + "]]", rows);
	}

	@Test
	public void historiesRefuseWrongPassword() throws Exception {
		// A wrong saved password makes both histories show No Record Found.
		prefs.edit().putString(MainActivity.PREF_PASSWORD, "wrong").commit();
		Robolectric.setupActivity(RechargeHistoryctivity.class);
		assertEquals("No Record Found !", alert());
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(TransactionHistory.class);
		assertEquals("No Record Found !", alert());
	}

	@Test
	public void transferHistoryListsTransfersOfTheSubscriber() throws Exception {
		// Only the first transfer is listed: the second does not involve this subscriber, and the
		// third is 30 days old.
		server.addTransfer("alice", "bob", "2.50", daysAgo(3));
		server.addTransfer("carol", "bob", "7.00", daysAgo(3));
		server.addTransfer("carol", "alice", "1.25", daysAgo(30));
		String rows = Screens.rows(Robolectric.setupActivity(TransactionHistory.class),
				R.id.number, R.id.name, R.id.call_amt, R.id.call_sec);
		String day = new SimpleDateFormat("dd MMM yyyy").format(daysAgo(3));
		assertEquals("[[From: alice, To: bob, $2.50, " + day + "]]", rows);
	}

	/**
	 * Fills in the PIN, clicks recharge and waits for the toast that ends the request. Callers
	 * reset toasts between uses, or the wait would end at once on an old toast.
	 */
	private static void recharge(String pin) throws InterruptedException {
		rechargepin screen = Robolectric.setupActivity(rechargepin.class);
		((EditText) screen.findViewById(R.id.rechargepin)).setText(pin);
		screen.findViewById(R.id.recharge).performClick();
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void rechargeWithPinAddsToBalanceAndHistory() throws Exception {
		server.addPin("12345678", "20.00");
		// 1234 5678 matches the PIN added as 12345678, so spaces do not count. The balance becomes
		// 10.00 + 20.00 = 30.00, and the payment is logged as type PIN.
		recharge("1234 5678");
		assertEquals("Recharge successful, balance $30.00", ShadowToast.getTextOfLatestToast());
		String rows = Screens.rows(Robolectric.setupActivity(RechargeHistoryctivity.class), R.id.after, R.id.before, R.id.call_amt);
		assertEquals("[[PaymentType: PIN, Before Bal:$ 10.00, $20.00]]", rows);
	}

	@Test
	public void rechargeWithPinErrors() throws Exception {
		rechargepin screen = Robolectric.setupActivity(rechargepin.class);
		// With no PIN filled in, an alert is shown.
		screen.findViewById(R.id.recharge).performClick();
		assertEquals("Please enter pin Number !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		server.addPin("12345678", "20.00");
		recharge("999");
		assertEquals("Invalid PIN", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The first use of a valid PIN succeeds, and the second is refused as already used.
		recharge("12345678");
		ShadowToast.reset();
		recharge("12345678");
		assertEquals("PIN already used", ShadowToast.getTextOfLatestToast());

		// The screen is destroyed, as on rotation, while the recharge runs.
		ShadowToast.reset();
		ActivityController<rechargepin> rotated = Robolectric.buildActivity(rechargepin.class).setup();
		((EditText) rotated.get().findViewById(R.id.rechargepin)).setText("999");
		rotated.get().findViewById(R.id.recharge).performClick();
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		// Destroying the screen mid-request must close its progress dialog, and the request still
		// ends in a toast.
		rotated.destroy();
		assertFalse(loading.isShowing());
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);

		ShadowToast.reset();
		server.stop();
		// With the server stopped, the recharge reports Recharge Failed!
		recharge("12345678");
		assertEquals("Recharge Failed!", ShadowToast.getTextOfLatestToast());
		server.start();
	}
}
