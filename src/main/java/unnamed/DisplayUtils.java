/*
 * Static helpers for screen geometry and dates: a four-column grid width, dp-to-pixel conversion
 * through the display density, and a day label for a timestamp.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import com.cymevik.withmusic.videoshow.R;

import java.util.Calendar;

public class DisplayUtils {

  /**
   * Splits the screen width minus padding into four columns, then subtracts the spacing; 1080 px
   * wide with 40 padding and 8 spacing gives 1040 / 4 - 8 = 252.
   */
  public static int calculateColumnWidth(Context context, float padding, float verticalSpacing) {
    return (int) ((context.getApplicationContext().getResources()
                         .getDisplayMetrics().widthPixels - padding)/ 4 - verticalSpacing);
  }

  /**
   * Checks year and day-of-year against now and against one day back; Calendar.add rolls the year,
   * so "yesterday" also works on the first day of a year.
   */
  public static String formatRelativeDate(Context context, long timeInMillis) {
    Calendar calendar = Calendar.getInstance();

    calendar.setTimeInMillis(timeInMillis);

    Calendar today = Calendar.getInstance();
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);

    if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
        && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
      return context.getApplicationContext().getString(R.string.util_today);
    } else if (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
        && yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
      return context.getApplicationContext().getString(R.string.util_yesterday);
    } else if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
      // Both remaining branches use the same pattern, so any other day gets the full month name, a
      // two-digit day and a four-digit year.
      return DateFormat.format("MMMM dd, yyyy", calendar).toString();
    } else {
      return DateFormat.format("MMMM dd, yyyy", calendar).toString();
    }
  }

  /**
   * Rounds to the nearest pixel; 3 dp at density 1.5 is 4.5, which becomes 5 px.
   */
  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * getDensity(context));
  }

  private static float getDensity(Context context) {
    // The display's density scale. For example, 2.0 on an xhdpi screen, so 16 dp becomes 32 px.
    return context.getResources().getDisplayMetrics().density;
  }
}
