// Stand-in for Minecraft's AdvancementDisplay.
package net.minecraft;

public record class_185(class_2561 method_811) {}
