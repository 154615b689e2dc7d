// Stand-in for the maker's image library: caching and decoding options, kept as Universal Image
// Loader's DisplayImageOptions.
package com.syrania.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptions {

    final DisplayImageOptions options;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }
}
