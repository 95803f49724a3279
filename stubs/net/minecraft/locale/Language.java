// Stands in for Minecraft's Language: the English text of the mod's lang file.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Language {
    /**
     * Reads only this mod's English file, not the game's whole language.
     */
    private static final Map<String, String> TRANSLATIONS = new Gson().fromJson(
        new InputStreamReader(Language.class.getResourceAsStream("/assets/sorttochests/lang/en_us.json"), StandardCharsets.UTF_8),
        new TypeToken<Map<String, String>>() { }.getType());

    private Language() {
    }

    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
