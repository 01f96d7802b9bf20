// Stand-in for AndroidEventBus (org.simple.eventbus), written for this project; not the real library.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event to the @Subscriber methods whose parameter type accepts it and whose
 * tag is the one posted with (DEFAULT_TAG when none is given), always
 * later on the main thread (like the real library's default mode).
 */
public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final Object target : subscribers) {
            for (final Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event) && m.getAnnotation(Subscriber.class).tag().equals(tag)) {
                    main.post(new Runnable() {
                        public void run() {
                            if (!subscribers.contains(target)) return; // unregistered meanwhile
                            try {
                                m.invoke(target, event);
                            } catch (Exception e) {
                                e.printStackTrace(); // as the real library does
                            }
                        }
                    });
                }
            }
        }
    }
}
