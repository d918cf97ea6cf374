package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type in
 * its method signatures, and SDK 35's android-all lacks it, so WallpaperManager would not load.
 */
public final class WallpaperDescription {
}
