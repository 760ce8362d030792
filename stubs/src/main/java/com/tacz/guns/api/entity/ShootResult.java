// Stand-in for the gun mod's shoot results.
package com.tacz.guns.api.entity;

public enum ShootResult { SUCCESS, NOT_DRAW, NO_AMMO, FORGE_EVENT_CANCEL }
