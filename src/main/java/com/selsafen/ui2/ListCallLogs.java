/*
 * Lists the stored call-log rows for the current host and lets the user pick one. onCreate reads
 * every row from CallLogHelper into CallLogPojo objects and splits the timestamp into a time
 * string and a date string. It also adds a header with a Clear button that deletes the stored
 * entries, then binds the list. Tapping a row returns its contact number to the calling activity
 * as the "result" extra with RESULT_OK and finishes. The helper is closed in onDestroy.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.asianfone.dialer.app.R;
import com.selsafen.db.CallLogHelper;
import com.selsafen.ui2.adapter.CallLogAdapter;
import com.selsafen.ui2.pojo.CallLogPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListCallLogs extends Activity {

	ListView lv;
	String TAG = "****************";
	SharedPreferences sharedPreferences = null;
	public static String PREF_HOST = "user_host";
	public static String HEADER_TEXT = "header_text";
	/**
	 * Opened in onCreate and closed in onDestroy; the Clear handler also uses it to delete stored
	 * entries.
	 */
	CallLogHelper callLogHelper;

	private String contact_id;

	@SuppressWarnings("unused")
	private final String name = null;
	private int optionFlag;
	protected ArrayAdapter<String> dataAdapter = null;
	private final ArrayList<String> personList = new ArrayList<String>();
	private final ArrayList<Integer> callType = new ArrayList<Integer>();
	private final ArrayList<CallLogPojo> logList= new ArrayList<CallLogPojo>();
	/**
	 * Holds the row that was tapped last.
	 */
	CallLogPojo pojo = null;
	Button clear = null;
	String headerTxt = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		
		lv = (ListView) findViewById(R.id.list_view);
		Button b = (Button) findViewById(R.id.logo1);
		callLogHelper = new CallLogHelper(this);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		headerTxt = sharedPreferences.getString(HEADER_TEXT,null);
		final String host = sharedPreferences.getString(PREF_HOST,"");
		if(SettingsActivity.LOG)
			Log.e("HOST", host);
		if(headerTxt != null)
			b.setText(headerTxt);
		
		Cursor c = null;
		try {
			// The host from preferences is passed to the query, as an empty string when none is
			// stored.
			c = callLogHelper.getCallLogList(host);

			if (c != null) {
				if (c.moveToFirst()) {
					do {
						
						final CallLogPojo pojo = new CallLogPojo();
						// A failure on one row is printed and that row is skipped, so the loop
						// goes on with the next one. A SQLiteException outside this block ends
						// loading and keeps the rows collected so far.
						try {
							String c_id = c.getString(c.getColumnIndex("contact_id"));
							pojo.setContactNo(c_id);
							// flag and noOfTimes are stored as integers and kept here as their
							// decimal strings.
							pojo.setContactType(String.valueOf(c.getInt(c.getColumnIndex("flag"))));
							pojo.setNoOfTimes(String.valueOf(c.getInt(c.getColumnIndex("noOfTimes"))));
							pojo.setContactName(c.getString(c.getColumnIndex("contactName")));
							pojo.setTotalTime(c.getString(c.getColumnIndex("totalMin")));
							// time is read as milliseconds since the epoch and formatted in the
							// device's default time zone and locale. "hh:mm a" gives 12-hour time,
							// so 14:05 becomes "02:05 PM".
							SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
							SimpleDateFormat sddf = new SimpleDateFormat("MMM dd, yyyy");
							Date resultdate = new Date(c.getLong(c.getColumnIndex("time")));
							String time = sdf.format(resultdate);
							String date = sddf.format(resultdate);
							pojo.setTime(time);
							pojo.setDate(date);
							Log.e("Log=====>", c.getString(c.getColumnIndex("totalMin")));
							logList.add(pojo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} while (c.moveToNext());
				}
			}
		} catch (SQLiteException se) {
			Log.e(getClass().getSimpleName(),"Could not create or Open the database");
			se.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (c != null) {
				c.close();
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// The header is inflated without a parent and then added to listLayout, so the Clear
		// button is looked up in this header view rather than in the activity layout.
		View view = inflater.inflate(R.layout.calllog_header,null);
		LinearLayout calllogLayout = (LinearLayout) findViewById(R.id.listLayout);
		calllogLayout.addView(view);
		final CallLogAdapter adapter = new CallLogAdapter(this, logList);
		clear = (Button) view.findViewById(R.id.clear);
		clear.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the rows held in memory, deletes stored contacts through the helper, and
				// then tells the adapter to redraw.
				logList.clear();
				callLogHelper.deleteContacts();
				adapter.notifyDataSetChanged();
			}
		});
		lv.setAdapter(adapter);
		lv.setCacheColorHint(Color.rgb(36, 33, 32));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long id) {
				// The cast relies on the adapter returning CallLogPojo items; the tapped row is
				// also kept in the pojo field.
				pojo= (CallLogPojo) lv.getItemAtPosition(pos);
				String no = pojo.getContactNo();

				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", no);
				setResult(RESULT_OK, returnIntent);
				finish();
			}

		});
	}
	
	@Override
    public void onDestroy() {
		
		// Releases the database helper opened in onCreate.
		callLogHelper.close();
		super.onDestroy();
    }
}
