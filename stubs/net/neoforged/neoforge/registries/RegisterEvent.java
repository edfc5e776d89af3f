// Stand-in for NeoForge's RegisterEvent: the host posts it once, and every DeferredRegister binds its holders.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/**
 * Carries no registry, unlike NeoForge's.
 */
public class RegisterEvent extends Event {
}
