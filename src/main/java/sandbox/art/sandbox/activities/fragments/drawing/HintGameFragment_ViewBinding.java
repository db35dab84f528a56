/*
 * Binds the hint fragment's auto-draw button, next button and split animation, and routes next and
 * back clicks to the fragment through debouncing listeners. The superclass constructor binds the
 * shared views first. unbind clears this class's fields and listeners before delegating upward,
 * and a second unbind throws.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import sandbox.art.sandboyksksb.R;

public class HintGameFragment_ViewBinding extends ServerBoardGameFragment_ViewBinding
{

    public HintGameFragment target5;
    public View nextButtonView;
    public View backButtonView2;

    public HintGameFragment_ViewBinding(final HintGameFragment target, View source)
    {
        super(target, source);
        this.target5 = target;

        // findRequiredView throws if the layout lacks the id, and the description string names the
        // field in that error.
        target.autoDrawButton = Utils.castView(Utils.findRequiredView(source, R.id.auto_draw, "field 'autoDrawButton'"), R.id.auto_draw,
                "field 'autoDrawButton'", ImageButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClickNext'");
        target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", ImageButton.class);
        // The view is kept so that unbind can detach its click listener.
        this.nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClickNext();
            }
        });
        target.splitButtonsAnimation = Utils.castView(Utils.findRequiredView(source, R.id.split_buttons_animation,
                "field 'splitButtonsAnimation'"), R.id.split_buttons_animation, "field 'splitButtonsAnimation'", LottieAnimationView.class);
        // Only the click handler for the back button is attached here; no field is assigned for
        // it.
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
        this.backButtonView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind()
    {
        HintGameFragment target = this.target5;

        // target5 is nulled on the first unbind, so a second call fails here instead of clearing
        // fields twice.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target5 = null;
            target.autoDrawButton = null;
            target.nextButton = null;
            target.splitButtonsAnimation = null;
            this.nextButtonView.setOnClickListener(null);
            this.nextButtonView = null;
            this.backButtonView2.setOnClickListener(null);
            this.backButtonView2 = null;
            super.unbind();
        }
    }
}
