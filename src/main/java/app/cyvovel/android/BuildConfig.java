package app.cyvovel.android;

public final class BuildConfig {
}
