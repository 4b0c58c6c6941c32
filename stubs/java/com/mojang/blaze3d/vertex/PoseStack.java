/* Stand-in for Blaze3D's PoseStack: a stack of transformation matrices. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {

    /**
     * Bare matrices with no normal matrix; Blaze3D keeps Pose entries, which last() returns.
     */
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void pushPose() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    /** The current pose. */
    public Matrix4f last() {
        return poses.peek();
    }

    public int depth() {
        return poses.size();
    }
}
