package com.selsafen.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Makes the square tile shown for a contact without a photo: a colour picked by key, with the
 * name's first letter in its middle.
 */
public class LetterTileProvider {

	private static final int[] COLORS = { 0xFFE53935, 0xFF8E24AA, 0xFF3949AB, 0xFF039BE5, 0xFF00897B,
			0xFF43A047, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A, 0xFFD81B60 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterTileProvider(Context context) {
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public Bitmap getLetterTile(String displayName, String key, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(COLORS[Math.abs(key.hashCode() % COLORS.length)]);
		paint.setTextSize(height * 0.6f);
		String letter = displayName.substring(0, 1).toUpperCase();
		canvas.drawText(letter, width / 2f, (height - paint.descent() - paint.ascent()) / 2f, paint);
		return bitmap;
	}
}
