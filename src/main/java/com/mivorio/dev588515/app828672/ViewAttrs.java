/*
 * Exposes the generated AspectRatioImageView attribute array under a nested Styleable class, with
 * the same indices.
 */
package com.mivorio.dev588515.app828672;

/**
 * The attribute arrays that the app's views read by index.
 */
public final class ViewAttrs {

    public static final class Styleable {

        /** 0 adjust (flags: width 1, height 2), 1 heightRatio, 2 parentId, 3 widthRatio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

    }

}
