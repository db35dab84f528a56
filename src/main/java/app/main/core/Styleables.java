package app.main.core;

import sandbox.art.sandboyksksb.R;

/**
 * Index 0 is the tint colour of a LottieButton.
 */
public final class Styleables {
    public static final int[] lottieButton = R.styleable.LottieButton;
}
