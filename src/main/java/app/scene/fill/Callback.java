/*
 * One-method consumer of a value; HighlightRenderer uses it as Callback<Void> and passes null when
 * a highlight bitmap is ready.
 */
package app.scene.fill;

public interface Callback<T> {
    void accept(T t);
}
