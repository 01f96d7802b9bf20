package com.zalvivio.fs.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class RegexUtils {

    /** True when the whole input matches regex. */
    public static boolean match(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
