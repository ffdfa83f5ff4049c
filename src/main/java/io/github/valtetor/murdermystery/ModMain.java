/*
 * Holds the mod identifier shared by the loader annotation; never instantiated.
 */
package io.github.valtetor.murdermystery;

public final class ModMain {

    public static final String MOD_ID = "murder_mystery";

    private ModMain() {}


}
