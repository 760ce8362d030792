// Stand-in for the gun mod's animation controller: prototypes by name, one running animation per
// track, and an update count.
package com.tacz.guns.api.client.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnimationController {
    private final Set<String> prototypes;
    private final Map<Integer, ObjectAnimation> tracks = new HashMap<>();

    public AnimationController(Set<String> prototypes) {
        this.prototypes = prototypes;
    }

    public boolean containPrototype(String name) {
        return prototypes.contains(name);
    }

    public void runAnimation(int track, String name, ObjectAnimation.PlayType playType, float transitionTimeS) {
        if (prototypes.contains(name)) tracks.put(track, new ObjectAnimation(name, playType));
    }

    public void removeAnimation(int track) {
        tracks.remove(track);
    }

    public ObjectAnimation getAnimation(int track) {
        return tracks.get(track);
    }

    public void update() {}
}
