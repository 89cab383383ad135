package app.ads;

/**
 * Tracks whether a fullscreen ad (Interstitial / AppOpen) is currently being shown.
 * AppOpen ads are skipped while it is set.
 */
public abstract class FullscreenAdState {

    /** Set to true when a fullscreen ad is displayed; false when it’s dismissed. */
    public static boolean fullscreenAdActive = false;
}
