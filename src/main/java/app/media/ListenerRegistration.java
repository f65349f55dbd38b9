package app.media;

public class ListenerRegistration {
    public FileInfo2 listener;
    /**
     * A public field, so it can change after construction without a setter.
     */
    public boolean enabled;

    public ListenerRegistration(FileInfo2 listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    /**
     * Returns listener
     * @return the listener
     */
    public FileInfo2 getListener() {
        return listener;
    }

    /**
     * Returns enabled status of the listener
     * @return the enabled status
     */
    public boolean isEnabled() {
        return enabled;
    }
}
