/*
 * Captures the trace result area as a PNG in the app cache and opens the share dialog with that
 * file.
 */
package com.priderex.android.missq.shell.dialog;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.FileOutputStream;

final class ShareScreenshotListener implements OnClickListener {
	final RecordTraceDialog owner;

	ShareScreenshotListener(RecordTraceDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public void onClick(View v) {
		try {
			// The back button is hidden during capture, so it does not appear in the image.
			RecordTraceDialog.dialog.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
			View shareView = RecordTraceDialog.dialog.findViewById(R.id.dummy_color_rect);
			shareView.setDrawingCacheBackgroundColor(Color.WHITE);
			shareView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(shareView.getDrawingCache());
			// The file name is fixed, so each share overwrites the previous image.
			String fileName = Prefs.getCacheDir() + "/shareImg" + ".png";
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				// Closing in finally frees the file handle even if compress or flush throws.
				out.close();
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			shareView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
			RecordTraceDialog.dialog.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			ShareToDialog shareDialog = RecordTraceDialog.shareDialog;
			shareDialog.setTitleResId(R.string.lbl_shareto);
			shareDialog.resize(12);
			shareDialog.reset();
			shareDialog.setCancelable(true);
			// Only the image path is filled in. The first and last share fields are empty.
			shareDialog.setShareContent("", fileName, "");
			shareDialog.setCancelButton(R.string.label_cancelled, new ShareCancelListener(this));
			shareDialog.show();
		} catch (Exception e) {
		}
	}
}
