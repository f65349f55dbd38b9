/*
 * Exposes one shared DEFAULT instance, an AppInstanceImpl created when the class loads.
 */
package app.instance;

import core.AppInstanceImpl;

public abstract class AppInstances {
    public static final AppInstances DEFAULT = new AppInstanceImpl();
}
