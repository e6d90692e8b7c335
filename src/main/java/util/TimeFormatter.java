package util;

import java.util.Locale;

/**
 * Formats a playback position as "mm:ss", two digits each, the text Player's labels show and its
 * repetition markers are compared with.
 */
public class TimeFormatter {

    public String format(long millis) {
        // Integer division drops partial seconds: 1999 ms reads 00:01 and 80000 ms reads 01:20.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
