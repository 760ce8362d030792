// Stand-in for the gun mod's object animation (a named prototype and how it plays).
package com.tacz.guns.api.client.animation;

public class ObjectAnimation {
    public final String name;
    public final PlayType playType;

    public ObjectAnimation(String name, PlayType playType) {
        this.name = name;
        this.playType = playType;
    }

    public enum PlayType { PLAY_ONCE_HOLD, PLAY_ONCE_STOP, LOOP }
}
