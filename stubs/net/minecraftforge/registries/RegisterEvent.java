// Stand-in for Forge's RegisterEvent: posted by the host on the mod bus so DeferredRegisters fill the registries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no registry key or helpers, unlike Forge.
 */
public class RegisterEvent extends Event {
}
