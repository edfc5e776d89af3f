// Stand-in for Minecraft's ModelPart: boxes and children under an offset, in 1/16 block.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector3f;

public final class ModelPart {
    private final PartPose pose;
    // Each box as {minX, minY, minZ, maxX, maxY, maxZ}.
    private final List<float[]> boxes;
    private final Map<String, ModelPart> children;

    public ModelPart(PartPose pose, List<float[]> boxes, Map<String, ModelPart> children) {
        this.pose = pose;
        this.boxes = boxes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    // Hands each box's 8 corners, transformed by the pose, to the buffer.
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        poseStack.pushPose();
        poseStack.translate(pose.x() / 16.0f, pose.y() / 16.0f, pose.z() / 16.0f);
        for (float[] box : boxes) {
            for (int corner = 0; corner < 8; corner++) {
                Vector3f v = new Vector3f(box[(corner & 1) * 3], box[1 + (corner >> 1 & 1) * 3], box[2 + (corner >> 2) * 3]);
                poseStack.pose().transformPosition(v.div(16.0f));
                buffer.addVertex(v.x, v.y, v.z);
            }
        }
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }
}
