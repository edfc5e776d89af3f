// Stand-in for Minecraft's VertexConsumer: takes each drawn vertex, in world units.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addVertex(float x, float y, float z);
}
