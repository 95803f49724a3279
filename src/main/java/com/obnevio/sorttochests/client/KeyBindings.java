package com.obnevio.sorttochests.client;

import com.obnevio.sorttochests.ModNetwork;
import com.obnevio.sorttochests.network.QuickStackPacket;
import com.obnevio.sorttochests.network.ToggleReportPacket;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Client key bindings: quick stack (G) and toggle chat report (H). Each click sends one packet.
 */
public final class KeyBindings {
    private static final String CATEGORY = "key.categories.sorttochests";

    public static final KeyMapping QUICK_STACK = new KeyMapping("key.sorttochests.quick_stack", GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping TOGGLE_REPORT = new KeyMapping("key.sorttochests.toggle_report", GLFW.GLFW_KEY_H, CATEGORY);

    private KeyBindings() {
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(QUICK_STACK);
        event.register(TOGGLE_REPORT);
    }

    /**
     * Runs once per client tick, at its end; every click since the last tick sends its packet.
     */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        while (QUICK_STACK.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(new QuickStackPacket());
        }
        while (TOGGLE_REPORT.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(new ToggleReportPacket());
        }
    }
}
