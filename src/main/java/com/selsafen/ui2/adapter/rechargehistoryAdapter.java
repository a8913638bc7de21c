/*
 * Fills each recharge-history row from a rechargehistorypojo with the payment type, the balance
 * before the recharge, a reformatted date and a dollar amount cut to six characters.
 * openDisplayPhoto resolves a phone number to a contact photo through the contacts provider,
 * returning the launcher icon when there is no match, no photo or a load failure.
 */
package com.selsafen.ui2.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.asianfone.dialer.app.R;
import com.selsafen.ui2.pojo.rechargehistorypojo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class rechargehistoryAdapter extends ArrayAdapter<String> {
	private final Context context;
	ArrayList<rechargehistorypojo> logList ;

	/**
	 * Overwritten on every getView call, so it holds only the last row's date.
	 */
	String Datestr;
	public rechargehistoryAdapter(Context context, ArrayList logList) {
		super(context, R.layout.activity_recharge_history, logList);
		this.context = context;
		this.logList = logList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call with attachToRoot false, leaving attachment to the
		// list.
		View rowView = inflater.inflate(R.layout.activity_recharge_history, parent,
				false);
		final TextView beforeamt = (TextView) rowView.findViewById(R.id.before);
		TextView paytype = (TextView) rowView.findViewById(R.id.after);
		TextView callAmt = (TextView) rowView.findViewById(R.id.call_amt);
		TextView callSec = (TextView) rowView.findViewById(R.id.call_sec);
		final rechargehistorypojo item = logList.get(position);
		// The view with id after shows the payment type, and the view with id before
		// shows the balance before the recharge.
		paytype.setText("PaymentType: "+item.getPaymentType());
		beforeamt.setText("Before Bal:$ "+item.getBefore());
        try{
		// Parses yyyy-MM-dd HH:mm:ss and reformats to day, short month name and year; text that
		// does not match the pattern is shown unchanged.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(item.getDate()));
			Datestr=new SimpleDateFormat("dd MMM yyyy").format(date);
		}catch (ParseException e){
			e.printStackTrace();
			Datestr = item.getDate();
		}
		callSec.setText(Datestr);
		String amount = item.getAmount();
		// Truncates to six characters, so "100.2500" becomes "$100.25"; shorter strings are kept
		// whole because of Math.min.
		callAmt.setText("$"+amount.substring(0,Math.min(6, amount.length())));
		
	
		return rowView;

	}


	public Bitmap openDisplayPhoto(String enteredNumber) {

		ContentResolver cr = this.getContext().getApplicationContext()
				.getContentResolver();
		Uri uri = Uri
				.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(enteredNumber));
		Cursor cursor = cr
				.query(uri,
						new String[] { ContactsContract.PhoneLookup.PHOTO_URI },
						null, null, null);
		// Only the first matching contact is read; the cursor is closed on both branches before
		// any image is decoded.
		if (cursor.moveToFirst()) {
			String contactImage = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
			cursor.close();

			// A null or empty URI, or any exception from getBitmap, drops to the launcher-icon
			// return.
			try {
				if (null != contactImage) {
					if (!contactImage.equals(""))
					return MediaStore.Images.Media
							.getBitmap(cr, Uri.parse(contactImage));
				}

			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception e1) {
			}
		} else {
			cursor.close();
		}
		return BitmapFactory.decodeResource(this.getContext().getResources(),
				R.drawable.ic_launcher);

	}

}
