/* Stand-in for Blaze3D's RenderTarget: a framebuffer's size; binding it is recorded, there is no GL. */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;

public class RenderTarget {

    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {
        RenderSystem.writeTarget = this;
    }
}
