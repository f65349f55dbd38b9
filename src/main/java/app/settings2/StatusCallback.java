/*
 * Callback pair reporting completion and switching a loading state.
 */
package app.settings2;

public interface StatusCallback {
    void onFinished();

    void setLoading(boolean loading);
}
