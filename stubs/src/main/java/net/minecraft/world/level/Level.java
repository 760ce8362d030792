// Stand-in for Minecraft's level: entities, game time, entity queries and sounds (recorded).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import standin.Recorder;

public abstract class Level {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // This stub always adds the entity and returns true, while the game's server level can
        // refuse it and Forge posts EntityJoinLevelEvent there.
        entities.add(entity);
        return true;
    }

    /** Host: every entity in the level. */
    public List<Entity> getEntities() {
        return entities;
    }

    /** players */
    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_6084_() && e.m_20191_().m_82381_(box)) found.add(type.cast(e));
        }
        return found;
    }

    /** getNearestPlayer */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(entity);
            if (p.m_6084_() && !p.m_5833_() && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** playSound */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub only logs the sound name and source, and ignores the volume, pitch, position
        // and excluded player.
        Recorder.log("sound " + sound.m_11660_() + " " + source);
    }

    /** Host: one level tick, every living entity ticks once; removed and dead entities leave. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.m_6084_()) e.m_8119_();
        }
        entities.removeIf(e -> !e.m_6084_() && !(e instanceof Player));
    }
}
