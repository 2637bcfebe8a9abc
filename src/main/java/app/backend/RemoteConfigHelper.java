package app.backend;

/**
 * Created once by the application and kept in {@link #instance}.
 */
public class RemoteConfigHelper {

    /**
     * Static and unsynchronized; it is null until the application stores its instance.
     */
    public static RemoteConfigHelper instance;

    public RemoteConfigHelper() {
    }
}
