package com.mellerex.vantagetaczcompat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import standin.Game;

/** Tests run in the game with the mod loaded; each one starts from a fresh world. */
public abstract class GameTest {
    @BeforeAll
    protected static void startGame() {
        Game.start();
    }

    @BeforeEach
    protected void freshWorld() {
        Game.reset();
    }
}
