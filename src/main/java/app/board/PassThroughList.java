/*
 * Identity Function singleton: apply returns its argument unchanged, so mapping with it leaves
 * items as they are.
 */
package app.board;

import io.reactivex.functions.Function;

public final class PassThroughList implements Function {
    public static final PassThroughList INSTANCE = new PassThroughList();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return obj;
    }
}
