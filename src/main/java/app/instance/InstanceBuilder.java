/*
 * Mutable builder that collects an app id, region, config stream, extras and sources, then passes
 * them all to an OptionsImpl in build. Fields can be set directly, or through a chaining setter
 * for the config stream. The region defaults to Region.NONE.
 */
package app.instance;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.OptionsImpl;

/**
 * Builds the options for an instance.
 */
public final class InstanceBuilder {
    /**
     * appId
     */
    public String appId;
    /**
     * configStream
     */
    public InputStream configStream;

    public final Map extras = new HashMap();

    /**
     * region
     */
    public Region region = Region.NONE;

    public final List sources = new ArrayList();

    /**
     * Constructor of InstanceBuilder.
     */
    public InstanceBuilder() {
    }

    public Options build(Context c) {
        // Each call creates a new OptionsImpl from the current field values, and the final
        // argument is always null.
        return new OptionsImpl(c, appId, region, configStream, extras, sources, null);
    }

    public InstanceBuilder setConfigStream(InputStream is) {
        configStream = is;
        return this;
    }
}
