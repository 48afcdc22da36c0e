package unnamed;

import java.util.Calendar;

/**
 * The current local hour and day, as NetworkReceiver checks them before its daily notification.
 */
public class TimeUtils {
    /** Hour of the day, 0 to 23. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Day of the year, 1 to 366. */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
