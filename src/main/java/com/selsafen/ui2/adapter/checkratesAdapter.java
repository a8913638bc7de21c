/*
 * Fills each check-rates row from a checkratesPojo with a country name and its rate, building a
 * fresh row per call. openDisplayPhoto looks up the contact photo for a phone number through the
 * contacts provider and returns the launcher icon when no photo is found or it cannot be loaded.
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
import com.selsafen.ui2.pojo.checkratesPojo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class checkratesAdapter extends ArrayAdapter<String> {
	private final Context context;
	ArrayList<checkratesPojo> logList ;

	String Datestr;
	public checkratesAdapter(Context context, ArrayList logList) {
		super(context, R.layout.activity_checkrates, logList);
		this.context = context;
		this.logList = logList;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.activity_checkrates, parent,
				false);
		final TextView country = (TextView) rowView.findViewById(R.id.country);
		TextView rate = (TextView) rowView.findViewById(R.id.rate);
		final checkratesPojo item = logList.get(position);
		// As written, the view with id rate gets the country label and the view with id country
		// gets the rate label.
		rate.setText("Country: "+item.getCountryname());
		country.setText("Rate: "+ item.getRates());
		return rowView;

	}

	public Bitmap openDisplayPhoto(String enteredNumber) {

		// The number is URI-encoded onto PhoneLookup's filter URI, and only the photo URI column
		// is requested.
		ContentResolver cr = this.getContext().getApplicationContext().getContentResolver();
		Uri uri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(enteredNumber));
		Cursor cursor = cr
				.query(uri,
						new String[] { ContactsContract.PhoneLookup.PHOTO_URI },
						null, null, null);
		if (cursor.moveToFirst()) {
			String contactImage = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
			cursor.close();

			// Reached with the cursor already closed; a null or empty photo URI, or any exception
			// from loading, falls through to the launcher icon.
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
