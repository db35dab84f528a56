/*
 * Coloring game fragment that places the hard game layout at the bottom of the shared coloring
 * screen before binding views.
 */
package app.drawing.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandboyksksb.R;

public class HardColoringGameFragment extends ColoringGameFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coloring, container, false);
        ((RelativeLayout) rootView.findViewById(R.id.root_container)).addView(getLayoutInflater().inflate(R.layout.game_layout_hard, null), 0);
        // Binding happens after the insert, so views inside the hard layout can be bound as well.
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
}
