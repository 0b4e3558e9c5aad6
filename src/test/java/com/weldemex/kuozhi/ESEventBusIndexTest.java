package com.weldemex.kuozhi;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

public class ESEventBusIndexTest {

    /**
     * EventBus looks each named method up when its class registers, and fails the registration
     * when one is missing.
     */
    @Test
    public void everySubscriberMethodTheIndexNamesIsThere() throws Exception {
        Field field = ESEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        int methods = 0;
        for (SubscriberInfo info : index.values()) {
            methods += info.getSubscriberMethods().length;
        }
        assertEquals(19, methods);
    }
}
