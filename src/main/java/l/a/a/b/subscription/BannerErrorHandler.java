package l.a.a.b.subscription;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.controller.PromoBannerController;

/**
 * On any error in the chain, hands the throwable to timber.log.Timber.e, then dismisses the banner panel.
 */
public final class BannerErrorHandler implements Consumer<Throwable> {
    public final PromoBannerController controller;

    public BannerErrorHandler(final PromoBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(final Throwable t) {
        final PromoBannerController controller = this.controller;
        timber.log.Timber.e(t);
        controller.draggingPanel.animateClose();
    }
}
