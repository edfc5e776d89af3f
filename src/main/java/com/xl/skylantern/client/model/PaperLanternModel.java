/*
 * Defines the sky lantern's entity model as a fixed box mesh on a 256 by 256 texture and draws it.
 * createBodyLayer builds sixteen named parts under the root. The client subscriber registers that
 * mesh under LAYER_LOCATION, and the constructor later looks up each part by name and keeps it in
 * a field. setupAnim changes nothing, so renderToBuffer draws every part at its baked pose. Adding
 * or renaming a part means editing createBodyLayer, the constructor and renderToBuffer together.
 */
package com.xl.skylantern.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.common.entities.SkyLanternEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Paper lantern model (EntityModel&lt;T&gt;), built programmatically: three stacked lid slabs, four flat
 * wall plates, an outer and an inner hoop ring of four slabs each, and a burner.
 */
public class PaperLanternModel extends EntityModel<SkyLanternEntity> {
    /**
     * Mod namespace with path sky_lantern and layer main; registration and baking must both use
     * this constant to find the same mesh.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(SkyLanternsReborn.MOD_ID, "sky_lantern"), "main");

    // UV scales passed to addBox for the body, lid and plain parts.
    private static final float BODY_SU = 0.5f, BODY_SV = 0.4057971F;
    /**
     * The lids share one U/V scale pair that differs from the body plates; PLAIN_S is 1, which
     * leaves the hoop and burner textures unscaled on both axes.
     */
    private static final float LID_SU  = 0.5f, LID_SV  = 6f / 7f;
    private static final float PLAIN_S = 1f;

    private static final int BODY_U_NS = 4,  BODY_V_NS = 25;   // texture offset for the N/S side plates
    private static final int BODY_U_WE = 5,  BODY_V_WE = -22;  // texture offset for the W/E side plates

    private final ModelPart topLid, topLid2, topLid3, front, left, right, back,
            hoopOuterN, hoopOuterS, hoopOuterW, hoopOuterE, hoopInnerN, hoopInnerS, hoopInnerW, hoopInnerE, burner;

    /**
     * Takes the baked root for LAYER_LOCATION; each getChild name must match a name given to
     * addOrReplaceChild in createBodyLayer, or construction fails.
     */
    public PaperLanternModel(ModelPart root) {
        this.topLid = root.getChild("top_lid");
        this.topLid2 = root.getChild("top_lid2");
        this.topLid3 = root.getChild("top_lid3");
        // Body = 4 flat N/S/W/E plates (front/back/left/right).
        this.front = root.getChild("front");
        this.left = root.getChild("left");
        this.right = root.getChild("right");
        this.back = root.getChild("back");
        this.hoopOuterN = root.getChild("hoop_outer_n");
        this.hoopOuterS = root.getChild("hoop_outer_s");
        this.hoopOuterW = root.getChild("hoop_outer_w");
        this.hoopOuterE = root.getChild("hoop_outer_e");
        this.hoopInnerN = root.getChild("hoop_inner_n");
        this.hoopInnerS = root.getChild("hoop_inner_s");
        this.hoopInnerW = root.getChild("hoop_inner_w");
        this.hoopInnerE = root.getChild("hoop_inner_e");
        this.burner = root.getChild("burner");
    }

    /**
     * Lids and plates are placed by PartPose offsets with boxes centred on the pivot, while hoops
     * and burner use PartPose.ZERO, so their addBox coordinates are already in root space. The
     * parts meet edge to edge: plates span y -7.5-28 = -35.5 to -7.5+28 = 20.5, matching the
     * lowest lid's underside (-36-0.5) and the outer hoop's top face at 20.5.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ── Cover slabs (y ≈ -38..-36): three stacked slabs, each narrower than the one beneath ─
        root.addOrReplaceChild("top_lid", CubeListBuilder.create()
                        .texOffs(-48, 0).addBox(-24.0F, -0.5F, -24.0F, 48.0F, 1.0F, 48.0F, CubeDeformation.NONE,
                                LID_SU, LID_SV),
                PartPose.offset(0.0F, -36.0F, 0.0F));
        // Each lid sits one unit further toward negative y and is four units narrower than the one
        // before: 48 at -36, 44 at -37, 40 at -38.
        root.addOrReplaceChild("top_lid2", CubeListBuilder.create()
                        .texOffs(-43, 2).addBox(-22.0F, -0.5F, -22.0F, 44.0F, 1.0F, 44.0F, CubeDeformation.NONE,
                                LID_SU, LID_SV),
                PartPose.offset(0.0F, -37.0F, 0.0F));
        // The 1-thick box centred at -38 spans -38.5 to -37.5, touching top_lid2's face at -37.5,
        // so the stack has no gaps.
        root.addOrReplaceChild("top_lid3", CubeListBuilder.create()
                        .texOffs(-38, 3).addBox(-20.0F, -0.5F, -20.0F, 40.0F, 1.0F, 40.0F, CubeDeformation.NONE,
                                LID_SU, LID_SV),
                PartPose.offset(0.0F, -38.0F, 0.0F));

        // ── Body = 4 flat wall plates (N/S + W/E) ─
        root.addOrReplaceChild("front", CubeListBuilder.create()
                        .texOffs(BODY_U_NS, BODY_V_NS).addBox(-24.0F, -28.0F, -0.5F, 48.0F, 56.0F, 1.0F, CubeDeformation.NONE,
                                BODY_SU, BODY_SV),
                PartPose.offset(0.0F, -7.5F, -24.0F));   // -Z (north)
        // Same box and texture region as front, moved to z=+24; each N/S plate is 1 thick centred
        // on ±24, spanning 23.5 to 24.5, half a unit beyond the 48-wide lid edge.
        root.addOrReplaceChild("back", CubeListBuilder.create()
                        .texOffs(BODY_U_NS, BODY_V_NS).addBox(-24.0F, -28.0F, -0.5F, 48.0F, 56.0F, 1.0F, CubeDeformation.NONE,
                                BODY_SU, BODY_SV),
                PartPose.offset(0.0F, -7.5F, 24.0F));    // +Z (south)
        // The W/E plates swap width and depth (1×56×48) rather than rotating a N/S plate, so they
        // overlap the N/S plates only in a half-unit square column at each corner.
        root.addOrReplaceChild("left", CubeListBuilder.create()
                        .texOffs(BODY_U_WE, BODY_V_WE).addBox(-0.5F, -28.0F, -24.0F, 1.0F, 56.0F, 48.0F, CubeDeformation.NONE,
                                BODY_SU, BODY_SV),
                PartPose.offset(-24.0F, -7.5F, 0.0F));   // -X (west)
        root.addOrReplaceChild("right", CubeListBuilder.create()
                        .texOffs(BODY_U_WE, BODY_V_WE).addBox(-0.5F, -28.0F, -24.0F, 1.0F, 56.0F, 48.0F, CubeDeformation.NONE,
                                BODY_SU, BODY_SV),
                PartPose.offset(24.0F, -7.5F, 0.0F));    // +X (east)

        // ── Hoop = an outer and an inner ring of four flat slabs each, below the body ─
        root.addOrReplaceChild("hoop_outer_n", CubeListBuilder.create()
                        .texOffs(110, 20).addBox(-24.0F, 20.5F, -24.0F, 48.0F, 1.3F, 5.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // -Z (north)
        // N and S run the full width (x -24..24) and 5 deep, while W and E fill only z -19..19
        // between them, so each outer corner is covered once, by N or S.
        root.addOrReplaceChild("hoop_outer_s", CubeListBuilder.create()
                        .texOffs(110, 28).addBox(-24.0F, 20.5F, 19.0F, 48.0F, 1.3F, 5.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // +Z (south)
        root.addOrReplaceChild("hoop_outer_w", CubeListBuilder.create()
                        .texOffs(112, 10).addBox(-24.0F, 20.5F, -19.0F, 5.0F, 1.3F, 38.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // -X (west)
        root.addOrReplaceChild("hoop_outer_e", CubeListBuilder.create()
                        .texOffs(112, 14).addBox(19.0F, 20.5F, -19.0F, 5.0F, 1.3F, 38.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // +X (east)
        // The inner ring repeats that layout 4 deep within x,z -17..17, with W/E filling z
        // -13..13. It occupies y 19..20.5, resting on the outer ring's 20.5 face, and leaves a
        // 2-unit horizontal gap between the rings (±17 to ±19).
        root.addOrReplaceChild("hoop_inner_n", CubeListBuilder.create()
                        .texOffs(120, 36).addBox(-17.0F, 19.0F, -17.0F, 34.0F, 1.5F, 4.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // -Z (north)
        root.addOrReplaceChild("hoop_inner_s", CubeListBuilder.create()
                        .texOffs(120, 44).addBox(-17.0F, 19.0F, 13.0F, 34.0F, 1.5F, 4.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // +Z (south)
        root.addOrReplaceChild("hoop_inner_w", CubeListBuilder.create()
                        .texOffs(124, 8).addBox(-17.0F, 19.0F, -13.0F, 4.0F, 1.5F, 26.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // -X (west)
        root.addOrReplaceChild("hoop_inner_e", CubeListBuilder.create()
                        .texOffs(124, 12).addBox(13.0F, 19.0F, -13.0F, 4.0F, 1.5F, 26.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);      // +X (east)

        // ── Burner — a small box in the mouth (y≈15–19) ─────────────
        root.addOrReplaceChild("burner", CubeListBuilder.create()
                        .texOffs(208, 210).addBox(-6.0F, 15.0F, -6.0F, 12.0F, 4.0F, 12.0F, CubeDeformation.NONE,
                                PLAIN_S, PLAIN_S),
                PartPose.ZERO);

        // texOffs values index into this 256 by 256 space: the burner's 12×4×12 box needs
        // 2×(12+12)=48 by 12+4=16 texels, so at 208,210 it ends exactly at u 256 and at v 226.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Empty: no part responds to entity state, age or view angles, so every frame shows the poses
     * baked in createBodyLayer.
     */
    @Override
    public void setupAnim(SkyLanternEntity lantern, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {}

    /**
     * Draws lids, plates, outer hoop, inner hoop, then burner, passing the caller's pose stack,
     * light, overlay and color unchanged to each part; a part built in createBodyLayer but left
     * out here would never be drawn.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                               int packedOverlay, int color) {
        topLid.render(poseStack, buffer, packedLight, packedOverlay, color);
        topLid2.render(poseStack, buffer, packedLight, packedOverlay, color);
        topLid3.render(poseStack, buffer, packedLight, packedOverlay, color);
        front.render(poseStack, buffer, packedLight, packedOverlay, color);
        left.render(poseStack, buffer, packedLight, packedOverlay, color);
        right.render(poseStack, buffer, packedLight, packedOverlay, color);
        back.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopOuterN.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopOuterS.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopOuterW.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopOuterE.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopInnerN.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopInnerS.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopInnerW.render(poseStack, buffer, packedLight, packedOverlay, color);
        hoopInnerE.render(poseStack, buffer, packedLight, packedOverlay, color);
        burner.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
