// Stand-in for Minecraft's ScoreboardObjective: its display name and scores by holder.
package net.minecraft;

import java.util.Map;

public record class_266(class_2561 displayName, Map<String, Integer> scores) {}
