/* Stand-in for Minecraft's CreativeModeTab: the builder of a tab's contents, which throws when a stack is added to the tab twice. */
package net.minecraft.world.item;

import java.util.LinkedHashSet;
import java.util.Set;

public class CreativeModeTab {

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    public static class ItemDisplayBuilder {

        public final Set<ItemStack> tabContents = new LinkedHashSet<>();
        public final Set<ItemStack> searchTabContents = new LinkedHashSet<>();

        public void accept(ItemStack stack, TabVisibility visibility) {
            if (visibility != TabVisibility.SEARCH_TAB_ONLY && tabContents.contains(stack)) {
                throw new IllegalStateException("Accidentally adding the same item stack twice to a creative tab");
            }
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
                tabContents.add(stack);
            }
            if (visibility != TabVisibility.PARENT_TAB_ONLY) {
                searchTabContents.add(stack);
            }
        }
    }
}
