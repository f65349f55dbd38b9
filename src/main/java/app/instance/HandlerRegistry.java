package app.instance;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that implements the handler registry.
 */
public abstract class HandlerRegistry {
    /**
     * Computes a string value from the given options.
     */
    public interface Factory {
        String create(Options opts);
    }

    public static final Map handlers = new HashMap();

    /**
     * Register the factory {@link HandlerRegistry.Factory}.
     *
     * @param name the handler name.
     * @param factory the factory.
     */
    public static void register(String name, Factory factory) {
        // Registering a name again replaces its earlier factory.
        handlers.put(name, factory);
    }

    /**
     * Obtain all handlers.
     *
     * @return all handlers.
     */
    public static Map getHandlers() {
        // Returns the shared map itself, so later registrations show through it.
        return HandlerRegistry.handlers;
    }
}
