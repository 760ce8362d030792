// Stand-in for Minecraft's entity: position, motion, rotation, flags, level, capabilities and the
// save hooks.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private boolean sprinting;
    private int airSupply = 300;
    private Pose pose = Pose.STANDING;
    /** tickCount */
    public int f_19797_;
    /** hurtMarked: the server's motion is sent to the client at the end of the tick */
    public boolean f_19864_;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        // Forge also posts EntityEvent.EntityConstructing in this constructor; this stub does not.
        gatherCapabilities();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel s ? s.m_7654_() : null;
    }

    /** saveWithoutId, load: the entity's own data (position and the rest are not kept here) */
    public CompoundTag m_20240_(CompoundTag tag) {
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7378_(tag);
    }

    /** addAdditionalSaveData, readAdditionalSaveData */
    public void m_7380_(CompoundTag tag) {}

    public void m_7378_(CompoundTag tag) {}

    /** tick */
    public void m_8119_() {
        f_19797_++;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID id) {
        uuid = id;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** getX, getY, getZ */
    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** getYRot, setYRot, getXRot, setXRot */
    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float rot) {
        yRot = rot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float rot) {
        xRot = rot;
    }

    /** getYHeadRot */
    public float m_6080_() {
        // Returns the body yaw; in the game a plain entity gives 0 and a living entity has its own
        // head rotation.
        return yRot;
    }

    /** getViewXRot, getViewYRot */
    public float m_5686_(float partialTick) {
        // partialTick is ignored here; the game blends the previous and current pitch by it.
        return xRot;
    }

    public float m_5675_(float partialTick) {
        return yRot;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + type.m_20679_(), m_20189_() + w);
    }

    /** getEyeHeight */
    public float m_20192_() {
        return type.m_20679_() * 0.85f;
    }

    /** distanceToSqr(Vec3), distanceToSqr(x, y, z), distanceToSqr(Entity), distanceTo(Entity) */
    public double m_20238_(Vec3 v) {
        return position.m_82557_(v);
    }

    public double m_20275_(double x, double y, double z) {
        return m_20238_(new Vec3(x, y, z));
    }

    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** onGround: the stand-in world is flat ground */
    public boolean m_20096_() {
        return true;
    }

    /** isSprinting, setSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean value) {
        sprinting = value;
    }

    /** getPose, setPose */
    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose value) {
        pose = value;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    /** isPassenger, isSwimming, isVisuallyCrawling, isSpectator */
    public boolean m_20159_() {
        // Always false here, since nothing can ride or swim in this stub.
        return false;
    }

    public boolean m_6069_() {
        return false;
    }

    public boolean m_20143_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    /** getAirSupply, setAirSupply, getMaxAirSupply */
    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    /** isAlive */
    public boolean m_6084_() {
        // Always true here; the game's entity is alive until it is removed.
        return true;
    }

    /** spawnAtLocation */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        // No pickup delay is set and Forge's drop capture is skipped; the game does both before
        // spawning.
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }
}
