package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, so without it WallpaperManager cannot load at SDK 35. Nothing uses it.
 */
public final class WallpaperDescription {
}
