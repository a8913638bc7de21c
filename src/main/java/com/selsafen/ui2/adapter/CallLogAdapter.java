/*
 * Fills each call-log list row from a CallLogPojo: the contact name with a repeat count, the
 * number, and the time and date as small dark-gray text aligned to the opposite edge. getView gets
 * each row's picture from openDisplayPhoto, which asks the contacts provider for a photo URI
 * matching the number. parseTotalTime turns a colon-separated duration into labelled parts.
 */
package com.selsafen.ui2.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.asianfone.dialer.app.R;
import com.selsafen.ui2.LetterTileProvider;
import com.selsafen.ui2.pojo.CallLogPojo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CallLogAdapter extends ArrayAdapter<String> {
	private final Context context;
	/**
	 * Holds the same list passed to the superclass, so the adapter's count and the positions
	 * getView receives line up with indexes here.
	 */
	ArrayList<CallLogPojo> logList ;

	public CallLogAdapter(Context context, ArrayList logList) {
		super(context, R.layout.activity_callloglist, logList);
		this.context = context;
		this.logList = logList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call; passing the parent with attachToRoot false gives
		// correct layout params while leaving the attaching to the list.
		View rowView = inflater.inflate(R.layout.activity_callloglist, parent,
				false);
		final TextView textView = (TextView) rowView.findViewById(R.id.name);
		TextView number = (TextView) rowView.findViewById(R.id.number);
		TextView call_Time = (TextView) rowView.findViewById(R.id.call_Time);
		final ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
		TextView callDate = (TextView) rowView.findViewById(R.id.call_date);

		final CallLogPojo item = logList.get(position);

		// A count other than "1" is appended in parentheses, so a name seen three times reads as
		// Name(3); the check compares strings, so "01" would also get the suffix.
		if (!item.getNoOfTimes().equals("1")) {
			textView.setText(item.getContactName()+"(" + item.getNoOfTimes()
					+ ")");
		} else {
			textView.setText(item.getContactName());
		}

		// Each span covers the whole string: ALIGN_OPPOSITE pushes the text to the far edge, 0.7
		// scales it down and the color makes it dark gray.
		Spannable span2 = new SpannableString(item.getTime());
		span2.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0,
				span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span2.setSpan(new RelativeSizeSpan(0.7f), 0, span2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span2.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, span2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Spannable span1 = new SpannableString(item.getTotalTime());
		span1.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0,
				span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new RelativeSizeSpan(0.7f), 0, span1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span1.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, span1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		number.setText(TextUtils.concat(item.getContactNo()));
		call_Time.setText(span2);
		Spannable span3 = new SpannableString(item.getDate());
		span3.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0,
			span3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span3.setSpan(new RelativeSizeSpan(0.7f), 0, span3.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span3.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, span3.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		callDate.setText(span3);
		

		imageView.setImageBitmap(openDisplayPhoto(item.getContactNo(),item.getContactName()));
		return rowView;

	}

	/**
	 * Splits on colons: "1:02:03" gives "1hh02mm03 ss " and "02:03" gives "02 mm 03 ss"; a value
	 * with no colon has one part, so reading the second throws ArrayIndexOutOfBoundsException.
	 */
	private String parseTotalTime(String totalTime) {
		String parsedTime;
		String SplittedTime[] = totalTime.split(":");
		if (SplittedTime.length > 2) {
			parsedTime = SplittedTime[0] + "hh" + SplittedTime[1] + "mm"
					+ SplittedTime[2] + " ss ";

		} else {
			parsedTime = SplittedTime[0] + " mm " + SplittedTime[1] + " ss";

		}

		return parsedTime;
	}

	// Uses the contact's photo if there is one, otherwise a letter tile or the launcher icon.
	public Bitmap openDisplayPhoto(String enteredNumber,String contact_Name) {
		ContentResolver cr = this.getContext().getApplicationContext()
				.getContentResolver();
		// PhoneLookup's filter URI matches the encoded number against contacts' phone numbers, and
		// only the photo URI column is requested.
		Uri uri = Uri
				.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(enteredNumber));
		Cursor cursor = cr
				.query(uri,
						new String[] { ContactsContract.PhoneLookup.PHOTO_URI },
						null, null, null);
		// Only the first matching contact is considered, and the cursor is closed on both branches
		// before any bitmap is decoded.
		if (cursor.moveToFirst()) {
			String contactImage = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
			cursor.close();
			// A null or empty photo URI, or any exception while loading it, falls through to the
			// generated picture below.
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
		Bitmap photo;
		if(!contact_Name.equalsIgnoreCase("")){
			LetterTileProvider tileProvider=new LetterTileProvider(context);
			// Produces a string from "0.0" to "9.0", passed to the tile provider along with the
			// name.
			String no=String.valueOf(Math.floor(Math.random()*10));
			 // The tile is drawn square, with both sides taken from the letter_tile_size
			 // dimension.
			 photo = tileProvider.getLetterTile(contact_Name, no,
	                    context.getResources().getDimensionPixelSize(R.dimen.letter_tile_size),
	                    context.getResources().getDimensionPixelSize(R.dimen.letter_tile_size));
		}else{
			// An empty name skips the tile and uses the launcher icon.
			photo = BitmapFactory.decodeResource(this.getContext().getResources(),
					R.drawable.ic_launcher);	
		}
		return photo;
	}

}
