// Stand-in host: the game's part. Loads the mod as FML does (scan, construct, subscribers,
// registries, capabilities, config, attributes, client registration, resource reload), then plays
// the integrated server and its client: players join, ticks run, keys, mouse and frames are driven.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.resource.ResourceManager;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Game {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static MinecraftServer server;
    private static Minecraft client;
    private static FMLJavaModLoadingContext context;
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private static Path modRoot;

    private Game() {}

    public static MinecraftServer server() {
        return server;
    }

    public static Minecraft client() {
        return client;
    }

    public static FMLJavaModLoadingContext modContext() {
        return context;
    }

    public static List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    /** Starts the game with the mod loaded (once per JVM); extra mod ids count as loaded too. */
    public static synchronized void start(String... extraMods) {
        if (server != null) return;
        for (String id : List.of("minecraft", "forge", "tacz")) ModList.get().add(id);
        for (String id : extraMods) ModList.get().add(id);
        registerGameContent();
        client = new Minecraft();
        client.f_91073_ = new ClientLevel();
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        try {
            loadMod();
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static void registerGameContent() {
        // Only the effects and items below are registered, far fewer than the vanilla game holds,
        // so item() throws for any other id.
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("slowness"), MobEffects.f_19597_);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("nausea"), MobEffects.f_19604_);
        String[] armor = {"helmet", "chestplate", "leggings", "boots"};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        int[] durability = {165, 240, 225, 195};
        for (int i = 0; i < 4; i++) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("iron_" + armor[i]), new ArmorItem(slots[i], new Item.Properties().m_41503_(durability[i])));
        }
        ForgeRegistries.ITEMS.register(new ResourceLocation("stone"), new Item(new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "modern_kinetic_gun"), new ModernKineticGunItem());
        ForgeRegistries.ITEMS.register(new ResourceLocation("tacz", "ammo"), new AmmoItem());
        DefaultAttributes.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
    }

    private static void loadMod() throws ReflectiveOperationException, IOException, URISyntaxException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        modRoot = path(toml).getParent().getParent();
        // Unlike FML's TOML parser, this takes the first line starting exactly with modId= and the
        // text between its first pair of double quotes, so a spaced modId = "x" or single quotes
        // are not found.
        String modId = Files.readAllLines(modRoot.resolve("META-INF/mods.toml")).stream()
                .filter(l -> l.trim().startsWith("modId=")).findFirst().orElseThrow().split("\"")[1];

        String modClass = null;
        List<AnnotationNode> subscribers = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode a : node.visibleAnnotations) {
                    if (a.desc.equals(MOD) && modId.equals(value(a, "value"))) modClass = node.name.replace('/', '.');
                    if (a.desc.equals(SUBSCRIBER)) {
                        subscribers.add(a);
                        subscriberClasses.add(node.name.replace('/', '.'));
                    }
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);

        context = new FMLJavaModLoadingContext(modId);
        Class.forName(modClass, true, loader).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        IEventBus modBus = context.getModEventBus();
        for (int i = 0; i < subscribers.size(); i++) {
            Object bus = value(subscribers.get(i), "bus");
            boolean onModBus = bus instanceof String[] e && e[1].equals("MOD");
            Object dists = value(subscribers.get(i), "value");
            // Subscribers are kept when their sides include CLIENT, as on a client, but their
            // modid attribute is never compared with the mod's id, which FML checks.
            if (dists instanceof List<?> list && list.stream().noneMatch(d -> ((String[]) d)[1].equals("CLIENT"))) continue;
            Class<?> cls = Class.forName(subscriberClasses.get(i), false, loader);
            (onModBus ? modBus : MinecraftForge.EVENT_BUS).register(cls);
        }

        for (ForgeRegistry<?> registry : List.copyOf(RegistryManager.ACTIVE.getRegistries())) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        for (ModConfig config : context.getConfigs()) config.spec().load();
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);

        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings.addAll(keys.getRegistered());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(client.m_91290_()));
        reloadListeners.add(Game::loadLanguage);
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        reloadResources();
    }

    private static Object value(AnnotationNode a, String name) {
        if (a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        return null;
    }

    private static Path path(URL url) throws URISyntaxException, IOException {
        URI uri = url.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // already open
            }
        }
        return Path.of(uri);
    }

    /** Reloads client resources: the mod's own, then each folder exported through the gun mod. */
    public static void reloadResources() {
        List<Path> packs = new ArrayList<>();
        packs.add(modRoot);
        try {
            for (ResourceManager.ExtraEntry e : ResourceManager.EXTRA_ENTRIES) {
                URL url = e.modMainClass().getResource(e.srcPath());
                if (url == null) System.err.println("[standin] exported pack not found: " + e.srcPath());
                else packs.add(path(url));
            }
        } catch (URISyntaxException | IOException ex) {
            throw new IllegalStateException(ex);
        }
        MultiPackResourceManager manager = new MultiPackResourceManager(packs);
        for (PreparableReloadListener l : reloadListeners) l.reloadNow(manager);
    }

    private static void loadLanguage(net.minecraft.server.packs.resources.ResourceManager manager) {
        for (Resource r : manager.m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).values()) {
            try (Reader reader = r.m_215508_()) {
                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                Language.putAll(entries);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Back to a fresh world: no players or entities, configs at their defaults, keys up, no guns, nothing recorded. */
    public static void reset() {
        for (var level : List.of(server.m_129783_(), client.f_91073_)) level.getEntities().clear();
        server.m_6846_().m_11314_().clear();
        client.f_91074_ = null;
        client.f_91080_ = null;
        client.f_91066_.f_92062_ = false;
        for (ModConfig config : context.getConfigs()) config.spec().load();
        InputConstants.releaseAll();
        GLFW.releaseAllMouseButtons();
        KeyMapping.m_90847_();
        TimelessAPI.clearGuns();
        Recorder.clear();
    }

    // ── players ──

    /** Joins a player: the integrated server's player and its client mirror. */
    public static ServerPlayer join(String name) {
        // Vanilla offline mode hashes "OfflinePlayer:" plus the name; here the name alone is
        // hashed, so these UUIDs differ from a real offline server's.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_129783_().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        LocalPlayer local = new LocalPlayer(client, client.f_91073_, profile);
        client.f_91073_.m_7967_(local);
        client.f_91074_ = local;
        client.m_91403_().add(profile.getId(), new PlayerInfo(profile));
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        syncToClient();
        post(new ClientPlayerNetworkEvent.LoggingIn(local));
        return player;
    }

    /** The server player of the joined client. */
    public static ServerPlayer player() {
        return server.m_6846_().m_11259_(client.f_91074_.m_20148_());
    }

    public static LocalPlayer localPlayer() {
        return client.f_91074_;
    }

    /** Moves a player on both sides. */
    public static void teleport(Player player, double x, double y, double z) {
        player.m_6034_(x, y, z);
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) client.f_91074_.m_6034_(x, y, z);
    }

    public static void respawn(ServerPlayer player) {
        post(new PlayerEvent.PlayerRespawnEvent(player, false));
        syncToClient();
    }

    public static void jump(LivingEntity entity) {
        entity.m_6135_();
    }

    public static boolean fall(LivingEntity entity, float distance) {
        return entity.m_142535_(distance, 1.0f, new DamageSource("fall"));
    }

    // ── ticking ──

    public static void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** One game tick: the server (and its level), its state sent to the client, the client. */
    public static void tick() {
        // The server and client run one after the other on the caller's thread, with no separate
        // server thread as in the real integrated game.
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        server.m_129783_().tick();
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        syncToClient();
        client.m_91398_();
        syncToServer();
    }

    private static void syncToClient() {
        LocalPlayer local = client.f_91074_;
        if (local == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(local.m_20148_());
        if (player == null) return;
        // Only what is copied below reaches the client, and only at these sync points (each tick,
        // join and respawn), instead of vanilla's stream of packets.
        for (var attribute : List.of(Attributes.f_22276_, Attributes.f_22279_)) {
            AttributeInstance from = player.m_21051_(attribute);
            AttributeInstance to = local.m_21051_(attribute);
            to.m_22100_(from.m_22115_());
            to.getModifierMap().clear();
            to.getModifierMap().putAll(from.getModifierMap());
        }
        local.m_21153_(player.m_21223_());
        if (player.f_19864_) {
            local.m_20256_(player.m_20184_());
            player.f_19864_ = false;
        }
        local.forceEffects(player.m_21220_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) local.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
        local.m_20301_(player.m_20146_());
        local.setGameMode(player.m_7500_(), player.m_5833_());
        local.m_36324_().m_38705_(player.m_36324_().m_38702_());
        local.m_36324_().m_38717_(player.m_36324_().m_38722_());
    }

    private static void syncToServer() {
        LocalPlayer local = client.f_91074_;
        if (local == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(local.m_20148_());
        if (player == null) return;
        // Only the inventory's selected slot and the sprinting state flow back to the server;
        // movement is not sent.
        player.m_150109_().f_35977_ = local.m_150109_().f_35977_;
        if (player.m_20142_() != local.m_20142_()) player.m_6858_(local.m_20142_());
    }

    // ── events, entities ──

    public static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** Spawns an entity as a spawn egg does: create, place, finalizeSpawn, add to the level. */
    public static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(server.m_129783_());
        entity.m_6034_(x, y, z);
        if (entity instanceof Mob mob) mob.m_6518_(server.m_129783_(), new DifficultyInstance(), MobSpawnType.SPAWN_EGG, null, null);
        server.m_129783_().m_7967_(entity);
        return entity;
    }

    public static ItemStack item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("No item " + id);
        return new ItemStack(item);
    }

    // ── input and frames ──

    /** Presses a key (GLFW code): physical state, and a click for its mappings when no screen is open. */
    public static void press(int key) {
        InputConstants.setDown(key, true);
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        if (client.f_91080_ == null) KeyMapping.m_90835_(k);
        KeyMapping.m_90837_(k, true);
    }

    public static void release(int key) {
        InputConstants.setDown(key, false);
        KeyMapping.m_90837_(InputConstants.Type.KEYSYM.m_84895_(key), false);
    }

    public static void mouse(double x, double y) {
        client.f_91067_.setPos(x, y);
    }

    /** Presses a mouse button (GLFW code): physical state, and the press for the open screen. */
    public static void click(int button) {
        GLFW.setMouseButton(button, true);
        client.f_91067_.m_91530_(client.m_91268_().m_85439_(), button, GLFW.GLFW_PRESS, 0);
    }

    public static void releaseClick(int button) {
        GLFW.setMouseButton(button, false);
        client.f_91067_.m_91530_(client.m_91268_().m_85439_(), button, GLFW.GLFW_RELEASE, 0);
    }

    public static void scroll(double amount) {
        client.f_91067_.m_91526_(client.m_91268_().m_85439_(), 0, amount);
    }

    public static GuiGraphics renderGui() {
        return client.renderGui(0f);
    }

    public static List<net.minecraft.world.InteractionHand> renderLevel() {
        return client.renderLevel(0f);
    }
}
