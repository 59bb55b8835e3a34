/*
 * Window that offers the camera, the gallery or cancel, and returns the chosen picture to its
 * caller. A click on take or pick starts that source for a result, and any other click finishes
 * without setting a result. When the source answers, its result is turned into a Bitmap, which is
 * returned with RESULT_OK under data before the window finishes.
 */
package com.ixrivo.androidframe.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small window: take a photo, pick one from the gallery, or cancel. Answers with the picture as the
 * Bitmap extra "data".
 */
public class SelectPicPopupWindowActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which source answered.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_take_photo) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		} else if (id == R.id.btn_pick_photo) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty answer returns early and leaves this window open, so the caller
		// gets nothing until the user tries again or cancels.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picture = null;
		if (requestCode == TAKE_PHOTO) {
			// The camera returns its Bitmap in the data extra, while a gallery pick returns a
			// content Uri that is opened and decoded.
			picture = data.getParcelableExtra("data");
		} else if (data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				picture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// If the picture cannot be read, the method also returns without finishing.
				return;
			}
		}
		// picture is still null if decoding failed or the pick had no Uri, and RESULT_OK is sent
		// anyway.
		setResult(RESULT_OK, new Intent().putExtra("data", picture));
		finish();
	}
}
