// Stand-in for Minecraft's ScoreboardEntry.
package net.minecraft;

public record class_9011(String comp_2127) {}
