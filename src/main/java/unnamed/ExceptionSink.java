/*
 * Static hook that receives an exception; its body is empty, so the exception goes nowhere.
 */
package unnamed;

public class ExceptionSink {
    public static void swallow(Exception error) {
    }
}
