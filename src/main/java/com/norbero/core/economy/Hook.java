/*
 * Contract for an integration that reports whether it is enabled and its name.
 */
package com.norbero.core.economy;

public interface Hook {

    boolean isEnabled();
    String getName();

}
