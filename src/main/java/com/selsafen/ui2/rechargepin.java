/*
 * Lets the subscriber redeem a recharge pin. rechargepin checks the field, shows a blocking
 * spinner and starts MyAsyncTask. The task posts the stored username, password and pin to the
 * rechargepin endpoint off the UI thread. onPostExecute dismisses the spinner and shows the
 * server's reply, or a fallback text, as a long toast.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.asianfone.dialer.app.R;
import com.selsafen.utils.HTTP_Post;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class rechargepin extends Activity {

	EditText Amt_account;
	ProgressDialog pd;
	final Context context = this;
	Button transact;
	EditText pinNo;
	SharedPreferences sharedPreferences;

	public static String PREF_USERNAME = "userName_preference";
	public static String PREF_PASSWORD = "userName_password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargepin);

		pinNo = (EditText) findViewById(R.id.rechargepin);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

	}

	@Override
	protected void onDestroy() {
		// Dismisses a spinner that is still showing if the activity is destroyed while a request
		// is running.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}

	public void rechargepin(View v) {

		String pin = pinNo.getText().toString();
		// Only an exactly empty field is rejected, and the dialog's OK button just closes the
		// dialog. A pin made only of spaces passes this check and is sent empty once postData
		// strips the spaces.
		if (pin.equals("")) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle("Info");

			// set dialog message
			alertDialogBuilder
					.setMessage("Please enter pin Number !")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}

		else {
			pd = new ProgressDialog(this, R.style.MyTheme);
			pd.setCancelable(false);
			pd.setMessage("Loading ...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			// The value passed here is not what gets sent; postData reads the field again when it
			// runs.
			new MyAsyncTask().execute(pinNo.getText().toString());
			Log.e(" pinrecharge 1", "pinrecharge");
		}

	}

	private class MyAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				// An exception that postData does not catch leaves the result empty, so the toast
				// shows no text.
				result = postData(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, so the dialog and the toast can be used here.
			pd.dismiss();
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG)
					.show();
			Log.e(" message", "");

		}

		public String postData(String valueIWantToSend) throws Exception {
			// Returned when the reply is not valid JSON or lacks code or message, or when the post
			// throws ClientProtocolException or IOException.
			String result = "Recharge Failed!";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			String recharge_pin = pinNo.getText().toString();
			// Removes every space, so "1234 5678" is sent as "12345678".
			recharge_pin = recharge_pin.replace(" ", "");
			try {
				nameValuePairs.add(new BasicNameValuePair("subscriberId",
						sharedPreferences.getString(PREF_USERNAME, "")));
				nameValuePairs.add(new BasicNameValuePair("subscriberPwd",
						sharedPreferences.getString(PREF_PASSWORD, "")));
				nameValuePairs.add(new BasicNameValuePair("pin", recharge_pin));
				String jsondata = HTTP_Post.postData(SettingsActivity.API+"subscriber/rechargepin", nameValuePairs);
				Log.e(" subscriber responce ", jsondata);

				try {
					JSONObject jObject = new JSONObject(jsondata);
					Log.e(" rafe fund transfer ", jObject.toString());

					// Both branches return the server's message, so a rejected recharge is
					// reported in the server's own words rather than with the fallback text.
					if (jObject.getInt("code") == HttpStatus.SC_OK) {

						return jObject.getString("message");

					} else if (jObject.getInt("code") != HttpStatus.SC_OK) {

						return jObject.getString("message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("Recharge ", e.toString());
					
				}
			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			}
			return result;
		}

	}

}
