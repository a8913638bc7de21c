package com.selsafen.ui2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.asianfone.dialer.app.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Reads what the screens show; they answer from worker threads, so the main looper is run until they have. */
final class Screens {

	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The rows of the screen's list, each as the texts of the given views, once its adapter is set. */
	static String rows(Activity activity, int... ids) throws InterruptedException {
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		until(() -> list.getAdapter() != null);
		String[][] rows = new String[list.getAdapter().getCount()][ids.length];
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int j = 0; j < ids.length; j++) {
				rows[i][j] = ((TextView) row.findViewById(ids[j])).getText().toString();
			}
		}
		return Arrays.deepToString(rows);
	}
}
