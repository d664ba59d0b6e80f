// Stand-in for the photo picker library: asks Android for an image, copies it (center-cropped to the asked size when crop is on) into the cache and returns its path.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE) {
            return;
        }
        File file = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                Intent ask = getIntent();
                int w = ask.getIntExtra("cropX", 0), h = ask.getIntExtra("cropY", 0);
                if (ask.getBooleanExtra("crop", false) && w > 0 && h > 0) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    cropTo(bitmap, w, h).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } catch (IOException | RuntimeException e) {
                file.delete();
                file = null;
            }
        }
        if (file != null) {
            setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_PATH, file.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest centred part of the w:h shape, scaled to w x h. */
    private static Bitmap cropTo(Bitmap src, int w, int h) {
        int cw = src.getWidth(), ch = src.getHeight();
        if ((long) cw * h > (long) ch * w) {
            cw = (int) ((long) ch * w / h);
        } else {
            ch = (int) ((long) cw * h / w);
        }
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2,
                Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(part, w, h, true);
    }
}
