/*
 * Binds the secret fragment's controls and search-color button on top of the shared bindings, and
 * clears them on unbind. A debounced search click moves the game view to the region of the
 * currently selected color.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.game.render.PaintToolBase;

import sandbox.art.sandboyksksb.R;

public class SecretGameFragment_ViewBinding extends ServerBoardGameFragment_ViewBinding
{

    public SecretGameFragment target6;
    public View searchColorView;

    public SecretGameFragment_ViewBinding(final SecretGameFragment target, View source)
    {
        super(target, source);
        this.target6 = target;

        // Throws if the layout has no controls view, so the secret layout must provide it.
        target.controls = Utils.castView(Utils.findRequiredView(source, R.id.controls, "field 'controls'"), R.id.controls,
                "field 'controls'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_color, "field 'searchColorButton' and method 'onClickSearch'");
        target.searchColorButton = Utils.castView(view, R.id.search_color, "field 'searchColorButton'",
                ImageButton.class);
        this.searchColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                // Clicks are ignored while the sound fragment is visible.
                if (!target.isSoundVisible)
                {
                    PaintToolBase gameController = target.gameView.getGameController();
                    // Uses the controller's current selected color, so the target follows the
                    // latest palette choice.
                    gameController.moveToColorRegion(gameController.state.selectedColor);
                }
            }
        });
    }

    @Override
    public void unbind()
    {
        SecretGameFragment target = this.target6;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // Nulling target6 first makes any later unbind throw.
            this.target6 = null;
            target.controls = null;
            target.searchColorButton = null;
            this.searchColorView.setOnClickListener(null);
            this.searchColorView = null;
            super.unbind();
        }
    }
}
