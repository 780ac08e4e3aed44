/* Stand-in for the xUtils library's BitmapDisplayConfig (not served): the display settings of one load (none are set here). */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
