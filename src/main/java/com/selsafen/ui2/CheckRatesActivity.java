/*
 * Lets the user pick a country from a bundled comma-separated list and fetch call rates for it
 * from the server. onCreate loads the raw country file into an ordered map. The country picker
 * then writes the chosen entry into the text field. The submit button runs getCDR, which posts the
 * subscriber id and that text on a worker thread, parses the JSON reply into the shared static
 * list and binds it to the list view on the UI thread. Failures go through displayAlert, whose
 * dialog closes the screen once dismissed.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.asianfone.dialer.app.R;
import com.selsafen.ui2.adapter.checkratesAdapter;
import com.selsafen.ui2.pojo.checkratesPojo;
import com.selsafen.utils.HTTP_Post;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckRatesActivity extends Activity {

	public static String PREF_USERNAME = "userName_preference";
	public static String PREF_PASSWORD = "userName_password";
	public static String PREF_PORT = "userName_port";
	public static String PREF_HOST = "user_host";
	public static String SWITCH_TYPE = "switch_type";
	public static String HEADER_TEXT = "header_text";
	/**
	 * Static, so every instance of the activity shares these rows; getCDR clears the list at the
	 * start of each request before refilling it.
	 */
	static ArrayList<checkratesPojo> CDRList= new ArrayList<checkratesPojo>();
	ListView lv;
	String TAG = "****************";
	ProgressDialog pd = null;
	EditText ratesTxt;
	String headerTxt = null;
	String host = null;
	ImageButton clear = null;
	ImageButton clear_logo = null;
	TextView list_heading = null;
	SharedPreferences sharedPreferences = null;
	/**
	 * Maps the first field of each country file line to its second and fourth fields joined by a
	 * comma, in file order; readCountryCodes fills it once in onCreate.
	 */
	LinkedHashMap<String, String> country = new LinkedHashMap<String, String>();
	/**
	 * Holds the fourth field of the country last chosen in the picker dialog.
	 */
	String CountryCodes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listvieew_rates);
		
		lv = (ListView) findViewById(R.id.list_view);
		Button b = (Button) findViewById(R.id.logo1);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		host= sharedPreferences.getString(PREF_HOST,"");
		 // Stays null when no header text is stored, which keeps the button text from the layout.
		 headerTxt = sharedPreferences.getString(HEADER_TEXT,null);
		if(headerTxt != null)
			b.setText(headerTxt);
		// Must run before the picker opens, since loadCountry lists whatever the map holds at that
		// moment.
		readCountryCodes();
		Button submit = (Button) findViewById(R.id.checkratesbtn);
		ratesTxt = (EditText) findViewById(R.id.checkratesTxt);
		findViewById(R.id.selectcountry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCountry();
			}
		});
		submit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected here; any other text, including spaces alone, is
				// sent on to getCDR.
				if(!ratesTxt.getText().toString().equals("")){
					getCDR();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "Enter valid Countrycode !", Toast.LENGTH_SHORT);
					toast.setGravity (Gravity.CENTER_HORIZONTAL| Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a spinner that is still showing, so its window does not outlive the activity.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}

	/**
	 * Lists the keys in the order they were inserted, which is the file order because the map is a
	 * LinkedHashMap. items maps the clicked index back to its key.
	 */
	public void loadCountry(){
		String[] items = new String[country.size()];
		int i=0;
		for(Map.Entry<String, String> m : country.entrySet()){
			items[i] = m.getKey();
			i++;
			}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Country");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// val is "second,fourth" from the file line, so arr[1] is the fourth field. For
		    	// example, the line "A,B,C,D" gives key A and value "B,D", which sets CountryCodes
		    	// to "D" and the field text to "(+ D - A)".
		    	String val = country.get(items[item]);
		    	String[] arr = val.split(",");
		    	CountryCodes = arr[1];
		    	// The name is found by searching for this value, so when two countries share the
		    	// same value the first one in file order is shown.
		    	String name = (String) getKeyFromValue(country, country.get(items[item]));
		    	Log.e("recpors", "-------voxline----->"+val+name);
		    	// getCDR later posts this whole text, trimmed, as the countrycode parameter.
		    	ratesTxt.setText("(+ "+arr[1]+" - "+name+")");
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Scans the keys in order and returns the first key whose value equals value, or null when no
	 * key matches. Every value in the map must be non-null, because equals is called on it.
	 */
	public static Object getKeyFromValue(Map hm, Object value){
	     for(Object o:hm.keySet()){
	           if(hm.get(o).equals(value)){
	              return o;
	              }
	           }
	     return null;
	}
	
	/**
	 * Reads the raw resource line by line into a temporary list, then splits each line on commas.
	 * A read error is logged, and the lines read before it are still used. Each line needs at
	 * least four fields, or the array indexing throws. A repeated first field replaces the earlier
	 * value but keeps that entry's original position in the map.
	 */
	public void readCountryCodes() {
			InputStream is = this.getResources().openRawResource(R.raw.country_codes);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			
			final ArrayList<String> temp = new ArrayList<String>();
			try {
				while ((line = reader.readLine()) != null) {
					temp.add(line);
				}
			} catch (IOException e) {
				Log.d("LOG", e.getMessage());
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.d("LOG", e.getMessage());
				}
			}
			
			
			
			for(int i=0; i< temp.size(); i++){
				String[] arr = temp.get(i).split(",");
				country.put(arr[0], arr[1]+","+arr[3]);
			}
		}
	

	/**
	 * Queries the contacts phone lookup for the number and returns the display name of the first
	 * match. It returns "Unknown" when nothing matches and null when the query returns no cursor.
	 * The cursor is closed before the fallback name is applied.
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
				
				Log.e("Contact name:", name);
			}
    	return name;
    }
	
	/**
	 * Shows a spinner that the user cannot cancel. Only switch type "nexgeold", which is also the
	 * default when none is stored, starts the worker thread that sends the request; any other type
	 * goes straight to displayAlert.
	 */
	public void getCDR(){
		pd = new ProgressDialog(this, R.style.MyTheme);
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("Loading ...");
		pd.show();
		
	String switch_type = sharedPreferences.getString(SWITCH_TYPE, "nexgeold");
	if(switch_type.equals("nexgeold")){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Cleared first so that rows from an earlier request are not kept.
				CDRList.clear();
				Log.e("User name is:", sharedPreferences.getString(PREF_USERNAME, ""));

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("subscriberId", sharedPreferences.getString(MainActivity.PREF_USERNAME, "")));
				
				nameValuePairs.add(new BasicNameValuePair("countrycode", ratesTxt.getText().toString().trim()));
				Log.e("recpors", "------------>"+nameValuePairs.toString());
				try{
					// The reply must be a JSON object with a string status field. Any network,
					// parse or missing-key error lands in the catch below and shows the alert.
					String s = HTTP_Post.postData(SettingsActivity.API + "subscriber/checkrates", nameValuePairs);
					Log.e("Result for cdr page",s);
					JSONObject jsonResponse = new JSONObject(s);
					// On success each record adds its CountryName and Rate as one row. Any other
					// status shows the alert, and the list below is still bound, now empty.
					if(jsonResponse.getString("status").equals("success")){
						JSONArray jArray = jsonResponse.getJSONArray("records");
						for (int i = 0; i < jArray.length(); i++) {
							checkratesPojo CDRpojo = new checkratesPojo();
							JSONObject json_data = jArray.getJSONObject(i);
							CDRpojo.setCountryname(json_data.getString("CountryName"));
							CDRpojo.setRates(json_data.getString("Rate"));
							CDRList.add(CDRpojo);
						}
					}else{
						displayAlert();	
					}
					pd.cancel();
					// Adapter and list view setup must run on the UI thread, so it is posted there
					// after parsing finishes.
					runOnUiThread(new Runnable() {
						public void run() {
							lv.setDivider(new ColorDrawable(getApplicationContext().getResources().getColor(R.color.barLightColor)));
							lv.setDividerHeight(1);
							checkratesAdapter Cdradapter = new checkratesAdapter(CheckRatesActivity.this, CDRList);
							lv.setAdapter(Cdradapter);
							lv.setCacheColorHint(Color.rgb(36,33,32));
						}
					});
				}catch (Exception e) {
					Log.e("Error", e.toString());
					displayAlert();
				}
			}
		});
		t.start();}
		else {
			displayAlert();
		}
	}
	
	/**
	 * Posts a "No Details Found" dialog to the UI thread; it cannot be cancelled and its OK button
	 * finishes the activity. The spinner is then cancelled, so pd must already be set, which
	 * getCDR does before any path that reaches here.
	 */
	public void displayAlert(){
		runOnUiThread(new Runnable() {
			public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(CheckRatesActivity.this);
					builder.setTitle("Info");
					builder.setMessage("No Details Found !");
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
			}
		});
		pd.cancel();
	}
}
