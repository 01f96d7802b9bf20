package com.zalvivio.fs.utils.imageloderutils;

/**
 * Path helpers of the photo picker.
 */
public class StringUtil {

    /** The last part of a path, e.g. "a.jpg" for "/sdcard/DCIM/a.jpg". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
