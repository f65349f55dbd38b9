package callback;

/**
 * Delivers an operation's untyped result object, or the throwable that ended it.
 */
public interface ResultCallback {
    void onResult(Object obj);
    void onException(Throwable throwable);
}
