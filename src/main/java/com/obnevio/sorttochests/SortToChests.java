package com.obnevio.sorttochests;

import com.obnevio.sorttochests.client.KeyBindings;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Forge constructs this once while loading the mod. It registers the server config and the
 * packets, and on the client only the key bindings.
 */
@Mod("sorttochests")
public final class SortToChests {
    public SortToChests() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SortToChestsConfig.SPEC);
        ModNetwork.register();

        // KeyBindings is touched only here, so a dedicated server never loads the client classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLJavaModLoadingContext.get().getModEventBus().addListener(KeyBindings::onRegisterKeyMappings);
            MinecraftForge.EVENT_BUS.addListener(KeyBindings::onClientTick);
        }
    }
}
