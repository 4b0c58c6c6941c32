/* Stand-in for Create's BeltBlockEntity: a belt segment and the stack it carries. */
package com.simibubi.create.content.kinetics.belt;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BeltBlockEntity extends BlockEntity {

    public final ItemStack carried;

    public BeltBlockEntity(Level level, BlockPos pos, ItemStack carried) {
        super(level, pos);
        this.carried = carried;
    }
}
