/*
 * Boots the app under Robolectric instead of on a device. It starts a local subscriber server,
 * puts its address in SettingsActivity.API, and registers a contacts provider under the system
 * authority. It then builds the manifest's launcher activity through create, start and resume.
 * Finally it walks the screen depth-first and prints each text view with its id and hint.
 */
package com.selsafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsafen.stub.ContactsProvider;
import com.selsafen.stub.SubscriberServer;
import com.selsafen.ui2.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host in place of a device (README: "Start"): starts the
 * subscriber server stand-in, points SettingsActivity.API at it, registers the contacts stand-in,
 * launches the manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		SubscriberServer server = new SubscriberServer();
		// Set before the activity is built, so any request made while it starts reaches this
		// server.
		SettingsActivity.API = server.start();
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Found from the launch intent, not named here, so what is printed follows the manifest's
		// launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + " ==");
		print(activity.findViewById(android.R.id.content));
		server.stop();
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A view without an id prints with no name, since only a real id has a resource entry
			// name.
			String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
			String hint = text.getHint() == null ? "" : "  (hint: " + text.getHint() + ")";
			System.out.println("[" + view.getClass().getSimpleName() + id + "] " + text.getText() + hint);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
