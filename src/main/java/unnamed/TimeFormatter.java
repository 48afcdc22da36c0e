package unnamed;

import java.util.Locale;

/**
 * Times given in whole seconds, as the MP3 cutter's time dialog takes them.
 */
public class TimeFormatter {

    /**
     * "m:ss", e.g. 125 -> "2:05".
     */
    public static String formatTime(int seconds) {
        return seconds / 60 + ":" + formatTwoDigits(seconds % 60);
    }

    public static String formatTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
