/*
 * Creates each requested class once through its no-argument constructor, caches it by class and
 * returns that same instance on later calls. create is synchronized, so two threads cannot build
 * two instances of one class.
 */
package com.weldemex.kuozhi.v3.factory;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the app's providers, one of each.
 */
public class FactoryManager {
    private static final FactoryManager INSTANCE = new FactoryManager();
    private final Map<Class<?>, Object> mProviders = new HashMap<>();

    public static FactoryManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> type) {
        if (!mProviders.containsKey(type)) {
            try {
                mProviders.put(type, type.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) mProviders.get(type);
    }
}
