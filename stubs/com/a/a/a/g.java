// Stands in for the image chooser of an image chooser library (obfuscated package com.a.a.a), which no registry
// serves. Type 291 picks from the gallery, 294 takes a photo; d() starts that intent under the type as request code and
// a(requestCode, data) copies the picture into the app's cache and hands it to the f listener.
package com.a.a.a;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class g {

	private static final int PICK_PICTURE = 291;
	private static final int CAPTURE_PICTURE = 294;

	private final Activity activity;
	private final int type;
	private f listener;
	private String outputUri;

	/** The third argument (thumbnails in the library) is not used here. */
	public g(Activity activity, int type, boolean createThumbnails) {
		this.activity = activity;
		this.type = type;
	}

	public void a(f listener) {
		this.listener = listener;
	}

	/** Sets again the photo's output that d() returned, for a chooser rebuilt after the activity was recreated. */
	public void a(String outputUri) {
		this.outputUri = outputUri;
	}

	/** Deletes the pictures copied by earlier choices. */
	public void c() {
		File[] files = folder().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Starts the gallery or camera; returns the camera's output (null for the gallery). */
	public String d() {
		Intent intent;
		if (type == CAPTURE_PICTURE) {
			Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			if (uri == null) {
				throw new IllegalArgumentException("No place to store the photo");
			}
			outputUri = uri.toString();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else if (type == PICK_PICTURE) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			outputUri = null;
		} else {
			throw new IllegalArgumentException("Unknown chooser type " + type);
		}
		activity.startActivityForResult(intent, type);
		return outputUri;
	}

	public void a(int requestCode, Intent data) {
		final Uri source;
		if (type == CAPTURE_PICTURE) {
			source = outputUri == null ? null : Uri.parse(outputUri);
		} else {
			source = data == null ? null : data.getData();
		}
		if (source == null) {
			listener.a("No image was returned");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(folder(), "image_" + System.currentTimeMillis() + ".jpg");
				try {
					InputStream in = activity.getContentResolver().openInputStream(source);
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				} catch (Exception e) {
					listener.a(String.valueOf(e.getMessage()));
					return;
				}
				listener.a(new c(file.getAbsolutePath()));
			}
		}).start();
	}

	private File folder() {
		File folder = new File(activity.getCacheDir(), "chosen_images");
		folder.mkdirs();
		return folder;
	}
}
