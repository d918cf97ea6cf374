/*
 * Subclass of the support library FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev588515.app828672;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
