// Stand-in for Minecraft's PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Keeps position matrices only; Minecraft's PoseStack also keeps a normal matrix per entry.
     */
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public Matrix4f pose() { return poses.peek(); }
    public void pushPose() { poses.push(new Matrix4f(pose())); }
    public void popPose() { poses.pop(); }
    public void translate(double x, double y, double z) { pose().translate((float) x, (float) y, (float) z); }
    public void scale(float x, float y, float z) { pose().scale(x, y, z); }
    public void mulPose(Quaternionf rotation) { pose().rotate(rotation); }
}
