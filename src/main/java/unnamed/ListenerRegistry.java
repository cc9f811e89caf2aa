/*
 * Which screen is in the foreground: a screen registers itself when it starts and unregisters
 * when it stops.
 */
package unnamed;

public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private Object current;

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        current = listener;
    }

    public void unregister() {
        current = null;
    }
}
