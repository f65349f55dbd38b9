package app.instance;

import android.content.Context;
import android.util.Log;

import core.InstanceManager;

/**
 * An AppInstance object is created according to options provided by the application.
 */
public abstract class AppInstance {
    /**
     * Create an AppInstance object with specified options.
     *
     * @param opts options to the instance.
     * @return The instance created.
     */
    public static AppInstance create(Options opts) {
        return InstanceManager.getInstance(opts);
    }

    /**
     * Get the default AppInstance object.
     *
     * @return The default AppInstance object.
     */
    public static AppInstance getInstance() {
        return InstanceManager.getDefaultInstance();
    }

    /**
     * Initializes the instances with the given context.
     *
     * @param context context
     */
    public static synchronized void initialize(Context context) {
        // Synchronized on AppInstance.class, so concurrent initialize calls run one at a time.
        // create and getInstance carry no such lock here.
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        InstanceManager.initialize(context);
    }

    /**
     * Returns the options for this object.
     *
     * @return The options for this object.
     */
    public abstract Options getOptions();

    /**
     * Returns the context for this object.
     *
     * @return The context for this object.
     */
    public abstract Context getContext();
}
