/*
 * Holds a process-wide event bus created on first request; callers should use getInstance, since
 * the field stays null until then.
 */
package app.core;

import java.util.Map;

/**
 * Lazily builds one shared org.greenrobot.eventbus.EventBus with logNoSubscriberMessages set to false.
 */
public class ClientHolder {
    public static volatile org.greenrobot.eventbus.EventBus instance;

    public static org.greenrobot.eventbus.EventBus getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                // Rechecked under the class lock so two threads that both saw null build only one
                // bus; volatile makes the built bus visible to other threads.
                if (instance == null) {
                    org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
                    builder.logNoSubscriberMessages(false);
                    instance = builder.build();
                }
            }
        }
        return instance;
    }
}
