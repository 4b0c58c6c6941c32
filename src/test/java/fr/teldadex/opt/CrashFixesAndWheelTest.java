/*
 * Three crash and input fixes, each driven on the shared host. A provider over an invalidated
 * capability cache must return null without querying the cache. A creative tab builder must drop a
 * duplicate entry and still accept the same stack for the other tab. The Relics ability wheel must
 * open only with its key held and an ability equipped, and never while a schematic is in either
 * hand.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.ICapabilityProvider;

import it.hurts.sskirillss.relics.client.handlers.ActiveAbilitiesClientHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTab.TabVisibility;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;

import org.junit.jupiter.api.Test;

/** Jobs 4, 5 and 12: the Create fluid crash fix, the creative tab duplicate guard and the Relics ability wheel. */
class CrashFixesAndWheelTest {

    @Test
    void aDeadCapabilityCacheIsNotQueried() throws Exception {
        Game.host();
        BlockCapabilityCache<String, Void> cache = new BlockCapabilityCache<>("fluid handler");
        ICapabilityProvider<String> provider = ICapabilityProvider.of(cache);
        assertEquals("fluid handler", provider.getCapability());
        cache.invalidate();
        assertNull(provider.getCapability());
        // Two getCapability calls but one query: only the live call reached the cache.
        assertEquals(1, cache.queries);
    }

    @Test
    void aDuplicateTabEntryIsDropped() throws Exception {
        Game.host();
        CreativeModeTab.ItemDisplayBuilder builder = new CreativeModeTab.ItemDisplayBuilder();
        Item cog = new Item();
        Item shaft = new Item();
        // Cog goes into both the tab and the search tab.
        builder.accept(new ItemStack(cog, 1), TabVisibility.PARENT_AND_SEARCH_TABS);
        // Same cog for the tab again: already in tabContents, so it is dropped instead of
        // crashing.
        builder.accept(new ItemStack(cog, 1), TabVisibility.PARENT_TAB_ONLY);
        // Shaft enters only the search tab, so tabContents does not hold it yet.
        builder.accept(new ItemStack(shaft, 1), TabVisibility.SEARCH_TAB_ONLY);
        // Not a duplicate for the tab, so it is added there: each list ends up with cog then
        // shaft.
        builder.accept(new ItemStack(shaft, 1), TabVisibility.PARENT_TAB_ONLY);
        assertEquals(List.of(new ItemStack(cog, 1), new ItemStack(shaft, 1)), List.copyOf(builder.tabContents));
        assertEquals(List.of(new ItemStack(cog, 1), new ItemStack(shaft, 1)), List.copyOf(builder.searchTabContents));
    }

    @Test
    void theAbilityWheelYieldsToASchematic() throws Exception {
        Game.host();
        // The schematic is whatever item is registered under create:schematic.
        ItemStack schematic = new ItemStack(Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("create", "schematic"), new Item()), 1);
        LocalPlayer player = new LocalPlayer();
        Minecraft.getInstance().player = player;
        ActiveAbilitiesClientHandler.keyDown = true;
        ActiveAbilitiesClientHandler.equippedAbilities.clear();
        // Key held with nothing equipped: no wheel.
        assertFalse(ActiveAbilitiesClientHandler.isAbilityListKeyDown());
        ActiveAbilitiesClientHandler.equippedAbilities.add("dash");
        assertTrue(ActiveAbilitiesClientHandler.isAbilityListKeyDown());
        player.mainHand = schematic;
        assertFalse(ActiveAbilitiesClientHandler.isAbilityListKeyDown());
        // A plain item in the main hand, so the next check sees only the off hand.
        player.mainHand = new ItemStack(new Item(), 1);
        player.offHand = schematic;
        assertFalse(ActiveAbilitiesClientHandler.isAbilityListKeyDown());
        player.offHand = ItemStack.EMPTY;
        ActiveAbilitiesClientHandler.keyDown = false;
        assertFalse(ActiveAbilitiesClientHandler.isAbilityListKeyDown());
        // Player and key state are static and shared by every test in this JVM, so they are reset
        // here.
        Minecraft.getInstance().player = null;
    }
}
