package com.bumptech.glide;

/**
 * Build-only name for a load callback, which also reads Android system properties.
 */
public abstract class d_2 {
    /** The system property key, or def when it is unset or cannot be read. */
    public static String K0(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public abstract void onLoaded(Object result);

    public abstract void onFailed(Throwable throwable);
}
