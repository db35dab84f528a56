/*
 * Shared RxJava Action that does nothing, for use where an Action is required but no work is
 * needed.
 */
package l.a.a.b.subscription;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
    public static final EmptyAction INSTANCE;
    
    static {
        INSTANCE = new EmptyAction();
    }
    
    @Override
    public final void run() {
    }
}
