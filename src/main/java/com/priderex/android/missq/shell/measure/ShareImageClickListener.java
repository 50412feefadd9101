/*
 * Shares the ad image currently shown for the record level. adIndex first selects among the
 * level's bundled drawables and then runs on into the level's ad file entries. The chosen image is
 * decoded at 200 by 150, written as a PNG to the cache directory and offered through the shared
 * share-to dialog. Any exception is caught and printed.
 */
package com.priderex.android.missq.shell.measure;

import android.graphics.Bitmap;
import android.view.View;

import com.priderex.android.ui.shape.BitmapHelper;
import com.priderex.android.missq.shell.dialog.ShareToDialog;
import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.io.FileOutputStream;

final class ShareImageClickListener implements View.OnClickListener {
    final RecordView host;

    ShareImageClickListener(RecordView rv) {
        host = rv;
    }

    @Override
    public final void onClick(View view) {
        try {
            Bitmap bitmap = null;
            if (RecordView.adIndex >= RecordView.adDrawables[RecordView.level].length) {
                // Indexes past the drawables address the URL entries. With 4 drawables, adIndex 5
                // selects adUrls entry 1. A blank or out-of-range entry leaves bitmap null, and
                // nothing is shared.
                int index = RecordView.adIndex - RecordView.adDrawables[RecordView.level].length;
                if (index < RecordView.adUrls[RecordView.level].length &&
                        !RecordView.adUrls[RecordView.level][index].equals(RecordView.context.getResources().getString(R.string.blank))) {
                    bitmap = BitmapHelper.decodeFile(RecordView.adUrls[RecordView.level][index], 200, 150);
                }
            }
            // An adIndex below the drawable count selects a bundled drawable resource instead.
            if (RecordView.adIndex < RecordView.adDrawables[RecordView.level].length)
                bitmap = BitmapHelper.decodeResource(RecordView.context.getResources(),
                        RecordView.adDrawables[RecordView.level][RecordView.adIndex], 200, 150);

            if (bitmap != null) {
                // The file name is fixed, so each share overwrites the previous image.
                String shareFile = Prefs.getCacheDir() + "/shareImg.png";
                FileOutputStream fos = new FileOutputStream(shareFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The bitmap is recycled once written, since only the file path is passed on to
                // the dialog.
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();

                ShareToDialog messageDialog = RecordView.messageDialog;
                messageDialog.setTitleResId(R.string.lbl_shareto);
                messageDialog.resize(12);
                messageDialog.reset();
                messageDialog.setCancelable(true);
                messageDialog.setShareContent("", shareFile, "");
                messageDialog.setCancelButton(R.string.label_cancelled, new ShareCancelListener(this));
                messageDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
