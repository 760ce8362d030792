// Stand-in for Minecraft's visual-order text.
package net.minecraft.network.chat;

public record FormattedCharSequence(String text) {}
