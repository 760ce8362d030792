// Stand-in for Minecraft's goal selector: running goals keep their flags until they stop; a goal
// starts when it can be used and each of its flags is free or held by a lower-priority goal.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.m_8041_();
        locks.values().removeIf(x -> x == w);
    }

    /** tick */
    public void m_25373_() {
        for (Wrapped w : goals) if (w.running && !w.goal.m_8045_()) stop(w);
        for (Wrapped w : goals) {
            if (w.running || !w.goal.m_8036_()) continue;
            boolean free = w.goal.m_7684_().stream().allMatch(f -> !locks.containsKey(f) || locks.get(f).priority > w.priority);
            if (!free) continue;
            for (Goal.Flag f : w.goal.m_7684_()) {
                Wrapped holder = locks.get(f);
                if (holder != null) stop(holder);
                locks.put(f, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
    }
}
