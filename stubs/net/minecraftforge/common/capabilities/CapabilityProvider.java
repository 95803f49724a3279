// Stands in for Forge's CapabilityProvider; one with a capability overrides getCapability.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider {
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.empty();
    }
}
