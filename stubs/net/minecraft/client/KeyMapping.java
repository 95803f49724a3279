// Stands in for Minecraft's KeyMapping: each press of a bound key is a click until consumed.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BOUND = new HashMap<>();
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public static void bind(KeyMapping mapping) {
        BOUND.put(mapping.keyCode, mapping);
    }

    public static void click(int keyCode) {
        KeyMapping mapping = BOUND.get(keyCode);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
