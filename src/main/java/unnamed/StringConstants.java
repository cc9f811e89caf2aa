/*
 * Objects the app sets up at run time and screens check for: the cast manager of an external cast
 * app, when one is connected.
 */
package unnamed;

public class StringConstants {
    public static Object CAST_MANAGER;
}
