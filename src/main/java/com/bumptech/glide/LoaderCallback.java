/*
 * Abstract callback for the outcome of a load, with a static helper that reads a system property
 * through reflection.
 */
package com.bumptech.glide;

/**
 * A load callback, which also reads Android system properties.
 */
public abstract class LoaderCallback {
    /** The system property key, or def when it is unset or cannot be read. */
    public static String getSystemProperty(String key, String def) {
        try {
            // SystemProperties is a hidden platform class, so it is looked up by name; off a
            // device, or on any reflection failure, the catch returns def.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public abstract void onLoaded(Object result);

    public abstract void onFailed(Throwable throwable);
}
