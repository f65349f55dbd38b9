package app.instance;

import android.content.Context;

/**
 * Options for the creation of an AppInstance object.
 */
public interface Options {
    /**
     * The AppId of the application.
     *
     * @return the appId
     */
    String getAppId();

    /**
     * The Region of the application.
     *
     * @return the Region
     */
    Region getRegion();

    /**
     * The context of the application.
     *
     * @return the context
     */
    Context getContext();

    /**
     * The configuration string.
     *
     * @param path the configuration path.
     * @return the configuration string.
     */
    String getString(String path);
}
