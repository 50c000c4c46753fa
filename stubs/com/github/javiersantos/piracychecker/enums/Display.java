package com.github.javiersantos.piracychecker.enums;

/**
 * Part of the PiracyChecker stand-in (the library is not served): how a refused licence is shown.
 * The stand-in always shows it as an activity, the one display the app asks for.
 */
public enum Display {
    /**
     * This has only ACTIVITY; the library also has DIALOG.
     */
    ACTIVITY
}
