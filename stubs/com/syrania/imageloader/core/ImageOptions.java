// Stand-in for the maker's image library: how to decode a synchronous load (its target size).
package com.syrania.imageloader.core;

import com.syrania.imageloader.assist.ImageSize;

public final class ImageOptions {

    private final ImageSize targetSize;

    public ImageOptions(ImageSize targetSize) {
        this.targetSize = targetSize;
    }

    public ImageSize getTargetSize() {
        return targetSize;
    }
}
