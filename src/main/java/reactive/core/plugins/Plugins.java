/*
 * Static hook class with no instances, whose onAssembly returns its argument unchanged.
 */
package reactive.core.plugins;

import reactive.core.Observable;

/**
 * Assembly hook point for the operators of Observable. No hook is installed, so each operator is
 * returned as it is.
 */
public final class Plugins {

    private Plugins() {
    }

    /**
     * Returns the same object, so a null source comes back as null.
     */
    public static Observable onAssembly(Observable source) {
        return source;
    }
}
