/* Stand-in for the xUtils library's BitmapLoadFrom (not served): where a loaded bitmap came from. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
