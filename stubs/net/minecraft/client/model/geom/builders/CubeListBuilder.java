// Stand-in for Minecraft's CubeListBuilder: records boxes; the stand-in draws no UVs, so texture offsets and scales go unused.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<float[]> boxes = new ArrayList<>();

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth,
                                  CubeDeformation deformation, float texScaleU, float texScaleV) {
        boxes.add(new float[] {x, y, z, x + width, y + height, z + depth});
        return this;
    }
}
