/*
 * Stand-in for the device's contacts app: a ContentProvider for ContactsContract.AUTHORITY that
 * answers PhoneLookup queries (DISPLAY_NAME, PHOTO_URI) from the contacts added to it. A run or
 * test registers it, as a phone has its contacts app.
 */
package com.selsafen.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class ContactsProvider extends ContentProvider {

	private final Map<String, String[]> contacts = new HashMap<String, String[]>();

	/** Adds a contact; photoUri may be null, as for a contact without a photo. */
	public void addContact(String number, String name, String photoUri) {
		contacts.put(number, new String[] { name, photoUri });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String[] contact = contacts.get(uri.getLastPathSegment());
		if (contact != null) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i])) {
					row[i] = contact[0];
				} else if (ContactsContract.PhoneLookup.PHOTO_URI.equals(projection[i])) {
					row[i] = contact[1];
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
