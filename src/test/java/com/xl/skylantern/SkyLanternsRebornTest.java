/*
 * Loads the mod as the host would, then drives its sky lanterns through fake server and client
 * levels and fake players. It checks registration, placing, lighting, pick-up, flight, dousing,
 * bursting, saving and rendering. A one-time setup posts the registration events on a mod bus and
 * keeps the two renderer events, so the render test can build the renderer from what the client
 * subscriber registered. Small helpers give a player a single item, place a lantern by using its
 * item, optionally light it with flint and steel, and step the level a number of ticks. Each test
 * makes its own level and reads outcomes back through that level's entity, drop and particle
 * lists.
 */
package com.xl.skylantern;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.xl.skylantern.client.SkyLanternsRebornClient;
import com.xl.skylantern.client.model.PaperLanternModel;
import com.xl.skylantern.client.render.SkyLanternRender;
import com.xl.skylantern.common.LanternColor;
import com.xl.skylantern.common.entities.SkyLanternEntity;
import com.xl.skylantern.common.items.SkyLanternItem;
import com.xl.skylantern.init.ModEntities;
import com.xl.skylantern.init.ModTabs;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkyLanternsRebornTest {
    /**
     * These are kept because post returns the event it was given, so the renderer test can read
     * the layer definitions and renderer providers the client subscriber put into them.
     */
    private static EntityRenderersEvent.RegisterLayerDefinitions layers;
    private static EntityRenderersEvent.RegisterRenderers renderers;

    // The host's load: the mod on a real bus, RegisterEvent, then the client subscriber's events.
    @BeforeAll
    static void load() {
        IEventBus modBus = BusBuilder.builder().build();
        new SkyLanternsReborn(modBus);
        // Deferred registrations are filled by this event, so it must come before any get() on
        // ModEntities, ModTabs or a colour's item.
        modBus.post(new RegisterEvent());
        // The client class is registered before its events are posted so that its static
        // subscribers receive them; registered afterwards, the layer and renderer maps would stay
        // empty.
        modBus.register(SkyLanternsRebornClient.class);
        layers = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /**
     * Makes a new player in the given level holding a stack of exactly one item in the main hand.
     */
    private static ServerPlayer holding(ServerLevel level, Item item) {
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(MAIN_HAND, new ItemStack(item));
        return player;
    }

    /**
     * Uses the colour's item at (0.5, 64, 0.5), then takes the last entity in the level's list,
     * which assumes that use appended exactly the new lantern.
     */
    private static SkyLanternEntity place(ServerLevel level, LanternColor color) {
        color.item().useOn(new UseOnContext(holding(level, color.item()), MAIN_HAND, new Vec3(0.5, 64.0, 0.5)));
        return (SkyLanternEntity) level.getEntities().get(level.getEntities().size() - 1);
    }

    /**
     * The lantern is lit by a second player who is not crouching and holds a fresh flint and
     * steel, so the ticks that follow start from a lantern that was just lit.
     */
    private static SkyLanternEntity placeLit(ServerLevel level, LanternColor color) {
        SkyLanternEntity lantern = place(level, color);
        lantern.interact(holding(level, Items.FLINT_AND_STEEL), MAIN_HAND);
        return lantern;
    }

    /**
     * Ticks the whole level, so every entity in it moves, not only the lantern under test.
     */
    private static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    @Test
    void loadingBindsTheItemsTheEntityTypeAndTheTab() {
        assertInstanceOf(SkyLanternItem.class, LanternColor.ORANGE.item());
        assertInstanceOf(SkyLanternItem.class, LanternColor.PINK.item());
        assertInstanceOf(SkyLanternEntity.class, ModEntities.SKY_LANTERN.get().create(new ServerLevel(64)));
        // The tab must list exactly the two colours, with ORANGE before PINK.
        List<Item> shown = ModTabs.SKY_LANTERNS.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(LanternColor.ORANGE.item(), LanternColor.PINK.item()), shown);
        assertEquals(LanternColor.ORANGE.item(), ModTabs.SKY_LANTERNS.get().getIconItem().getItem());
    }

    @Test
    void usingTheItemPlacesAnUnlitLanternAndUsesTheItemUpUnlessCreative() {
        ServerLevel level = new ServerLevel(64);
        ServerPlayer player = holding(level, LanternColor.PINK.item());
        ItemStack stack = player.getItemInHand(MAIN_HAND);
        // CONSUME is the server-side result, and the lantern must sit exactly at the clicked
        // point.
        assertEquals(InteractionResult.CONSUME, stack.getItem().useOn(new UseOnContext(player, MAIN_HAND, new Vec3(2.5, 64.0, 3.5))));
        SkyLanternEntity lantern = (SkyLanternEntity) level.getEntities().get(0);
        assertEquals(LanternColor.PINK, lantern.getColor());
        assertFalse(lantern.isLit());
        assertEquals(List.of(2.5, 64.0, 3.5), List.of(lantern.getX(), lantern.getY(), lantern.getZ()));
        // The stack held one item, so one use empties it.
        assertTrue(stack.isEmpty());

        ServerPlayer creative = holding(level, LanternColor.ORANGE.item());
        creative.getAbilities().instabuild = true;
        creative.getItemInHand(MAIN_HAND).getItem().useOn(new UseOnContext(creative, MAIN_HAND, new Vec3(0.5, 64.0, 0.5)));
        assertEquals(2, level.getEntities().size());
        // With instabuild set, a second lantern still spawns but the held count stays at 1.
        assertEquals(1, creative.getItemInHand(MAIN_HAND).getCount());
    }

    @Test
    void flintAndSteelOrAFireChargeLightsTheLanternUnlessCrouching() {
        ServerLevel level = new ServerLevel(64);
        SkyLanternEntity lantern = place(level, LanternColor.ORANGE);
        ServerPlayer player = holding(level, Items.FLINT_AND_STEEL);
        // Lighting reports CONSUME and costs one point of flint-and-steel durability.
        assertEquals(InteractionResult.CONSUME, lantern.interact(player, MAIN_HAND));
        assertTrue(lantern.isLit());
        assertEquals(1, player.getItemInHand(MAIN_HAND).getDamageValue());
        // Lighting a lantern that is already lit is refused with PASS and leaves it lit.
        assertEquals(InteractionResult.PASS, lantern.interact(player, MAIN_HAND));
        assertTrue(lantern.isLit());

        SkyLanternEntity second = place(level, LanternColor.ORANGE);
        second.interact(holding(level, Items.FIRE_CHARGE), MAIN_HAND);
        assertTrue(second.isLit());

        SkyLanternEntity third = place(level, LanternColor.ORANGE);
        // Crouching turns the same interaction into a pick-up, even with a lighter in hand.
        player.setShiftKeyDown(true);
        third.interact(player, MAIN_HAND);
        assertFalse(third.isLit());
        assertTrue(third.isRemoved());
        assertEquals(LanternColor.ORANGE.item(), player.getInventory().items.get(0).getItem());
    }

    @Test
    void anEmptyHandPicksTheLanternUpIntoTheInventoryOrDropsItForACreativePlayer() {
        ServerLevel level = new ServerLevel(64);
        SkyLanternEntity lantern = place(level, LanternColor.PINK);
        ServerPlayer player = new ServerPlayer(level);
        // A non-creative player with an empty hand gets the item in the inventory, and nothing
        // drops.
        lantern.interact(player, MAIN_HAND);
        assertTrue(lantern.isRemoved());
        assertEquals(LanternColor.PINK.item(), player.getInventory().items.get(0).getItem());
        assertTrue(level.drops.isEmpty());

        player.getAbilities().instabuild = true;
        // In creative mode the inventory keeps only the earlier item, and this lantern's item goes
        // to level.drops instead.
        place(level, LanternColor.PINK).interact(player, MAIN_HAND);
        assertEquals(1, player.getInventory().items.size());
        assertEquals(LanternColor.PINK.item(), level.drops.get(0).getItem());
    }

    @Test
    void aLitLanternWaitsRisesBurnsFasterInRainThenSinksAndIsDousedOnLanding() {
        ServerLevel level = new ServerLevel(64);
        // Rain is set before placing, so the whole flight burns at the rain rate.
        level.raining = true;
        SkyLanternEntity lantern = placeLit(level, LanternColor.ORANGE);
        // The lantern must not move at all during the ignition wait.
        tick(level, SkyLanternEntity.IGNITION_TICKS);
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(lantern.getX(), lantern.getY(), lantern.getZ()));
        tick(level, 25);
        // Losing 100 fuel over these 25 rising ticks fixes the rain burn rate; the save test
        // expects the same number.
        assertEquals(SkyLanternEntity.FUEL_FULL - 100, lantern.getFuel());
        assertTrue(lantern.getY() > 64.0);

        double top = 0.0;
        // The 20000-tick cap makes a lantern that never lands fail instead of hanging; because
        // particles are cleared each tick, after the loop they hold only those from the tick that
        // removed it.
        for (int i = 0; i < 20000 && !lantern.isRemoved(); i++) {
            level.particles.clear();
            level.tick();
            top = Math.max(top, lantern.getY());
        }
        assertTrue(lantern.isRemoved());
        // For example, it must climb past y 100, more than 36 blocks above its start, then land
        // back within a block of the placing height.
        assertTrue(top > 100.0 && lantern.getY() < 65.0, "rose to " + top + ", ended at " + lantern.getY());
        assertTrue(level.particles.contains(ParticleTypes.CAMPFIRE_COSY_SMOKE));
        assertTrue(level.drops.isEmpty());
    }

    @Test
    void aLitLanternInWaterIsDoused() {
        ServerLevel level = new ServerLevel(64);
        // BlockPos.containing floors each coordinate, so the lantern at (0.5, 64, 0.5) is inside
        // this water block.
        level.waterBlocks.add(new BlockPos(0, 64, 0));
        SkyLanternEntity lantern = placeLit(level, LanternColor.ORANGE);
        // The water must put the lantern out within one tick after the ignition wait ends.
        tick(level, SkyLanternEntity.IGNITION_TICKS + 1);
        assertTrue(lantern.isRemoved());
        assertTrue(level.particles.contains(ParticleTypes.CAMPFIRE_COSY_SMOKE));
        assertTrue(level.drops.isEmpty());
    }

    @Test
    void anUnlitLanternLeftAloneTurnsBackIntoItsItem() {
        ServerLevel level = new ServerLevel(64);
        SkyLanternEntity lantern = place(level, LanternColor.PINK);
        // The lantern survives exactly UNLIT_LIFETIME ticks and is removed on the next one, so an
        // off-by-one in that countdown fails here.
        tick(level, SkyLanternEntity.UNLIT_LIFETIME);
        assertFalse(lantern.isRemoved());
        level.tick();
        assertTrue(lantern.isRemoved());
        assertEquals(LanternColor.PINK.item(), level.drops.get(0).getItem());
    }

    @Test
    void aHitBurstsALitLanternAndDropsAnUnlitOne() {
        ServerLevel level = new ServerLevel(64);
        SkyLanternEntity lit = placeLit(level, LanternColor.ORANGE);
        // Particles are cleared so the flame check sees only those from the hit, not from placing
        // or lighting.
        level.particles.clear();
        assertTrue(lit.hurt(new DamageSource(), 1.0f));
        assertTrue(lit.isRemoved());
        assertTrue(level.particles.contains(ParticleTypes.FLAME));
        assertTrue(level.drops.isEmpty());

        SkyLanternEntity unlit = place(level, LanternColor.ORANGE);
        unlit.hurt(new DamageSource(), 1.0f);
        assertTrue(unlit.isRemoved());
        // The lit lantern dropped nothing, so the first drop is the unlit lantern's item.
        assertEquals(LanternColor.ORANGE.item(), level.drops.get(0).getItem());
    }

    @Test
    void saveAndLoadKeepTheLanternsStateAndALanternWithoutFuelSinks() {
        ServerLevel level = new ServerLevel(64);
        level.raining = true;
        SkyLanternEntity lantern = placeLit(level, LanternColor.PINK);
        // The ignition wait plus 25 rainy ticks gives the same FUEL_FULL - 100 as the flight test.
        tick(level, SkyLanternEntity.IGNITION_TICKS + 25);
        CompoundTag tag = new CompoundTag();
        lantern.addAdditionalSaveData(tag);
        // This is a fresh entity from the registered type, and its state comes only from the tag.
        SkyLanternEntity loaded = ModEntities.SKY_LANTERN.get().create(level);
        loaded.readAdditionalSaveData(tag);
        assertEquals(LanternColor.PINK, loaded.getColor());
        assertEquals(SkyLanternEntity.FUEL_FULL - 100, loaded.getFuel());
        assertTrue(loaded.isLit());
        assertEquals(lantern.getSwayPhase(), loaded.getSwayPhase());
        assertEquals(lantern.getSpinRate(), loaded.getSpinRate());

        // Writing under the key the entity saved replaces the fuel, while the tag still says Lit,
        // giving a lit lantern with no fuel.
        tag.putInt("Fuel", 0);
        SkyLanternEntity spent = ModEntities.SKY_LANTERN.get().create(level);
        spent.readAdditionalSaveData(tag);
        // It starts high, so 20 ticks of sinking show as a lower y even though it is still lit.
        spent.setPos(0.5, 100.0, 0.5);
        level.addFreshEntity(spent);
        tick(level, 20);
        assertTrue(spent.getY() < 100.0);
    }

    @Test
    void onTheClientALitLanternMovesByItsMotionAndShowsFlames() {
        Level client = new Level(true, 64);
        SkyLanternEntity lantern = ModEntities.SKY_LANTERN.get().create(client);
        lantern.setPos(0.5, 70.0, 0.5);
        lantern.setDeltaMovement(0.02, 0.05, -0.01);
        client.addFreshEntity(lantern);
        // While unlit on the client, the lantern ignores its motion and spawns no particles.
        client.tick();
        assertEquals(70.0, lantern.getY());
        assertTrue(client.particles.isEmpty());

        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Lit", true);
        // Lit is switched on through the save-data reader, using the key the entity loads it from.
        lantern.readAdditionalSaveData(tag);
        client.tick();
        // One client tick adds the motion once: 0.5 + 0.02 = 0.52, 70 + 0.05 = 70.05, 0.5 - 0.01 =
        // 0.49; rounding to two places absorbs floating-point error.
        assertEquals(List.of(0.52, 70.05, 0.49), List.of(lantern.getX(), lantern.getY(), lantern.getZ()).stream()
                .map(v -> Math.round(v * 100.0) / 100.0).toList());
        // renderMotion must carry that same motion for the renderer.
        assertEquals(0.05, lantern.renderMotion.y, 1.0E-9);
        assertEquals(0.02, lantern.renderMotion.x, 1.0E-9);
        assertTrue(client.particles.contains(ParticleTypes.FLAME));
    }

    @Test
    void theRendererDrawsTheLanternInItsColourAndLight() {
        assertTrue(layers.layers.containsKey(PaperLanternModel.LAYER_LOCATION));
        // Builds the renderer from the provider registered for the lantern type, using a context
        // over the registered layers.
        @SuppressWarnings("unchecked")
        EntityRenderer<SkyLanternEntity> renderer = ((EntityRendererProvider<SkyLanternEntity>)
                renderers.renderers.get(ModEntities.SKY_LANTERN.get())).create(new EntityRendererProvider.Context(layers.layers));
        assertInstanceOf(SkyLanternRender.class, renderer);

        ServerLevel level = new ServerLevel(64);
        SkyLanternEntity pink = place(level, LanternColor.PINK);
        // The pink lantern draws with the magenta texture file.
        assertEquals("textures/entities/sky_lantern_magenta.png", renderer.getTextureLocation(pink).path());
        // Bits 4 to 7 of packed light hold block light: 0 while the lantern is unlit and 15 once
        // it is lit.
        assertEquals(0, renderer.getPackedLightCoords(pink, 0.0f) >> 4 & 15);
        SkyLanternEntity orange = placeLit(level, LanternColor.ORANGE);
        assertEquals(15, renderer.getPackedLightCoords(orange, 0.0f) >> 4 & 15);

        List<float[]> vertices = new ArrayList<>();
        List<RenderType> types = new ArrayList<>();
        // The buffer source records each render type requested and returns a consumer that
        // collects every vertex position.
        renderer.render(orange, 0.0f, 0.0f, new PoseStack(), type -> {
            types.add(type);
            return (x, y, z) -> vertices.add(new float[] {x, y, z});
        }, 0);
        assertEquals(List.of(LanternColor.ORANGE.entityTexture()), types.stream().map(type -> type.texture).toList());
        assertEquals(16 * 8, vertices.size());
        for (float[] v : vertices) {
            // Every corner must lie between y -0.03 and 0.97 and within 0.6 blocks of the vertical
            // axis through the entity.
            assertTrue(v[1] > -0.03f && v[1] < 0.97f && Math.hypot(v[0], v[2]) < 0.6, v[0] + " " + v[1] + " " + v[2]);
        }
    }

    @Test
    void colourIdsWrapAround() {
        // If ORANGE is id 0 and PINK is id 1, this is floor modulo 2: 2 gives 0, and -1 gives 1,
        // where Java's % would give -1.
        assertEquals(LanternColor.ORANGE, LanternColor.byId(2));
        assertEquals(LanternColor.PINK, LanternColor.byId(-1));
    }
}
