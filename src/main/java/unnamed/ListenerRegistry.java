/*
 * Which screen is in the foreground: a screen registers itself when it starts and unregisters
 * when it stops.
 */
package unnamed;

public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private Object current;
    private int registered;

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        registered++;
        current = listener;
    }

    public void unregister() {
        if (registered > 0) registered--;
        if (registered == 0) current = null;
    }
}
