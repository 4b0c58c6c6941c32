/*
 * Draws a belt and a tank-like Create renderer at a chosen distance along z from a camera set at a
 * block centre, after setting render keys through Game.edit. It checks which item copies are drawn
 * and at what scale. It checks how the tank's pose and fluid alpha change near the cull distance.
 * It checks that every push on the pose stack was popped.
 */
package fr.teldadex.opt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import fr.teldadex.opt.core.ItemFade;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.render.FluidRenderHelper;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 8: Create items, belt stacks and block entities by distance from the camera. */
class RenderDistanceTest {

    /**
     * Level shared by the tank draws and most belt draws. A PonderLevel is passed where the
     * exemption from culling is tested.
     */
    private static final Level LEVEL = new Level();
    private final PoseStack ms = new PoseStack();
    /**
     * Copies of the pose each tank draw got, so later changes to the stack cannot alter them.
     */
    private final List<Matrix4f> tankPoses = new ArrayList<>();
    /** A Create renderer that draws a fluid face, as a tank does. */
    private final SafeBlockEntityRenderer<BlockEntity> tank = new SafeBlockEntityRenderer<>() {
        @Override
        protected void renderSafe(BlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light,
                                  int overlay) {
            tankPoses.add(new Matrix4f(ms.last()));
            FluidRenderHelper.renderTiledFace(ms, light, 0xFF3366CC);
        }
    };

    @BeforeEach
    void cameraAtABlockCentre() throws Exception {
        Game.host();
        // Camera at the centre of block 0,0,0. A belt item at block (0,0,d) sits at the centre of
        // that block, so its distance is exactly d.
        Minecraft.getInstance().gameRenderer.getMainCamera().position = new Vec3(0.5D, 0.5D, 0.5D);
    }

    /** Draws a belt carrying count items, distance blocks from the camera; gives the scale of each copy drawn. */
    private List<Float> belt(int distance, Level level, int count) {
        List<ItemRenderer.Draw> draws = Minecraft.getInstance().getItemRenderer().draws;
        // Cleared so the result holds only this belt's draws.
        draws.clear();
        new BeltRenderer().render(new BeltBlockEntity(level, new BlockPos(0, 0, distance), new ItemStack(new Item(), count)),
                1.0F, ms, null, 0, 0);
        // Depth 1 proves every push, including any the fade code adds, was popped.
        assertEquals(1, ms.depth());
        return draws.stream().map(ItemRenderer.Draw::scale).toList();
    }

    private void tank(int distance) {
        tankPoses.clear();
        // Both logs are cleared, so assertions see only this draw.
        FluidRenderHelper.drawnColors.clear();
        tank.render(new BlockEntity(LEVEL, new BlockPos(0, 0, distance)), 1.0F, ms, null, 0, 0);
        assertEquals(1, ms.depth());
    }

    @Test
    void itemsAreCulledPastTheDistanceAndShrunkInTheFadeBand() throws Exception {
        // With be_cull_distance 0 the belt itself is still drawn at 20, so only item culling is
        // measured here.
        Game.edit("render.be_cull_distance=0", "render.item_cull_distance=48", "render.item_fade_band=6");
        // 49 is past 48: nothing is drawn.
        assertEquals(List.of(), belt(49, LEVEL, 1));
        // 45 lies in the band from 42 to 48, so one shrunken copy is drawn.
        List<Float> faded = belt(45, LEVEL, 1);
        assertEquals(1, faded.size());
        assertEquals(ItemFade.compute(45.0D, 48.0D, 6.0D), faded.get(0), 1e-5F);
        assertEquals(List.of(1.0F), belt(20, LEVEL, 1));
        // A PonderLevel is exempt: full size even at 200 blocks.
        assertEquals(List.of(1.0F), belt(200, new PonderLevel(), 1));
    }

    @Test
    void beltStacksAreDrawnAsCopiesWithinTheConfiguredDistance() throws Exception {
        Game.edit("render.be_cull_distance=0", "render.item_cull_distance=48", "render.belt_stack_distance=24");
        // BeltRenderer on its own stacks copies only within 16 blocks. Three copies at 20
        // therefore come from belt_stack_distance=24.
        assertEquals(3, belt(20, LEVEL, 3).size());
        // 30 is past 24, so only one copy is drawn.
        assertEquals(1, belt(30, LEVEL, 3).size());
    }

    @Test
    void blockEntitiesAreCulledPastTheDistanceAndFadedInTheBand() throws Exception {
        Game.edit("render.be_cull_distance=64", "render.be_fade_band=6", "render.be_fade_scale=true");
        // 65 is past 64: no pose and no fluid colour.
        tank(65);
        assertTrue(tankPoses.isEmpty() && FluidRenderHelper.drawnColors.isEmpty());

        // 61 is halfway through the band from 58 to 64, which gives factor 0.5.
        tank(61);
        Matrix4f pose = tankPoses.get(0);
        assertEquals(0.5F, pose.getScale(new Vector3f()).x, 1e-5F);
        // The block centre is a fixed point, so the scale pivots there and not at the block
        // corner.
        assertEquals(new Vector3f(0.5F, 0.5F, 0.5F), pose.transformPosition(new Vector3f(0.5F, 0.5F, 0.5F)));
        // Alpha goes from 0xFF to about half, 0x80; the RGB is unchanged.
        assertEquals(List.of(0x803366CC), FluidRenderHelper.drawnColors);

        Game.edit("render.be_fade_scale=false");
        tank(61);
        // With scaling off the pose stays identity, but alpha still fades.
        assertEquals(new Matrix4f(), tankPoses.get(0));
        assertEquals(List.of(0x803366CC), FluidRenderHelper.drawnColors);

        tank(20);
        // 20 is outside the band: full alpha.
        assertEquals(List.of(0xFF3366CC), FluidRenderHelper.drawnColors);

        // A band wider than the distance fades all the way; a factor this small is not drawn.
        Game.edit("render.be_fade_band=100");
        // One block inside the limit with the band spread over the whole distance: the factor
        // falls below what is drawn.
        tank(63);
        assertTrue(tankPoses.isEmpty());
    }
}
