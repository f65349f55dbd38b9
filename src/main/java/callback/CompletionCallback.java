package callback;

/**
 * Reports whether an operation succeeded or failed with a throwable.
 */
public interface CompletionCallback {
    void onSuccess();
    void onFailure(Throwable throwable);
}
