/*
 * Checks the mod end to end. It is constructed and its keys registered once for the class, then
 * each test puts a fresh player beside a chest holding one stone and drives either a packet or the
 * G key. Stone from the inventory should end up in the chest, while dirt stays because the chest
 * holds none.
 */
package com.obnevio.sorttochests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnevio.sorttochests.network.QuickStackPacket;
import com.obnevio.sorttochests.network.ToggleReportPacket;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SortToChestsTest {
    private static final Item STONE = new Item("Stone", 64);
    private static final Item DIRT = new Item("Dirt", 64);

    private final Level level = new Level();
    private final ServerPlayer player = new ServerPlayer(level, new BlockPos(0, 64, 0));
    private final ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(2, 64, 0));

    // As Forge loads the mod: construct it, then register the keys on the mod bus.
    @BeforeAll
    static void loadMod() {
        // Registers the server config spec, which the key test checks, and the client listeners
        // that the same test relies on.
        new SortToChests();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent());
    }

    @BeforeEach
    void standByChest() {
        // Each test has a new player, so the client's player is set again before every test.
        Minecraft.player = player;
        level.setBlockEntity(chest);
        // A single stone marks the chest as a target for stone.
        chest.m_6836_(0, new ItemStack(STONE, 1));
        player.m_150109_().f_35974_.set(9, new ItemStack(STONE, 20));
        player.m_150109_().f_35974_.set(10, new ItemStack(DIRT, 5));
    }

    @Test
    void quickStackPacketMovesMatchingStacksIntoTheChest() {
        ModNetwork.CHANNEL.sendToServer(new QuickStackPacket());

        // The 1 marker plus 20 moved gives 21, merged into slot 0 rather than put in a new slot.
        assertEquals(21, chest.m_8020_(0).m_41613_());
        assertTrue(chest.m_8020_(1).m_41619_());
        assertTrue(player.m_150109_().f_35974_.get(9).m_41619_());
        assertEquals(5, player.m_150109_().f_35974_.get(10).m_41613_());
        // The count is of items, not stacks.
        assertEquals(List.of("Quick-stacked 20 items"), player.actionBar);
    }

    @Test
    void toggleReportPacketTurnsOnTheChatReport() {
        // Toggling first makes the stack below report in chat.
        ModNetwork.CHANNEL.sendToServer(new ToggleReportPacket());
        ModNetwork.CHANNEL.sendToServer(new QuickStackPacket());

        assertEquals(List.of(
            "Quick-stack chat report enabled",
            "Quick stack moved 20 items",
            "Items: 20x Stone",
            "Storages:",
            " - Chest: 20"
        ), player.chat);
    }

    @Test
    void quickStackKeyMovesMatchingItemsIntoTheChest() {
        // One click, then the end of a tick, which is when the key handler turns the click into a
        // packet.
        KeyMapping.click(GLFW.GLFW_KEY_G);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        assertSame(SortToChestsConfig.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.SERVER));
        assertEquals(21, chest.m_8020_(0).m_41613_());
        assertEquals(5, player.m_150109_().f_35974_.get(10).m_41613_());
    }
}
