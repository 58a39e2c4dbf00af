// Stand-in for android.app.wallpaper.WallpaperDescription (API 36), which the SDK 35 android-all
// lacks: Robolectric 4.18.1's ShadowWallpaperManager names it in its fields and methods, so every
// WallpaperManager call under SDK 35 failed with NoClassDefFoundError before this class existed.
// Only the type is needed; nothing builds one at SDK 35.
package android.app.wallpaper;

/**
 * No members here; the platform class is Parcelable and is built through its Builder.
 */
public final class WallpaperDescription {
}
