package com.google.gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Build-only name for a configured JSON parser: a thin layer over {@link Gson}.
 */
public final class c_2 {
    private final Gson gson;

    /**
     * Builds the parser from the default exclusion settings, the instance creators by type, the
     * type adapter factories and the reflection access filters.
     */
    public c_2(L4.g_2 excluder, Map<Type, Object> instanceCreators, List<TypeAdapterFactory> factories, List<ReflectionAccessFilter> filters) {
        GsonBuilder builder = new GsonBuilder();
        for (Map.Entry<Type, Object> creator : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(creator.getKey(), creator.getValue());
        }
        for (TypeAdapterFactory factory : factories) {
            builder.registerTypeAdapterFactory(factory);
        }
        for (ReflectionAccessFilter filter : filters) {
            builder.addReflectionAccessFilter(filter);
        }
        gson = builder.create();
    }

    /** Parses json into an instance of type. */
    public <T> T a(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
