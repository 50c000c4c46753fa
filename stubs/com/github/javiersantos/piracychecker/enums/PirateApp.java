package com.github.javiersantos.piracychecker.enums;

/**
 * Part of the PiracyChecker stand-in (the library is not served): an app to look for, by name and
 * package. The stand-in does not look: its licence server refuses whatever apps are listed.
 */
public class PirateApp {

    /**
     * Both arguments are dropped here; the library keeps them.
     */
    public PirateApp(String name, String packageName) {
    }
}
