/*
 * Picasso transformation that redraws an image into a same-sized ARGB_8888 copy whose corners are
 * rounded by a fixed pixel radius, leaving the cut-off corners transparent.
 */
package app.library;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

// Picasso transformation that rounds an image's corners.
public final class RoundedCornerTransform implements Transformation {
	public final int radius;

	public RoundedCornerTransform(int radius) {
		this.radius = radius;
	}

	@Override
	public final Bitmap transform(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The radius is used for both corner axes, and the clamped shader fills the rounded shape
		// with the source's own pixels.
		new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		if (output != source) source.recycle();
		return output;
	}

	@Override
	public final String key() {
		// Picasso caches transformed images by this key, so each radius gets its own entry; for
		// example, radius 12 gives rounded(12).
		return "rounded(" + radius + ")";
	}
}
