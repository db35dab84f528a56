package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import e.e.a.d.a.f.b_2;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Handles the finished review-info request by launching the review flow through Play Core's
 * wrapper activity.
 */
public final class ReviewCompleteListener implements e.e.a.d.a.h.a_2 {
    public final RatePrompt prompt;
    public final e.e.a.d.a.f.c_2 manager;

    public ReviewCompleteListener(RatePrompt prompt, e.e.a.d.a.f.c_2 manager) {
        this.prompt = prompt;
        this.manager = manager;
    }

    @Override
    public final void a(e.e.a.d.a.h.p task) {
        RatePrompt host = prompt;
        e.e.a.d.a.f.c_2 manager = this.manager;
        // A null prompt throws here, before anything is launched.
        Objects.requireNonNull(host);
        if (task.e()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.d();

            // Launch the review flow through the Play Core wrapper activity
            Activity activity = host.activity;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            // Copies the host window's system UI visibility flags into the launch intent.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            e.e.a.d.a.h.m_2 source = new e.e.a.d.a.h.m_2<>();
            intent.putExtra("result_receiver", new b_2(manager.b, source));
            activity.startActivity(intent);
            e.e.a.d.a.h.p flowTask = source.a;
            // RateEventListener is attached to the flow task, so each finished flow raises
            // GOOGLE_EVENTS_COUNT.
            RateEventListener listener = new RateEventListener(host);
            Executor executor = e.e.a.d.a.h.d_2.a;
            flowTask.b.a(new e.e.a.d.a.h.f_2<>(executor, listener));
            flowTask.c();
        }
    }
}
