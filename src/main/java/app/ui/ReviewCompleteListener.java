/*
 * Receives the result of the review-info request. On success it launches the in-app review flow on
 * the prompt's activity and attaches RateEventListener to count its completion. A failed request
 * does nothing, so no counter changes.
 */
package app.ui;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.Objects;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final RatePrompt prompt;
    public final ReviewManager manager;

    public ReviewCompleteListener(RatePrompt prompt, ReviewManager manager) {
        this.prompt = prompt;
        this.manager = manager;
    }

    @Override
    public final void onComplete(Task task) {
        RatePrompt host = prompt;
        ReviewManager manager = this.manager;
        Objects.requireNonNull(host);
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, because a failed task would throw here.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();

            // Launch the review flow through the Play Core wrapper activity
            Activity activity = host.activity;
            Task flowTask = manager.launchReviewFlow(activity, reviewInfo);
            RateEventListener listener = new RateEventListener(host);
            flowTask.addOnCompleteListener(listener);
        }
    }
}
