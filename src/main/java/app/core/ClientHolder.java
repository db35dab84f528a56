package app.core;

import java.util.Map;

/**
 * Lazily builds one shared j.b.a.c_2 with builder.a set to false.
 */
public class ClientHolder {
    public static volatile j.b.a.c_2 instance;

    /**
     * Double-checked locking. Because the field is volatile, other threads see a fully built
     * instance, and only one is ever created.
     */
    public static j.b.a.c_2 getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                if (instance == null) {
                    Map cache = j.b.a.c_2.q;
                    j.b.a.d_2 builder = new j.b.a.d_2();
                    builder.a = false;
                    instance = new j.b.a.c_2(builder);
                }
            }
        }
        return instance;
    }
}
