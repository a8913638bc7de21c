/*
 * Checks the incoming-call screen, the ringer and the call log list. setUp saves the host under
 * which calls are logged and registers a contacts provider that holds one contact, replacing the
 * previous test's provider. The provider subclass records each cursor it hands out, so a test can
 * later check that the screens closed every lookup. The SIP agent is a shared singleton, so each
 * call is set up by writing the caller's number into it before the incoming screen starts.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ToneGenerator;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.asianfone.dialer.app.R;
import com.selsafen.db.CallLogHelper;
import com.selsafen.sip.CallAgent;
import com.selsafen.sip.SipEngine;
import com.selsafen.stub.ContactsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

	static final String HOST = "sip.example";

	CallAgent agent = SipEngine.getInstance().getCallAgent();

	@Before
	public void setUp() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString(LoginActivity.PREF_HOST, HOST).commit();
		// The list is static, so it is cleared here; otherwise cursors from earlier tests would be
		// checked again.
		Contacts.cursors.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY)
				.addContact("5551234", "Ann", null);
	}

	/** The contacts stand-in, keeping each cursor that it hands out. */
	public static class Contacts extends ContactsProvider {
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	/**
	 * The number is written first because the screen reads it from the agent while starting.
	 */
	private IncomingCallActivity ring(String number) {
		agent.incomming_Call_No = number;
		return Robolectric.setupActivity(IncomingCallActivity.class);
	}

	@Test
	public void acceptedCallsAreLoggedAndRejectedCallClosesTheScreen() throws Exception {
		// Two accepted calls from one number give a single log row shown as (2), so the second
		// call updates the row rather than inserting a new one.
		for (int call = 0; call < 2; call++) {
			IncomingCallActivity incoming = ring("5551234");
			incoming.findViewById(R.id.accept).performClick();
			assertEquals(CallAgent.ACCEPTED, agent.state);
			assertEquals("2", MainActivity.fromIncommingAct);
			Intent main = shadowOf(incoming).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		}
		assertEquals("[[Ann(2), 5551234]]",
				Screens.rows(Robolectric.setupActivity(ListCallLogs.class), R.id.name, R.id.number));

		// A rejected call from a number with no contact leaves status 3 and finishes the screen,
		// and the name lookup gives Unknown.
		IncomingCallActivity incoming = ring("5550000");
		incoming.findViewById(R.id.reject).performClick();
		assertEquals(CallAgent.REJECTED, agent.state);
		assertEquals("3", MainActivity.fromIncommingAct);
		assertTrue(incoming.isFinishing());
		assertEquals("Unknown", IncomingCallActivity.getContactName(incoming, "5550000"));
	}

	@Test
	public void ringsUntilAnsweredAndIgnoresBack() {
		// Played tones build up across tests, so they are reset before the first one is read.
		ShadowToneGenerator.reset();
		IncomingCallActivity incoming = ring("5551234");
		assertEquals(ToneGenerator.TONE_SUP_RINGTONE, ShadowToneGenerator.getPlayedTones().get(0).type());
		// ringer is read by reflection because AudioControl has no getter; non-null means the tone
		// is still playing.
		assertNotNull(ReflectionHelpers.getField(SettingsActivity.getAudioControl(), "ringer"));
		// Back is ignored while ringing, so only accept or reject ends the screen and the tone.
		incoming.onBackPressed();
		assertFalse(incoming.isFinishing());
		incoming.findViewById(R.id.accept).performClick();
		assertNull(ReflectionHelpers.getField(SettingsActivity.getAudioControl(), "ringer"));

		ring("5551234").findViewById(R.id.reject).performClick();
		assertNull(ReflectionHelpers.getField(SettingsActivity.getAudioControl(), "ringer"));
	}

	@Test
	public void callLogListsTheHostsCallsNewestFirst() throws Exception {
		CallLogHelper helper = new CallLogHelper(RuntimeEnvironment.getApplication());
		// Two rows belong to this host and one to another host, and that third row must not be
		// listed.
		helper.insertContact("5551234", "2", "1", "Ann", HOST, "0:0");
		helper.insertContact("5559876", "2", "3", "Bob", HOST, "0:0");
		helper.insertContact("5550001", "2", "1", "Cy", "other.example", "0:0");
		Cursor stored = helper.getCallLogList(HOST);
		stored.moveToFirst();
		// The stamp is taken inside insertContact, so the newest row's time is read back to build
		// the expected text, and it is only bounded to within a minute of now.
		Date newest = new Date(stored.getLong(stored.getColumnIndex("time")));
		stored.close();
		assertTrue(Math.abs(newest.getTime() - System.currentTimeMillis()) < 60000);

		ListCallLogs logs = Robolectric.setupActivity(ListCallLogs.class);
		// The later insert comes first, and a count of 1 shows no (n) after the name.
		assertEquals("[[Bob(3), 5559876], [Ann, 5551234]]", Screens.rows(logs, R.id.name, R.id.number));
		// Formatted as hh:mm a and MMM dd, yyyy to match the first row's call_Time and call_date
		// texts.
		String when = new SimpleDateFormat("hh:mm a").format(newest) + ", " + new SimpleDateFormat("MMM dd, yyyy").format(newest);
		assertTrue(Screens.rows(logs, R.id.call_Time, R.id.call_date).startsWith("[[" + when + "]"));
		ListView list = (ListView) logs.findViewById(R.id.list_view);
		// The first row's icon must be a bitmap as wide as the letter_tile_size dimension.
		ImageView tile = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.logo);
		assertEquals(logs.getResources().getDimensionPixelSize(R.dimen.letter_tile_size),
				((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
		// Every contact lookup the list made must be closed by this point.
		for (Cursor lookup : Contacts.cursors) {
			assertTrue(lookup.isClosed());
		}

		// Clicking a row ends the screen with RESULT_OK and the row's number in the result extra.
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(logs).getResultCode());
		assertEquals("5559876", shadowOf(logs).getResultIntent().getStringExtra("result"));

		logs = Robolectric.setupActivity(ListCallLogs.class);
		// Clear empties both the shown list and the table.
		logs.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) logs.findViewById(R.id.list_view)).getAdapter().getCount());
		assertEquals(0, helper.getCallLogList(HOST).getCount());
	}

	@Test
	public void afterCallShowsItsLayout() {
		AfterCall after = Robolectric.setupActivity(AfterCall.class);
		// The content view holds exactly one child, the screen's layout.
		assertEquals(1, ((ViewGroup) after.findViewById(android.R.id.content)).getChildCount());
	}
}
