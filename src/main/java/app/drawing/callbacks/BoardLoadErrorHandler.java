package app.drawing.callbacks;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandboyksksb.R;

public final class BoardLoadErrorHandler implements Consumer<Throwable> {
    public final CommonGameFragment fragment;

    public BoardLoadErrorHandler(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable e) {
        // Shows a reload-or-close alert for the load failure. The throwable is reported only after
        // the dialog is shown.
        b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(this.fragment.getContext());
        builder.a.l = false;
        builder.f(R.string.board_loading_error_alert_title);
        builder.c(R.string.board_loading_error_alert_message);
        builder.e(R.string.board_loading_error_alert_action_reload,
                new ReloadClickListener(this.fragment));
        builder.d(R.string.board_loading_error_alert_action_close,
                new CloseClickListener(this.fragment));
        builder.h();
        m.a.a_2.c(e);
    }
}
