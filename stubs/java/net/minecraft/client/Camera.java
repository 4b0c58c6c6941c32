/* Stand-in for Minecraft's Camera: where the player sees from. */
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {

    public Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    public Vec3 getPosition() {
        return position;
    }
}
