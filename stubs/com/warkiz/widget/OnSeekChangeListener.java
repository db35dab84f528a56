// Stand-in for IndicatorSeekBar's com.warkiz.widget.OnSeekChangeListener
// (com.github.warkiz.widget:indicatorseekbar 2.x, which no registry here serves).
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
