/*
 * Loads app icons from a URL into image views through the application's Picasso request chain,
 * cropped to a square and drawn with rounded corners, with a default icon for empty URLs, while
 * loading and on error. The corner transform and icon width are cached statically on first use, so
 * later calls reuse the first view's resource values. Two Transformation classes round square
 * bitmaps: one keeps the size, the other scales to the radius.
 */
package com.lorsatia.app.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.squareup.picasso.Transformation;

public class ImageLoaderHelper {

	private static Transformation cornerTransform;
	private static int iconWidth;

	public static void loadAppIcon(String url, ImageView view) {
		if (!TextUtils.isEmpty(url)) {
			if (cornerTransform == null) {
				cornerTransform =
					new RoundCornerTransform(view.getResources().getDimensionPixelSize(R.dimen.app_icon_corner_radius));
			}

			if (iconWidth == 0) {
				iconWidth = view.getResources().getDimensionPixelSize(R.dimen.app_icon_width);
			}

			// resize plus centerCrop produces the square the corner transform needs, since it
			// passes non-square bitmaps through unchanged; the shared tag lets these requests be
			// paused or cancelled as a group.
			try {
				AAApplication.getAppComponent()
					.load(url)
					.resize(iconWidth, iconWidth)
					.centerCrop()
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.app_default_icon)
					.error(R.drawable.app_default_icon)
					.transform(cornerTransform)
					.tag("picasso_tag")
					.into(view);
			} catch (Exception ex) {
				LogHelper.logError(ex);
			}
		} else {
			view.setImageResource(R.drawable.app_default_icon);
		}
	}

	public static class RoundTransform implements Transformation {

		private int radius;

		public RoundTransform(int radius) {
			this.radius = radius;
		}

		@Override public Bitmap transform(Bitmap source) {
			if (source.getWidth() != source.getHeight()) {
				return source;
			}

			// Radius 24 gives a 48 by 48 output; corner radius equal to half the side draws a full
			// circle.
			int diameter = radius * 2;
			Bitmap tempBitmap = Bitmap.createScaledBitmap(source, diameter, diameter, false);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(tempBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas.drawRoundRect(new RectF(0, 0, diameter, diameter), radius, radius, paint);

			// Picasso expects the source recycled when a new bitmap is returned; the scaled copy
			// is temporary too.
			if (tempBitmap != output) {
				tempBitmap.recycle();
			}

			if (source != output) {
				source.recycle();
			}

			return output;
		}

		@Override public String key() {
			return "round";
		}
	}

	public static class RoundCornerTransform implements Transformation {

		private int radius;

		public RoundCornerTransform(int radius) {
			this.radius = radius;
		}

		@Override public Bitmap transform(Bitmap source) {
			if (source.getWidth() != source.getHeight()) {
				return source;
			}

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			Bitmap output =
				Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			canvas
				.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

			if (source != output) {
				source.recycle();
			}

			return output;
		}

		@Override public String key() {
			return "round_corner";
		}
	}
}
