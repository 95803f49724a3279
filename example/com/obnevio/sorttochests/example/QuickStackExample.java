/*
 * Runs the mod outside the game on the stub classes. It builds the mod, optionally loads a TOML
 * file into the registered config, registers the key bindings, and fills a player's inventory next
 * to two chests and a furnace. Each press clicks a key and then ends a client tick, which is when
 * the mod's tick listener turns clicks into packets. The action bar and chat lines the player
 * recorded are printed at the end.
 */
package com.obnevio.sorttochests.example;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.obnevio.sorttochests.SortToChests;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part: loads the mod as Forge would, with the TOML config named as the first
 * argument if any, puts a player by two chests and a furnace, and presses the mod's keys.
 */
public final class QuickStackExample {
    private static final Level LEVEL = new Level();
    private static final ServerPlayer PLAYER = new ServerPlayer(LEVEL, new BlockPos(0, 64, 0));

    public static void main(String[] args) {
        new SortToChests();
        if (args.length > 0) {
            // A path that does not exist throws instead of creating an empty file.
            CommentedConfig config = new TomlParser().parse(Path.of(args[0]), FileNotFoundAction.THROW_ERROR);
            // The constructor above registered the server spec, so that spec picks up the parsed
            // values.
            ModLoadingContext.get().configs.values().forEach(spec -> ((ForgeConfigSpec) spec).setConfig(config));
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent());
        // Set before any press, since the client plays as this player.
        Minecraft.player = PLAYER;

        Item cobblestone = new Item("Cobblestone", 64);
        Item dirt = new Item("Dirt", 64);
        Item coal = new Item("Coal", 64);
        Item torch = new Item("Torch", 64);
        give(0, cobblestone, 32);
        give(1, torch, 16);
        give(9, cobblestone, 40);
        give(10, dirt, 12);
        give(11, coal, 8);
        // Besides the cobblestone marker, this chest gets one dirt in slot 1, so it also takes
        // dirt.
        place(new ChestBlockEntity(new BlockPos(2, 64, 0)), cobblestone).m_6836_(1, new ItemStack(dirt, 1));
        place(new ChestBlockEntity(new BlockPos(0, 64, -3)), torch);
        // Furnaces are never filled, as QuickStackServiceTest checks, so the coal in slot 11
        // stays.
        place(new FurnaceBlockEntity(new BlockPos(-2, 64, 0)), coal);

        press(GLFW.GLFW_KEY_G);
        // H flips the chat report, which decides whether the second G press also writes to chat.
        press(GLFW.GLFW_KEY_H);
        give(12, dirt, 20);
        give(13, torch, 4);
        // Five ticks pass the cooldown that started with the first stack; with four, the second
        // press would move nothing.
        LEVEL.advanceTime(5);
        press(GLFW.GLFW_KEY_G);
        System.out.println("Action bar: " + String.join(" | ", PLAYER.actionBar));
        System.out.println("Chat:\n  " + String.join("\n  ", PLAYER.chat));
    }

    private static void give(int slot, Item item, int count) {
        PLAYER.m_150109_().f_35974_.set(slot, new ItemStack(item, count));
    }

    private static BaseContainerBlockEntity place(BaseContainerBlockEntity storage, Item item) {
        LEVEL.setBlockEntity(storage);
        storage.m_6836_(0, new ItemStack(item, 1));
        return storage;
    }

    private static void press(int keyCode) {
        KeyMapping.click(keyCode);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
