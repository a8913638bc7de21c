/*
 * Fills each transfer-history row from a TransferHistorypojo with the source and destination
 * accounts, a reformatted date and a shortened dollar amount. openDisplayPhoto asks the contacts
 * provider for the photo linked to a phone number and falls back to the launcher icon when there
 * is none or loading fails.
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
import com.selsafen.ui2.pojo.TransferHistorypojo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransferHistoryAdapter extends ArrayAdapter<String> {
	/**
	 * Written by each getView call just before it is shown, so it only carries the date of the row
	 * built last.
	 */
	String Datestr;
	private final Context context;
	ArrayList<TransferHistorypojo> logList ;

	public TransferHistoryAdapter(Context context, ArrayList logList) {
		super(context, R.layout.activity_tranfer_history, logList);
		this.context = context;
		this.logList = logList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.activity_tranfer_history, parent,
				false);
		final TextView cont_name = (TextView) rowView.findViewById(R.id.name);
		TextView number = (TextView) rowView.findViewById(R.id.number);
		TextView callAmt = (TextView) rowView.findViewById(R.id.call_amt);
		TextView callSec = (TextView) rowView.findViewById(R.id.call_sec);
		final TransferHistorypojo item = logList.get(position);
		number.setText("From: "+ item.getFromAcc());
				cont_name.setText("To: "+item.getToAcc());
		try {
			// A stored value in the pattern yyyy-MM-dd HH:mm:ss is shown again as two-digit day,
			// short month name and four-digit year; if parsing fails, the raw text is shown
			// instead.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(item.getDate()));
			Datestr=new SimpleDateFormat("dd MMM yyyy").format(date);

		} catch (ParseException e) {
			e.printStackTrace();
			Datestr = item.getDate();
		}
		callSec.setText(Datestr);
		String amount = item.getAmount();
		// Keeps at most the first six characters, so "12.345678" shows as "$12.345" while "5.5"
		// stays "$5.5"; Math.min stops substring from running past a shorter string.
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
		// Only the first match is used; the cursor is closed on either branch, and a null or empty
		// photo URI or any load exception ends at the launcher icon.
		if (cursor.moveToFirst()) {
			String contactImage = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
			cursor.close();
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
		return BitmapFactory.decodeResource(this.getContext().getResources(),R.drawable.ic_launcher);
	}


}
