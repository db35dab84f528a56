// Stand-in for IndicatorSeekBar's com.warkiz.widget.SeekParams
// (com.github.warkiz.widget:indicatorseekbar 2.x, which no registry here serves): what
// OnSeekChangeListener.onSeeking receives.
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;

    public int progress;

    public float progressFloat;

    public boolean fromUser;

    /** The tick nearest the thumb, from 0. */
    public int thumbPosition;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
