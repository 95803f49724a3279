// Stands in for Minecraft's BuiltInRegistries: the ids of the game's block entity types.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only block entity type ids, all in the minecraft namespace, set by
 * registerBlockEntityType, which Minecraft's class lacks.
 */
public final class BuiltInRegistries {
    private static final Map<BlockEntityType<?>, ResourceLocation> BLOCK_ENTITY_TYPE_IDS = new IdentityHashMap<>();
    public static final Registry<BlockEntityType<?>> f_257049_ = BLOCK_ENTITY_TYPE_IDS::get;

    private BuiltInRegistries() {
    }

    public static <T extends BlockEntityType<?>> T registerBlockEntityType(String name, T type) {
        BLOCK_ENTITY_TYPE_IDS.put(type, new ResourceLocation("minecraft", name));
        return type;
    }
}
