/*
 * Drives QuickStackService.quickStack directly, with storages placed around a player at (0, 64, 0)
 * and stacks put into numbered inventory slots. Each test instance gets its own in-memory config,
 * loaded into the shared SortToChestsConfig.SPEC before the test and unloaded after it, so values
 * given to set apply only to that test. Vanilla storages get one marker item in slot 0, and crates
 * are plain block entities that expose only an item handler. The quickStack helper advances time
 * by five ticks before each call so the cooldown does not block it.
 */
package com.obnevio.sorttochests.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.obnevio.sorttochests.SortToChestsConfig;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.DropperBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuickStackServiceTest {
    private static final Item STONE = new Item("Stone", 64);
    private static final Item DIRT = new Item("Dirt", 64);
    private static final Item SAND = new Item("Sand", 64);
    private static final Item GRAVEL = new Item("Gravel", 64);
    private static final Item BACKPACK = new Item("Backpack", 1);

    private final CommentedConfig config = CommentedConfig.inMemory();
    private final Level level = new Level();
    private final ServerPlayer player = new ServerPlayer(level, new BlockPos(0, 64, 0));
    /**
     * Aliases the player's inventory list, so writes here change what quickStack sees.
     */
    private final NonNullList<ItemStack> slots = player.m_150109_().f_35974_;

    @BeforeEach
    void loadConfig() {
        SortToChestsConfig.SPEC.setConfig(config);
    }

    @AfterEach
    void unloadConfig() {
        // SPEC is static, so it is cleared to keep one test's config out of the next.
        SortToChestsConfig.SPEC.setConfig(null);
    }

    private void set(String key, Object value) {
        // Keys sit under the general section, so set("searchRadius", 20) writes
        // general.searchRadius.
        config.set("general." + key, value);
    }

    private void give(int slot, Item item, int count) {
        slots.set(slot, new ItemStack(item, count));
    }

    /**
     * Returns the concrete type so tests can read its slots. The one marker item is what makes the
     * storage take that item.
     */
    private <T extends BaseContainerBlockEntity> T place(T storage, Item item) {
        level.setBlockEntity(storage);
        storage.m_6836_(0, new ItemStack(item, 1));
        return storage;
    }

    // A block entity that is no Container, only an item handler, as other mods' storages are.
    private ItemStackHandler placeCrate(BlockPos pos, Item item) {
        // Two slots: the marker in slot 0 and one empty slot for moved items.
        ItemStackHandler handler = new ItemStackHandler(2);
        handler.setStackInSlot(0, new ItemStack(item, 1));
        level.setBlockEntity(new BlockEntity(new BlockEntityType<>(), pos, new BlockState(new Block("Crate"))) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability) {
                return itemHandler(capability, handler);
            }
        });
        return handler;
    }

    private static <T> LazyOptional<T> itemHandler(Capability<T> capability, IItemHandler handler) {
        // Any other capability gives an empty optional.
        return capability == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> handler).cast() : LazyOptional.empty();
    }

    private void quickStack() {
        // Four ticks are not enough after a successful stack, as answersAndCooldown shows.
        level.advanceTime(5);
        QuickStackService.quickStack(player);
    }

    @Test
    void fillsStoragesThatHoldTheItemNearestFirst() {
        // Distances from the player: near chest 2, crate 3, far chest 4. The near chest holds
        // stone only in slot 5, beside its gravel marker.
        ChestBlockEntity near = place(new ChestBlockEntity(new BlockPos(2, 64, 0)), GRAVEL);
        near.m_6836_(5, new ItemStack(STONE, 60));
        ChestBlockEntity far = place(new ChestBlockEntity(new BlockPos(4, 64, 0)), STONE);
        ItemStackHandler crate = placeCrate(new BlockPos(0, 64, 3), DIRT);
        give(9, STONE, 40);
        give(10, SAND, 5);
        give(11, DIRT, 64);
        give(12, DIRT, 64);

        quickStack();

        // Nearest first: slot 5 is topped up from 60 to 64 with 4 stone, and the other 36 go to
        // slot 1, the chest's first empty slot, so the far chest gets none.
        assertEquals(64, near.m_8020_(5).m_41613_());
        assertEquals(36, near.m_8020_(1).m_41613_());
        assertEquals(1, far.m_8020_(0).m_41613_());
        assertTrue(slots.get(9).m_41619_());
        assertEquals(5, slots.get(10).m_41613_());
        // Dirt: 128 are given. The crate's marker slot takes 63 to reach 64 and its empty slot
        // takes 64, so 127 move and one stays in slot 12.
        assertEquals(64, crate.getStackInSlot(1).m_41613_());
        assertEquals(1, slots.get(12).m_41613_());
    }

    @Test
    void searchRadiusLimitsTargetsAndActsAsTwelveAbove() {
        // The chest is 7 away and the crates 12 and 13 away, each along one axis.
        place(new ChestBlockEntity(new BlockPos(7, 64, 0)), STONE);
        placeCrate(new BlockPos(0, 64, 12), SAND);
        placeCrate(new BlockPos(0, 64, -13), DIRT);
        give(9, STONE, 10);
        give(10, SAND, 5);
        give(11, DIRT, 5);

        quickStack();
        assertEquals(10, slots.get(9).m_41613_());
        assertEquals(5, slots.get(10).m_41613_());

        set("searchRadius", 20);
        // A radius of 20 acts as 12: the chest at 7 and the sand crate at 12 are reached, but the
        // dirt crate at 13 is not.
        quickStack();
        assertTrue(slots.get(9).m_41619_());
        assertTrue(slots.get(10).m_41619_());
        assertEquals(5, slots.get(11).m_41613_());
    }

    @Test
    void blockedStoragesAreNeverUsed() {
        set("blockedBlockEntities", List.of());
        // Each of these is one block away, nearer than the brewing stand, yet none receives stone.
        List<BaseContainerBlockEntity> alwaysBlocked = List.of(
            place(new FurnaceBlockEntity(new BlockPos(1, 64, 0)), STONE),
            place(new HopperBlockEntity(new BlockPos(-1, 64, 0)), STONE),
            place(new DispenserBlockEntity(new BlockPos(0, 64, 1)), STONE),
            place(new DropperBlockEntity(new BlockPos(0, 64, -1)), STONE),
            place(new ChiseledBookShelfBlockEntity(new BlockPos(0, 65, 0)), STONE)
        );
        BrewingStandBlockEntity stand = place(new BrewingStandBlockEntity(new BlockPos(2, 64, 0)), STONE);
        give(9, STONE, 10);

        quickStack();
        alwaysBlocked.forEach(storage -> assertEquals(1, storage.m_8020_(0).m_41613_()));
        // All 10 went to the stand: 1 plus 10.
        assertEquals(11, stand.m_8020_(0).m_41613_());

        set("blockedBlockEntities", List.of("minecraft:brewing_stand"));
        give(9, STONE, 10);
        quickStack();
        assertEquals(11, stand.m_8020_(0).m_41613_());
        // Once the stand's id is listed, no storage takes the stone and slot 9 keeps all 10.
        assertEquals(10, slots.get(9).m_41613_());
    }

    @Test
    void itemHandlersAreUsedOnlyWhileEnabled() {
        ItemStackHandler crate = placeCrate(new BlockPos(2, 64, 0), STONE);
        ItemStackHandler backpack = new ItemStackHandler(4);
        backpack.setStackInSlot(0, new ItemStack(DIRT, 1));
        // The backpack's own handler holds a backpack, so the last assert checks that the slot-20
        // stack stays where it is.
        backpack.setStackInSlot(1, new ItemStack(BACKPACK, 1));
        slots.set(20, new ItemStack(BACKPACK, 1) {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability) {
                return itemHandler(capability, backpack);
            }
        });
        give(9, STONE, 10);
        give(10, DIRT, 5);

        set("enableItemHandler", false);
        set("enableInventoryItemHandlers", false);
        // With both flags off, neither the crate nor the backpack receives anything.
        quickStack();
        assertEquals(1, crate.getStackInSlot(0).m_41613_());
        assertEquals(1, backpack.getStackInSlot(0).m_41613_());

        set("enableInventoryItemHandlers", true);
        set("ignoredInventorySlots", List.of(20));
        // Ignoring slot 20 also keeps its handler from being a target.
        quickStack();
        assertEquals(1, backpack.getStackInSlot(0).m_41613_());

        set("enableItemHandler", true);
        set("ignoredInventorySlots", List.of());
        quickStack();
        // With both flags on, the crate gets 1 plus 10 stone and the backpack 1 plus 5 dirt.
        assertEquals(11, crate.getStackInSlot(0).m_41613_());
        assertEquals(6, backpack.getStackInSlot(0).m_41613_());
        assertFalse(slots.get(20).m_41619_());
    }

    @Test
    void ignoredSlotsStayInPlace() {
        place(new ChestBlockEntity(new BlockPos(2, 64, 0)), STONE);
        give(0, STONE, 5);
        give(8, STONE, 5);
        give(9, STONE, 5);
        give(10, STONE, 5);
        set("ignoreHotbar", true);
        set("ignoredInventorySlots", List.of(10, 36, -1));

        quickStack();

        // Hotbar slots 0 to 8 and slot 10 are skipped, so only slot 9 moves.
        assertEquals(5, slots.get(0).m_41613_());
        assertEquals(5, slots.get(8).m_41613_());
        assertTrue(slots.get(9).m_41619_());
        assertEquals(5, slots.get(10).m_41613_());
        // 36 and -1 fall outside slots 0 to 35 and are dropped, while ignoreHotbar adds 0 to 8.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 10), SortToChestsConfig.ignoredInventorySlots());
    }

    @Test
    void answersAndCooldown() {
        quickStack();
        assertEquals("Nothing to quick-stack", player.actionBar.get(0));

        give(9, STONE, 10);
        quickStack();
        assertEquals("No storages nearby", player.actionBar.get(1));

        ChestBlockEntity chest = place(new ChestBlockEntity(new BlockPos(2, 64, 0)), DIRT);
        quickStack();
        // The chest holds only dirt, so it is no target for stone.
        assertEquals("No nearby storage holds these items", player.actionBar.get(2));

        chest.m_6836_(1, new ItemStack(STONE, 1));
        // This call moves the 10 stone and starts the cooldown.
        quickStack();
        give(9, STONE, 10);
        // Only four ticks have passed since the last stack, so the call moves nothing and adds no
        // answer.
        level.advanceTime(4);
        QuickStackService.quickStack(player);
        assertEquals(List.of("Quick-stacked 10 items"), player.actionBar.subList(3, player.actionBar.size()));
        assertEquals(10, slots.get(9).m_41613_());

        level.advanceTime(1);
        QuickStackService.quickStack(player);
        assertTrue(slots.get(9).m_41619_());

        give(9, STONE, 10);
        // Time set back to before the last stack still lets the next call move the stone.
        level.advanceTime(-20);
        quickStack();
        assertTrue(slots.get(9).m_41619_());
    }

    @Test
    void reportFollowsSettingsAndToggle() {
        place(new ChestBlockEntity(new BlockPos(2, 64, 0)), STONE);
        placeCrate(new BlockPos(-3, 64, 0), DIRT);
        set("reportInChat", true);
        set("maxReportedItemTypes", 1);
        set("maxReportedStorages", 1);
        give(9, STONE, 10);
        give(10, DIRT, 5);

        quickStack();
        // 15 items moved. With one item type and one storage shown, the rest are summed as +1 and
        // as "... and 1 more".
        assertEquals(List.of("Quick stack moved 15 items", "Items: 10x Stone, +1", "Storages:", " - Chest: 10", " ... and 1 more"), player.chat);

        player.chat.clear();
        set("reportStorageNames", false);
        give(9, STONE, 10);
        quickStack();
        assertEquals(List.of("Quick stack moved 10 items", "Items: 10x Stone"), player.chat);

        player.chat.clear();
        // reportInChat is on, so this toggle turns the report off, and chat then holds only the
        // toggle's own answer.
        QuickStackService.toggleChatReport(player);
        give(9, STONE, 10);
        quickStack();
        assertEquals(List.of("Quick-stack chat report disabled"), player.chat);
    }
}
