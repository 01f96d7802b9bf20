// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the real library.
package com.lidroid.xutils.bitmap;

/** How BitmapUtils shows a picture; the stand-in shows every picture one way, so it holds nothing. */
public class BitmapDisplayConfig {
}
