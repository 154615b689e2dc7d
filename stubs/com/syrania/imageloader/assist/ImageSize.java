// Stand-in for the maker's image library: a target size, as Universal Image Loader's ImageSize.
package com.syrania.imageloader.assist;

public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
