package com.github.javiersantos.piracychecker.enums;

/**
 * Part of the PiracyChecker stand-in (the library is not served): how a refused licence is shown.
 */
public enum Display {
    DIALOG, ACTIVITY
}
