/* Stand-in for Minecraft's ItemStack: an item and a count; stacks of the same item are alike, as the game's stack sets compare them. */
package net.minecraft.world.item;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack stack && stack.item == item;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(item);
    }
}
