// Stand-in for the Google Mobile Ads SDK: NativeAdOptions (options for native ad loading).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    final int imageOrientation;

    NativeAdOptions(int imageOrientation) {
        this.imageOrientation = imageOrientation;
    }

    public static class Builder {
        private int imageOrientation;

        public Builder() {
        }

        /** Sets the image orientation. */
        public Builder setImageOrientation(int orientation) {
            imageOrientation = orientation;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(imageOrientation);
        }
    }
}
