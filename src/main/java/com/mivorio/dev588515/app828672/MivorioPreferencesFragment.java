/*
 * Abstract preference fragment base that adds nothing to PreferenceFragmentCompat.
 */
package com.mivorio.dev588515.app828672;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class MivorioPreferencesFragment extends PreferenceFragmentCompat {
}
