// Stand-in for the unserved com.github.dhaval2404:imagepicker (JitPack): ImagePicker, the builder that starts
// ImagePickerActivity for a result.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * ImagePicker.with(activity or fragment)...start(requestCode) starts ImagePickerActivity for
 * result with that request code. The result is RESULT_OK with data.getData() a file:// Uri of a
 * copy of the picked image in the app's cache directory, or RESULT_CANCELED.
 * crop, compress and maxResultSize are accepted but not applied (the image is copied as is).
 */
public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity(), fragment);
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;

        Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
