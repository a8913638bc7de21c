/*
 * Fetches the subscriber's payment history for the last ten days from a REST endpoint and shows it
 * in a list. onCreate reads preferences and calls getCDR. getCDR shows a spinner and builds the
 * date window. On a background thread it posts the credentials and dates, parses the "records"
 * array into rechargehistorypojo objects, and attaches them through rechargehistoryAdapter on the
 * UI thread. Any failure, or a switch type other than "nexgeold", goes to displayAlert, whose OK
 * button closes the screen. The progress dialog pd is shared by these methods and dismissed in
 * onDestroy.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.asianfone.dialer.app.R;
import com.selsafen.ui2.adapter.rechargehistoryAdapter;
import com.selsafen.ui2.pojo.rechargehistorypojo;
import com.selsafen.utils.HTTP_Post;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeHistoryctivity extends Activity {

	/**
	 * These key values match the ones LoginActivity and SettingsActivity use to store the same
	 * settings.
	 */
	public static String PREF_USERNAME= "userName_preference";
	public static String PREF_PASSWORD= "userName_password";
	public static String PREF_PORT= "userName_port";
	public static String PREF_HOST = "user_host";
	public static String  SWITCH_TYPE = "switch_type";
	public static String HEADER_TEXT ="header_text";

	String TAG = "****************";
	ListView lv;
	
	ProgressDialog pd = null;
	
	/**
	 * The worker thread clears and refills this list, and it is handed to the adapter only after
	 * parsing completes.
	 */
	ArrayList<rechargehistorypojo> CDRList = new ArrayList<rechargehistorypojo>();
	String headerTxt = null;
	String host = null;
	
	ImageButton clear = null;
	ImageButton clear_logo = null;
	TextView list_heading = null;
	
	SharedPreferences sharedPreferences =  null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		lv = (ListView) findViewById(R.id.list_view);
		Button b = (Button)findViewById(R.id.logo1);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		host = sharedPreferences.getString(PREF_HOST, "");
		// The default is null, so the button keeps its layout label when no header text was saved.
		headerTxt = sharedPreferences.getString(HEADER_TEXT, null);
		if (headerTxt !=null) {
			b.setText(headerTxt);
		}
		
		getCDR();
	}

	@Override
	protected void onDestroy() {
		// pd is null if getCDR never ran. Otherwise a still-showing dialog is dismissed here
		// before the window goes away.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Looks up the number through the PhoneLookup filter URI and returns the display name of the
	 * first match. It returns null when the query gives no cursor and "Unknown" when no contact
	 * matches. Querying contacts requires the READ_CONTACTS permission.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if(cursor.moveToFirst()) {
			// The column index is found because DISPLAY_NAME is the one column requested in the
			// projection.
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if(cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		if (contactName == null) {
			contactName = "Unknown";
		}
		Log.e("Contact name:", contactName);
		return contactName;
	}
	
	public void getCDR(){
		
		pd = new ProgressDialog(this,R.style.MyTheme);
		pd.setCancelable(false);
		pd.setMessage("Loading ...");

		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		pd.show();
		
		// Formatting the current time and parsing it back truncates it to whole seconds. Both ends
		// of the window then use the same second-precision text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();

		final String currentDate = sdf.format(date);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Calendar c = Calendar.getInstance();
		try {
			c.setTime(dateFormat.parse(currentDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A negative amount moves the date back ten days, and Calendar rolls the month and year
		// when needed. The clock time stays the same, so the window is exactly ten days long.
		c.add(Calendar.DATE, -10);  // number of days to add
		final String add_b4_10days = dateFormat.format(c.getTime());

		// When no switch type was saved, the default "nexgeold" applies, so history is fetched.
		String switch_type = sharedPreferences.getString(SWITCH_TYPE, "nexgeold");
		if (switch_type.equals("nexgeold")) {
			new Thread(new Runnable() {
				public void run() {
					// The list is cleared inside the thread before refilling, so a repeated load
					// does not duplicate rows.
					CDRList.clear();
					Log.e("User name is:",sharedPreferences.getString(PREF_USERNAME, ""));
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("subscriberId",sharedPreferences.getString(MainActivity.PREF_USERNAME, "")));
					nameValuePairs.add(new BasicNameValuePair("subscriberPwd", sharedPreferences.getString(MainActivity.PREF_PASSWORD, "")));
					nameValuePairs.add(new BasicNameValuePair("fromdate", add_b4_10days));
					nameValuePairs.add(new BasicNameValuePair("todate", currentDate));
					String result;
					try { 
						// The endpoint is the shared API base from SettingsActivity with
						// "subscriber/paymenthistory" appended.
						result = HTTP_Post.postData(SettingsActivity.API+"subscriber/paymenthistory", nameValuePairs);
						Log.e("Result for cdr page",result);
						JSONObject json = new JSONObject(result);
						// A missing "records" key, or any missing field in a record, throws and
						// ends in the no-record alert. An empty array instead shows an empty list
						// with no alert.
						JSONArray jArray = json.getJSONArray("records");
						for (int i = 0; i < jArray.length(); i++) { 
							rechargehistorypojo CDRpojo = new rechargehistorypojo();
							JSONObject json_data = jArray.getJSONObject(i);
							CDRpojo.setBefore(json_data.getString("Balance-Before-Payment"));
							CDRpojo.setDate(json_data.getString("Fund-added-Time"));
							CDRpojo.setAmount(json_data.getString("Amount-Added"));
							CDRpojo.setPaymentType(json_data.getString("Payment-Type"));
							CDRList.add(CDRpojo);
						}
						
						pd.cancel();
						// The ListView and its adapter must be changed on the UI thread, so this
						// work is posted there from the worker.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								lv.setDivider(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.barLightColor)));
								lv.setDividerHeight(1);
								rechargehistoryAdapter Cdradapter = new rechargehistoryAdapter(RechargeHistoryctivity.this, CDRList);
								lv.setAdapter(Cdradapter);
								lv.setCacheColorHint(Color.rgb(36,33,32));
							}
						});

					}catch (final Exception e) {
						Log.e("Error", e.toString());
						displayAlert();
					}      
				}
			}).start();
		}
		else
		{
			displayAlert();
		}
	}
	
	/**
	 * Can be called from the worker thread or the UI thread. Dialog creation is posted to the UI
	 * thread, while pd.cancel runs on the calling thread.
	 */
	public void displayAlert() {
		
		RechargeHistoryctivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(RechargeHistoryctivity.this);

				builder.setTitle("Info");
				builder.setMessage("No Record Found !");
				builder.setCancelable(false);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Pressing OK closes this screen, so the user returns to the previous one.
						RechargeHistoryctivity.this.finish();

					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		pd.cancel();
	}
	
}
