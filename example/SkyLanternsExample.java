// The host's part, as Minecraft with NeoForge would play it: loads the mod, makes a world and a player, places and
// lights a lantern, ticks it to its end and draws one frame. Arguments: orange|pink, and optionally rain.
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;
import com.xl.skylantern.SkyLanternsReborn;
import com.xl.skylantern.client.SkyLanternsRebornClient;
import com.xl.skylantern.common.LanternColor;
import com.xl.skylantern.common.entities.SkyLanternEntity;
import com.xl.skylantern.init.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Vector3f;

public final class SkyLanternsExample {
    public static void main(String[] args) {
        // Upper-casing with Locale.ROOT matches the constant names in every locale; valueOf throws
        // for a name that is no LanternColor constant.
        LanternColor color = LanternColor.valueOf((args.length > 0 ? args[0] : "orange").toUpperCase(Locale.ROOT));
        boolean rain = Arrays.asList(args).contains("rain");

        // Load: the @Mod class on the mod bus, then the client subscriber and its events.
        IEventBus modBus = BusBuilder.builder().build();
        // Constructed before RegisterEvent is posted, so whatever it subscribes on modBus receives
        // that event.
        new SkyLanternsReborn(modBus);
        modBus.post(new RegisterEvent());
        // Registering the class subscribes its static handlers to the two renderer events posted
        // next.
        modBus.register(SkyLanternsRebornClient.class);
        // post returns the same event, so what the handlers added can be read from it.
        var layers = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        var renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        @SuppressWarnings("unchecked")
        var provider = (EntityRendererProvider<SkyLanternEntity>) renderers.renderers.get(ModEntities.SKY_LANTERN.get());
        // The provider is null, and this line throws, when no renderer was registered for the
        // lantern's type.
        EntityRenderer<SkyLanternEntity> renderer = provider.create(new EntityRendererProvider.Context(layers.layers));

        // World: a floor at y 64, and a player holding the lantern.
        ServerLevel level = new ServerLevel(64);
        level.raining = rain;
        ServerPlayer player = new ServerPlayer(level);
        // The stack holds one item, so placing the lantern shrinks it to zero unless the player
        // builds instantly.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(color.item()));

        // Play: use the item on the floor, then light the lantern with flint and steel.
        color.item().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new Vec3(0.5, 64.0, 0.5)));
        SkyLanternEntity lantern = (SkyLanternEntity) level.getEntities().get(0);
        System.out.printf("placed the %s lantern at %s%n", lantern.getColor(), position(lantern));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        // Arguments are evaluated left to right, so isLit reports the state after interact has
        // run.
        System.out.printf("flint and steel: %s, lit %s%n", lantern.interact(player, InteractionHand.MAIN_HAND), lantern.isLit());

        // The client's copy, lit from the server's saved data.
        Level clientLevel = new Level(true, 64);
        SkyLanternEntity client = ModEntities.SKY_LANTERN.get().create(clientLevel);
        CompoundTag saved = new CompoundTag();
        lantern.addAdditionalSaveData(saved);
        client.readAdditionalSaveData(saved);
        clientLevel.addFreshEntity(client);

        int tick = 0;
        // Stops when the lantern removes itself, or at 20000 ticks, which at 20 ticks a second is
        // about 16.7 minutes.
        while (!lantern.isRemoved() && tick < 20000) {
            // Cleared before each tick, so the count printed at the end covers only the last
            // tick's particles.
            level.particles.clear();
            level.tick();
            tick++;
            // Sync, as the game's would: the server's position and motion before each client tick.
            client.setPos(lantern.getX(), lantern.getY(), lantern.getZ());
            client.setDeltaMovement(lantern.getDeltaMovement());
            clientLevel.tick();
            if (tick % 500 == 0) System.out.printf("tick %5d  at %s  fuel %d%n", tick, position(lantern), lantern.getFuel());
            // Draws the client copy once; if the lantern is removed before tick 1000, no frame is
            // drawn.
            if (tick == 1000) draw(renderer, client);
        }
        // Counts each particle type once, in a TreeMap so the types print in their natural order.
        var particles = level.particles.stream().collect(Collectors.groupingBy(Function.identity(), TreeMap::new, Collectors.counting()));
        // discard only marks the lantern, so position(lantern) still gives where it ended.
        System.out.printf("ended at tick %d at %s: particles %s, %d stack(s) dropped%n", tick, position(lantern), particles, level.drops.size());
    }

    private static void draw(EntityRenderer<SkyLanternEntity> renderer, SkyLanternEntity lantern) {
        List<Vector3f> vertices = new ArrayList<>();
        RenderType[] type = new RenderType[1];
        // Block light sits in bits 4 to 7 and sky light from bit 20: block 10 gives 10 << 4 | 15
        // << 20 = 160 + 15728640 = 15728800.
        int light = renderer.getPackedLightCoords(lantern, 0.0f);
        renderer.render(lantern, 0.0f, 0.0f, new PoseStack(), renderType -> {
            type[0] = renderType;
            return (x, y, z) -> vertices.add(new Vector3f(x, y, z));
        }, light);
        // Starting at the extreme floats lets the first vertex set both corners; with no vertices
        // the corners stay at those extremes.
        Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
        vertices.forEach(v -> { min.min(v); max.max(v); });
        // light >> 4 & 15 recovers the block light: 15728800 >> 4 = 983050, and its low four bits
        // are 10.
        System.out.printf("frame: texture %s, light %d (block %d), %d vertices from %s to %s%n",
                type[0].texture, light, light >> 4 & 15, vertices.size(), format(min.x, min.y, min.z), format(max.x, max.y, max.z));
    }

    private static String position(Entity entity) {
        return format(entity.getX(), entity.getY(), entity.getZ());
    }

    private static String format(double x, double y, double z) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
    }
}
