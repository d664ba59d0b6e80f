// Stand-in for the photo picker library: builds the pick and opens PhotoPickerActivity for request code 101.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final int REQUEST_CODE = 101;
    public static final String KEY_PATH = "CAMEAR_PATH";

    private boolean crop;
    private int cropX;
    private int cropY;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    /** One photo is picked whatever the count. */
    public PhotoPicker setPhotoCount(int count) {
        return this;
    }

    /** The picked photo is returned without a preview. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public PhotoPicker setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PhotoPicker setCropXY(int x, int y) {
        cropX = x;
        cropY = y;
        return this;
    }

    /** The picker has no screen of its own to colour. */
    public PhotoPicker setCropColors(int toolbarColor, int statusBarColor) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                .putExtra("crop", crop).putExtra("cropX", cropX).putExtra("cropY", cropY), REQUEST_CODE);
    }
}
