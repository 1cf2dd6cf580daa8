package fr.welriren;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
