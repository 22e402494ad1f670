// Stand-in for ImagePicker's builder: start() opens ImagePickerActivity, which returns one picked image
// to onActivityResult under request code 100, extra "ImagePickerImages" (ArrayList<Image>).
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePicker {
    public static final int RC_PICK_IMAGES = 100;
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    private final Activity mActivity;
    private String mSavePath = "ImagePicker";

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    // The system's picker shows its own screen, so the look and the titles of that screen are not set here.
    public ImagePicker setToolbarColor(String color) { return this; }
    public ImagePicker setStatusBarColor(String color) { return this; }
    public ImagePicker setToolbarTextColor(String color) { return this; }
    public ImagePicker setToolbarIconColor(String color) { return this; }
    public ImagePicker setProgressBarColor(String color) { return this; }
    public ImagePicker setBackgroundColor(String color) { return this; }
    public ImagePicker setFolderTitle(String title) { return this; }
    public ImagePicker setImageTitle(String title) { return this; }
    public ImagePicker setDoneTitle(String title) { return this; }
    public ImagePicker setAlwaysShowDoneButton(boolean show) { return this; }
    public ImagePicker setKeepScreenOn(boolean keep) { return this; }
    public ImagePicker setFolderMode(boolean folderMode) { return this; }
    // The picker opens the gallery (no camera) and returns one image, which every maximum allows.
    public ImagePicker setCameraOnly(boolean cameraOnly) { return this; }
    public ImagePicker setShowCamera(boolean showCamera) { return this; }
    public ImagePicker setMultipleMode(boolean multiple) { return this; }
    public ImagePicker setMaxSize(int maxSize) { return this; }
    public ImagePicker setLimitMessage(String message) { return this; }
    public ImagePicker setSelectedImages(ArrayList<Image> images) { return this; }

    /** Folder (under the app's cache) that receives the copy of the picked image. */
    public ImagePicker setSavePath(String path) {
        mSavePath = path;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_SAVE_PATH, mSavePath);
        mActivity.startActivityForResult(intent, RC_PICK_IMAGES);
    }
}
