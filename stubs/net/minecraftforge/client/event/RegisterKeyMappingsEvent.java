// Stands in for Forge's RegisterKeyMappingsEvent: a registered key mapping is bound to its key.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        KeyMapping.bind(key);
    }
}
