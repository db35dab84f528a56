/*
 * Empty interface implemented by the carousel's item transformer.
 */
package app.ui.carousel;

public interface CarouselItemTransformation {
}
