package unnamed;

/** Reads the version file at url and reports it to the listener (on the main thread). */
public interface UpdateChecker {
    void check(UpdateListener listener, String url);
}
