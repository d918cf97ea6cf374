/*
 * Stand-in for the ad service's settings, which is not rebuilt here: the places an ad may take.
 */
package com.mivorio.dev588515.app828672;

public final class AdConfig {

    public enum Position {
        CONTENT
    }

}
