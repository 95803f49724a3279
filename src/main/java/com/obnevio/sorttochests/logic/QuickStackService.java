/*
 * Performs a server-side quick-stack, moving items from the player's inventory into nearby
 * storages and into item-handler items the player carries, but only into targets that already hold
 * a matching stack. quickStack applies a per-player cooldown and collects targets nearest-first
 * through findNearbyContainers. It then passes each inventory slot to moveIntoMatchingContainers,
 * which first tops up matching stacks and then fills empty slots. TargetInventory hides the
 * difference between vanilla containers and Forge item handlers. Static maps keep per-player
 * cooldown ticks, per-player chat-report toggles and cached search offsets across calls, while a
 * TransferReport collects per-item and per-storage counts for the optional chat summary.
 */
package com.obnevio.sorttochests.logic;

import com.obnevio.sorttochests.SortToChestsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.DropperBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

public final class QuickStackService {
    /**
     * COOLDOWN_TICKS is 5. Entries older than 12000 ticks (ten minutes at 20 ticks per second) or
     * newer than now are pruned, at most every 6000 ticks unless the map grows past 2048 players or
     * the game time went back.
     */
    private static final long COOLDOWN_TICKS = 5;
    private static final long CLEANUP_AGE_TICKS = 20 * 60 * 10;
    private static final int CLEANUP_THRESHOLD = 2048;
    private static final long CLEANUP_INTERVAL_TICKS = 20 * 60 * 5;
    /**
     * This map holds the tick at which each player last started a quick-stack, and it is written
     * before any work is done.
     */
    private static final Map<UUID, Long> LAST_USE_TICK = new HashMap<>();
    /**
     * Per-player overrides of the reportInChat setting. A player absent from this map follows the
     * config value.
     */
    private static final Map<UUID, Boolean> REPORT_IN_CHAT = new HashMap<>();
    /**
     * Offset lists keyed by radius, built on first use by getOffsets. Because the radius is
     * clamped to 1-12, at most twelve lists can exist.
     */
    private static final Map<Integer, List<int[]>> OFFSETS_BY_RADIUS = new HashMap<>();
    /**
     * Tick of the last pruning pass. Starting at 0 means the first call after tick 6000 prunes.
     */
    private static long lastCleanupTick = 0;

    private QuickStackService() {
    }

    public static void quickStack(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return;
        }

        // This tick is the single clock for both the cooldown check and the pruning below.
        long now = player.m_9236_().m_46467_();
        UUID playerId = player.m_20148_();
        // Pruning runs before the lookup. It only drops entries far older than the cooldown or from
        // a later game time, so it cannot clear an active cooldown.
        cleanupCooldowns(now);
        Long lastUse = LAST_USE_TICK.get(playerId);
        // A stored tick ahead of now does not block. For example, with a last use at 100, a call
        // at 104 is rejected (4 < 5) and one at 105 proceeds.
        if (lastUse != null && now >= lastUse && now - lastUse < COOLDOWN_TICKS) {
            return;
        }
        // The cooldown starts here, before the inventory or targets are checked, so even an
        // attempt that moves nothing blocks further calls for 5 ticks.
        LAST_USE_TICK.put(playerId, now);

        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        // The set is read once per call, so the emptiness check, the carried-handler search and
        // the transfer loop all use the same ignored slots.
        Set<Integer> ignoredInventorySlots = SortToChestsConfig.ignoredInventorySlots();
        // Exiting early here avoids scanning the world when no slot could contribute anything.
        if (!hasMovableItems(items, ignoredInventorySlots)) {
            player.m_5661_(Component.m_237115_("message.sorttochests.inventory_empty"), true);
            return;
        }

        // Targets arrive as world storages nearest block first, then carried handlers, and that
        // order decides where items go first.
        List<TargetInventory> containers = findNearbyContainers(player, ignoredInventorySlots);
        if (containers.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.sorttochests.no_containers"), true);
            return;
        }

        int movedItems = 0;
        TransferReport report = new TransferReport();
        // Each non-ignored, non-empty slot is offered to every target in order, and the source
        // stack is shrunk in place as items move.
        for (int slot = 0; slot < items.size(); slot++) {
            if (ignoredInventorySlots.contains(slot)) {
                continue;
            }
            ItemStack stack = items.get(slot);
            if (stack.m_41619_()) {
                continue;
            }

            movedItems += moveIntoMatchingContainers(slot, stack, containers, report);

            // A fully moved stack is replaced in the list with ItemStack.f_41583_, so the slot
            // does not keep the shrunk instance.
            if (stack.m_41619_()) {
                items.set(slot, ItemStack.f_41583_);
            }
        }

        // The inventory and menus are updated only when something moved. The open menu gets the
        // same call when it is not the player's own inventory menu.
        if (movedItems > 0) {
            player.m_150109_().m_6596_();
            AbstractContainerMenu inventoryMenu = player.f_36095_;
            inventoryMenu.m_38946_();
            if (player.f_36096_ != inventoryMenu) {
                player.f_36096_.m_38946_();
            }
            player.m_5661_(Component.m_237110_("message.sorttochests.moved_items", movedItems), true);
            // The detailed report goes to chat only when the player's toggle, or else the config
            // default, is on.
            if (shouldReportInChat(player)) {
                report.sendTo(player, movedItems);
            }
        } else {
            player.m_5661_(Component.m_237115_("message.sorttochests.no_matching_stacks"), true);
        }
    }

    /**
     * Flips the player's current effective setting and stores it. If the config default is on and
     * no override exists, the first toggle stores false.
     */
    public static void toggleChatReport(ServerPlayer player) {
        if (player == null) {
            return;
        }

        UUID playerId = player.m_20148_();
        boolean enabled = !shouldReportInChat(player);
        REPORT_IN_CHAT.put(playerId, enabled);
        player.m_5661_(Component.m_237115_(enabled ? "message.sorttochests.report_enabled" : "message.sorttochests.report_disabled"), false);
    }

    private static boolean shouldReportInChat(ServerPlayer player) {
        return REPORT_IN_CHAT.getOrDefault(player.m_20148_(), SortToChestsConfig.reportInChat());
    }

    /**
     * Returns true as soon as any slot outside the ignored set holds a non-empty stack, and false
     * when every slot is ignored or empty.
     */
    private static boolean hasMovableItems(NonNullList<ItemStack> items, Set<Integer> ignoredSlots) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (!ignoredSlots.contains(slot) && !items.get(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    private static void cleanupCooldowns(long now) {
        // For example, with now at 20000, an entry at 7000 (13000 ticks old) and one at 25000 are
        // both removed, while one at 19998 stays.
        if (now < lastCleanupTick || now - lastCleanupTick > CLEANUP_INTERVAL_TICKS || LAST_USE_TICK.size() > CLEANUP_THRESHOLD) {
            lastCleanupTick = now;
            LAST_USE_TICK.entrySet().removeIf(entry -> entry.getValue() > now || now - entry.getValue() > CLEANUP_AGE_TICKS);
        }
    }

    /**
     * Returns how many items left this one source stack, shrinking the source in place. A target
     * that refuses the source slot is skipped. itemName is captured before anything moves, so
     * report entries still get a name once the stack empties.
     */
    private static int moveIntoMatchingContainers(int sourceSlot, ItemStack source, List<TargetInventory> containers, TransferReport report) {
        int moved = 0;
        String itemName = source.m_41786_().getString();

        for (TargetInventory container : containers) {
            if (source.m_41619_()) {
                break;
            }
            if (!container.canReceiveFromInventorySlot(sourceSlot)) {
                continue;
            }

            // First top up existing stacks of the same item
            boolean hasMatchingItem = false;
            for (int slot = 0; slot < container.size(); slot++) {
                ItemStack target = container.get(slot);
                if (target.m_41619_() || !ItemStack.m_150942_(source, target)) {
                    continue;
                }

                // This flag is set on any matching stack, even a full one. A container whose
                // matching stacks are all full therefore still qualifies for the empty-slot pass.
                hasMatchingItem = true;
                int max = target.m_41741_();
                // This is the room left in the target, capped by the source count. For example, a
                // source of 40 and a target holding 50 of 64 gives min(40, 14) = 14.
                int transferable = Math.min(source.m_41613_(), max - target.m_41613_());
                if (transferable <= 0) {
                    continue;
                }

                if (!container.canPlace(slot, source)) {
                    continue;
                }

                // The source is shrunk only by what actually went in, taken from the remainder.
                // For example, 14 offered with a remainder of 4 means 10 inserted, and the source
                // drops from 40 to 30.
                ItemStack toInsert = source.m_255036_(transferable);
                ItemStack remainder = container.insert(slot, toInsert);
                int inserted = transferable - remainder.m_41613_();
                if (inserted > 0) {
                    source.m_41774_(inserted);
                    container.setChanged();
                    report.add(itemName, container.displayName(), inserted);
                    moved += inserted;
                }

                if (source.m_41619_()) {
                    break;
                }
            }

            // Only spill into empty slots of containers that already hold this item
            if (hasMatchingItem && !source.m_41619_()) {
                // Empty slots are filled at most one source-sized stack each, until the source
                // runs out or no accepted empty slot is left.
                for (int slot = 0; slot < container.size(); slot++) {
                    if (source.m_41619_()) {
                        break;
                    }
                    ItemStack target = container.get(slot);
                    if (!target.m_41619_()) {
                        continue;
                    }
                    if (!container.canPlace(slot, source)) {
                        continue;
                    }

                    // This equals the whole source count whenever the source holds no more than
                    // its own max stack size.
                    int transferable = Math.min(source.m_41613_(), source.m_41741_());
                    ItemStack toInsert = source.m_255036_(transferable);
                    ItemStack remainder = container.insert(slot, toInsert);
                    int inserted = transferable - remainder.m_41613_();
                    if (inserted > 0) {
                        source.m_41774_(inserted);
                        container.setChanged();
                        report.add(itemName, container.displayName(), inserted);
                        moved += inserted;
                    }
                }
            }
        }

        return moved;
    }

    /**
     * Walks block positions nearest-first within the configured radius, then appends carried item
     * handlers. The identity sets stop one container or handler object being added twice when
     * several positions resolve to it.
     */
    private static List<TargetInventory> findNearbyContainers(ServerPlayer player, Set<Integer> ignoredInventorySlots) {
        int searchRadius = SortToChestsConfig.getSearchRadius();
        BlockPos center = player.m_20183_();
        List<TargetInventory> containers = new ArrayList<>();
        Set<String> blocked = SortToChestsConfig.blockedBlockEntityIds();

        Set<Container> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<IItemHandler> seenHandlers = Collections.newSetFromMap(new IdentityHashMap<>());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int[] offset : getOffsets(searchRadius)) {
            pos.m_122178_(center.m_123341_() + offset[0], center.m_123342_() + offset[1], center.m_123343_() + offset[2]);
            if (!player.m_9236_().m_46805_(pos)) {
                continue;
            }

            // Positions with no block entity, or one excluded by isBlocked, are skipped before any
            // capability lookup.
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
            if (blockEntity == null || isBlocked(blockEntity, blocked)) {
                continue;
            }

            if (blockEntity instanceof Container container) {
                // A Container also has to pass its m_6542_ check for this player and be new in the
                // identity set. Because of the continue, a failing Container is never retried as
                // an item handler.
                if (container.m_6542_(player) && seen.add(container)) {
                    containers.add(new ContainerInventory(container, blockEntity));
                }
                continue;
            }

            // The switch is read per position. When it is off, only Container block entities
            // become targets.
            if (!SortToChestsConfig.enableItemHandler()) {
                continue;
            }

            LazyOptional<IItemHandler> handler = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER);
            if (!handler.isPresent()) {
                continue;
            }

            IItemHandler itemHandler = handler.orElse(null);
            // seenHandlers is shared with addInventoryItemHandlers, so a handler already taken
            // from a block is not added again as a carried target.
            if (itemHandler != null && seenHandlers.add(itemHandler)) {
                containers.add(new HandlerInventory(itemHandler, blockEntity));
            }
        }

        addInventoryItemHandlers(player, ignoredInventorySlots, containers, seenHandlers);

        return containers;
    }

    /**
     * Carried stacks exposing an item handler become targets after all world storages and are
     * named by the carrying stack's name. Ignored slots are skipped, so a handler item in an
     * ignored hotbar slot is never a target.
     */
    private static void addInventoryItemHandlers(ServerPlayer player, Set<Integer> ignoredInventorySlots, List<TargetInventory> containers, Set<IItemHandler> seenHandlers) {
        if (!SortToChestsConfig.enableInventoryItemHandlers()) {
            return;
        }

        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        for (int slot = 0; slot < items.size(); slot++) {
            if (ignoredInventorySlots.contains(slot)) {
                continue;
            }

            ItemStack stack = items.get(slot);
            if (stack.m_41619_()) {
                continue;
            }

            LazyOptional<IItemHandler> handler = stack.getCapability(ForgeCapabilities.ITEM_HANDLER);
            if (!handler.isPresent()) {
                continue;
            }

            IItemHandler itemHandler = handler.orElse(null);
            if (itemHandler != null && seenHandlers.add(itemHandler)) {
                containers.add(new InventoryItemHandlerInventory(itemHandler, player, slot, stack.m_41786_().getString()));
            }
        }
    }

    private static boolean isBlocked(BlockEntity blockEntity, Set<String> blockedIds) {
        // These five classes and their subclasses are excluded whatever the config says. Other
        // types are excluded only when their registry id string is in the configured set.
        if (blockEntity instanceof AbstractFurnaceBlockEntity
            || blockEntity instanceof DispenserBlockEntity
            || blockEntity instanceof DropperBlockEntity
            || blockEntity instanceof HopperBlockEntity
            || blockEntity instanceof ChiseledBookShelfBlockEntity) {
            return true;
        }

        BlockEntityType<?> type = blockEntity.m_58903_();
        ResourceLocation id = BuiltInRegistries.f_257049_.m_7981_(type);
        return id != null && blockedIds.contains(id.toString());
    }

    // Offsets within a sphere of the given radius, nearest first; cached per radius
    private static List<int[]> getOffsets(int radius) {
        return OFFSETS_BY_RADIUS.computeIfAbsent(radius, r -> {
            List<int[]> offsets = new ArrayList<>();
            // Points are kept when their squared distance is within (r + 0.5)^2. For r = 1 the
            // limit is 2.25, so the centre, 6 face neighbours (1) and 12 edge neighbours (2) pass,
            // giving 19, while corners (3) fail.
            double maxDistSq = (r + 0.5) * (r + 0.5);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        double dist = x * x + y * y + z * z;
                        if (dist <= maxDistSq) {
                            offsets.add(new int[] { x, y, z });
                        }
                    }
                }
            }
            // Sorting uses squared distance only. Because List.sort is stable, offsets at equal
            // distance keep the x, y, z order in which they were generated.
            offsets.sort((a, b) -> {
                int da = a[0] * a[0] + a[1] * a[1] + a[2] * a[2];
                int db = b[0] * b[0] + b[1] * b[1] + b[2] * b[2];
                return Integer.compare(da, db);
            });
            return offsets;
        });
    }

    /**
     * Common view of a target used by moveIntoMatchingContainers. insert returns what did not fit,
     * and setChanged is called after each insert that placed something.
     */
    private interface TargetInventory {
        int size();

        ItemStack get(int slot);

        boolean canPlace(int slot, ItemStack stack);

        ItemStack insert(int slot, ItemStack stack);

        String displayName();

        /**
         * By default a target accepts items from every inventory slot, and only carried handlers
         * narrow this.
         */
        default boolean canReceiveFromInventorySlot(int slot) {
            return true;
        }

        void setChanged();
    }

    /**
     * Wraps a vanilla Container together with the block entity it came from, which supplies the
     * display name and receives change marking.
     */
    private static final class ContainerInventory implements TargetInventory {
        private final Container container;
        private final BlockEntity owner;

        private ContainerInventory(Container container, BlockEntity owner) {
            this.container = container;
            this.owner = owner;
        }

        @Override
        public int size() {
            return container.m_6643_();
        }

        @Override
        public ItemStack get(int slot) {
            return container.m_8020_(slot);
        }

        @Override
        public boolean canPlace(int slot, ItemStack stack) {
            return container.m_7013_(slot, stack);
        }

        // Returns the part of the stack that did not fit
        @Override
        public ItemStack insert(int slot, ItemStack stack) {
            // An empty slot takes the whole offered stack, and a non-matching stack comes back
            // untouched; otherwise the target grows in place. For example, a target of 60 of 64
            // offered 10 grows by 4 and returns a stack of 6.
            ItemStack target = container.m_8020_(slot);
            if (target.m_41619_()) {
                container.m_6836_(slot, stack);
                return ItemStack.f_41583_;
            }
            if (!ItemStack.m_150942_(target, stack)) {
                return stack;
            }

            int max = target.m_41741_();
            int transferable = Math.min(stack.m_41613_(), max - target.m_41613_());
            if (transferable <= 0) {
                return stack;
            }

            target.m_41769_(transferable);
            return stack.m_255036_(stack.m_41613_() - transferable);
        }

        @Override
        public String displayName() {
            // The name comes from Nameable when available, else from the block's name, else it is
            // the literal Container.
            if (owner instanceof Nameable nameable) {
                return nameable.m_5446_().getString();
            }
            return owner != null ? owner.m_58900_().m_60734_().m_49954_().getString() : "Container";
        }

        @Override
        public void setChanged() {
            // Both the container and its owning block entity are marked changed, since they are
            // separate references even when they are the same object.
            container.m_6596_();
            if (owner != null) {
                owner.m_6596_();
            }
        }
    }

    /**
     * Target backed by a Forge item handler, not final because carried handlers extend it.
     * insertItem is called with simulate set to false, so every insert is real.
     */
    private static class HandlerInventory implements TargetInventory {
        private final IItemHandler handler;
        private final BlockEntity owner;

        private HandlerInventory(IItemHandler handler, BlockEntity owner) {
            this.handler = handler;
            this.owner = owner;
        }

        @Override
        public int size() {
            return handler.getSlots();
        }

        @Override
        public ItemStack get(int slot) {
            return handler.getStackInSlot(slot);
        }

        @Override
        public boolean canPlace(int slot, ItemStack stack) {
            return handler.isItemValid(slot, stack);
        }

        @Override
        public ItemStack insert(int slot, ItemStack stack) {
            return handler.insertItem(slot, stack, false);
        }

        @Override
        public String displayName() {
            if (owner instanceof Nameable nameable) {
                return nameable.m_5446_().getString();
            }
            return owner != null ? owner.m_58900_().m_60734_().m_49954_().getString() : "Container";
        }

        @Override
        public void setChanged() {
            // Only the owning block entity is marked changed, and nothing is marked when there is
            // no owner.
            if (owner != null) {
                owner.m_6596_();
            }
        }
    }

    /**
     * Handler found on a stack in the player's inventory. It has no owner, so change marking goes
     * to the player's inventory, and its name is the stack's name captured at search time.
     */
    private static final class InventoryItemHandlerInventory extends HandlerInventory {
        private final ServerPlayer player;
        private final int inventorySlot;
        private final String displayName;

        private InventoryItemHandlerInventory(IItemHandler handler, ServerPlayer player, int inventorySlot, String displayName) {
            super(handler, null);
            this.player = player;
            this.inventorySlot = inventorySlot;
            this.displayName = displayName;
        }

        // An item handler item never receives items from its own slot
        @Override
        public boolean canReceiveFromInventorySlot(int slot) {
            return slot != inventorySlot;
        }

        @Override
        public String displayName() {
            return displayName;
        }

        @Override
        public void setChanged() {
            player.m_150109_().m_6596_();
        }
    }

    /**
     * Totals moved counts per item name and per storage name in first-seen order. Because names
     * are the keys, two storages with the same display name share one entry.
     */
    private static final class TransferReport {
        private final Map<String, Integer> items = new LinkedHashMap<>();
        private final Map<String, Integer> storages = new LinkedHashMap<>();

        private void add(String itemName, String storageName, int count) {
            items.merge(itemName, count, Integer::sum);
            storages.merge(storageName, count, Integer::sum);
        }

        private void sendTo(ServerPlayer player, int totalMoved) {
            // Sends a total line and a line of item counts, then, if storage names are enabled, a
            // header followed by one line per storage.
            player.m_213846_(Component.m_237110_("message.sorttochests.report_summary", totalMoved));
            player.m_213846_(Component.m_237110_("message.sorttochests.report_items", formatCounts(items, SortToChestsConfig.maxReportedItemTypes())));

            if (SortToChestsConfig.reportStorageNames()) {
                player.m_213846_(Component.m_237115_("message.sorttochests.report_storages").m_130940_(ChatFormatting.RED));
                sendStoragesTo(player);
            }
        }

        private void sendStoragesTo(ServerPlayer player) {
            int shown = 0;
            int maxEntries = SortToChestsConfig.maxReportedStorages();
            for (Map.Entry<String, Integer> entry : storages.entrySet()) {
                if (shown >= maxEntries) {
                    break;
                }
                player.m_213846_(Component.m_237110_("message.sorttochests.report_storage_entry", entry.getKey(), entry.getValue()).m_130940_(ChatFormatting.RED));
                shown++;
            }

            // Storages past the limit are summarised by count. For example, 11 storages with a
            // limit of 8 give 8 entry lines plus one line reporting 3 more.
            int remaining = storages.size() - shown;
            if (remaining > 0) {
                player.m_213846_(Component.m_237110_("message.sorttochests.report_more", remaining).m_130940_(ChatFormatting.RED));
            }
        }

        /**
         * Joins up to maxEntries entries as count x name and appends +N for the rest. For example,
         * Stone=64, Dirt=10, Sand=3 with a limit of 2 gives "64x Stone, 10x Dirt, +1".
         */
        private static String formatCounts(Map<String, Integer> counts, int maxEntries) {
            List<String> parts = new ArrayList<>();
            int shown = 0;
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                if (shown >= maxEntries) {
                    break;
                }
                parts.add(entry.getValue() + "x " + entry.getKey());
                shown++;
            }
            int remaining = counts.size() - shown;
            if (remaining > 0) {
                parts.add("+" + remaining);
            }
            return String.join(", ", parts);
        }
    }
}
