package app.ralbetia.guysgrooming;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
