/*
 * Carries only the tapped item's adapter position, not its view or data.
 */
package com.mivorio.dev588515.app828672;

/**
 * Told which adapter position a user tapped.
 */
public interface ItemClickListener {

    void onItemClick(int position);

}
