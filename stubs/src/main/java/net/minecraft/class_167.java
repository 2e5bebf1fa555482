// Stand-in for Minecraft's AdvancementProgress.
package net.minecraft;

public record class_167(boolean method_740) {}
