// Replacement for afinal's image loader net.tsz.afinal.FinalBitmap: shows the loading image, then
// loads the URL on a background thread and sets the bitmap on the main thread. The ImageView's tag
// holds the URL it should show, so a recycled view never gets an older image.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;

	private FinalBitmap() {
	}

	/**
	 * The context is unused here.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(final ImageView imageView, final String url) {
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		imageView.setTag(url);
		// There is no memory or disk cache and a new thread starts per call, unlike afinal, which
		// caches bitmaps and uses a thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("FinalBitmap", "cannot load " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
