package com.rennezo.shoppingguide.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the device's time zone.
     */
    public static long toMillis(String time) {
        try {
            // A fresh SimpleDateFormat each call, because one instance must not be shared across
            // threads. A null time fails in parse.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // A bad text becomes an unchecked error, so callers need no try.
            throw new IllegalArgumentException("not a yyyy-MM-dd HH:mm:ss time: " + time, e);
        }
    }
}
