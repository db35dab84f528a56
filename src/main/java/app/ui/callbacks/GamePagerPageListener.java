/*
 * Page change listener for a GamePagerFragment. On each selected page it updates the fragment's
 * interactive flag and publishes the selected board id together with that flag to settingsData.
 */
package app.ui.callbacks;

import java.util.Map;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public class GamePagerPageListener implements ViewPager.OnPageChangeListener {
    public final GamePagerFragment fragment;
    public final Map boardIdsByPosition;

    public GamePagerPageListener(GamePagerFragment fragment, Map boardIdsByPosition) {
        this.fragment = fragment;
        this.boardIdsByPosition = boardIdsByPosition;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the last page is non-interactive: with 4 map entries, position 3 sets false and
        // positions 0 to 2 set true. The board id comes from hintsData's list, and the map
        // supplies only the count.
        fragment.interactive = position != (boardIdsByPosition.size() - 1);
        String boardId = (String) fragment.viewModel.hintsData.getValue().getBoarIds().get(position);
        fragment.viewModel.settingsData.setValue(new Pair<String, Boolean>(boardId, fragment.interactive));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
