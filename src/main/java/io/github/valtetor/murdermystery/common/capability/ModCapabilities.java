/*
 * Holds the shared Capability handle for ISuspicionCapability, obtained from CapabilityManager
 * through a type token; entity lookups in this package go through SUSPICION.
 */
package io.github.valtetor.murdermystery.common.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class ModCapabilities {

    public static final Capability<ISuspicionCapability> SUSPICION =
            CapabilityManager.get(new CapabilityToken<>() {
            });

    private ModCapabilities() {
    }
}
