package config;

/** Flags shared between screens. */
public class AppFlags {
    /** Set while the last game screen is still closing; the next skanword opens only after it. */
    public static boolean previousGameClosing;
}
