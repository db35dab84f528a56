package app.ui.callbacks;

import e.h.a.d.b_2$a;

import java.util.Objects;

import b.o.q;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class ObservedBooleanConsumer implements q {
    public final GamePagerFragment fragment;

    public ObservedBooleanConsumer(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        GamePagerFragment instance = this.fragment;
        Boolean visible = (Boolean) obj;
        Objects.requireNonNull(instance);
        if (visible == null || instance.slidablePanel == null) {
            return;
        }
        if (visible) {
            e.h.a.d.b_2 panel = ((b_2$a) instance.slidablePanel).this$0;
            panel.d.a();
            panel.i = true;
        } else {
            e.h.a.d.b_2 panel = ((b_2$a) instance.slidablePanel).this$0;
            panel.d.a();
            panel.i = false;
        }
    }
}
