/*
 * Picasso transformation that crops a bitmap to a circle. It draws a white circle on a transparent
 * copy of the same size, then draws the source over it with SRC_IN so that only pixels inside the
 * circle remain. It then recycles the source. A null source gives null, and on any exception the
 * source is returned unchanged.
 */
package fr.welriren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

	@Override
	public String key() {
		// Picasso uses this key for caching, so every instance shares one cache entry per image.
		return "lnv";
	}

	@Override
	public Bitmap transform(Bitmap bmpImg) {
		Bitmap output = null;
		try {
			int diameter = 0;
			if (bmpImg != null) {
				if (bmpImg.getWidth() < bmpImg.getHeight()) {
					diameter = bmpImg.getWidth();
				} else {
					diameter = bmpImg.getHeight();
				}
				output = Bitmap.createBitmap(bmpImg.getWidth(),
						bmpImg.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bmpImg.getWidth(),
						bmpImg.getHeight());
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(Color.WHITE);
				// The circle uses the shorter side and sits in the top-left corner, so a 100x60
				// image gets radius 30 centred at (30,30).
				canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bmpImg, rect, rect, paint);
				bmpImg.recycle();
			}
		} catch (Exception e) {
			output = bmpImg;
			return output;
		}
		return output;

	}
}
