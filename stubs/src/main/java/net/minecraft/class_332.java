// Stand-in for Minecraft's DrawContext: prints what is drawn on the screen.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_332(MinecraftServer server) {
	public void method_25294(int x1, int y1, int x2, int y2, int color) { server.show("screen", String.format("fill %d %d %d %d %08x", x1, y1, x2, y2, color)); }
	public void method_27534(Object textRenderer, class_2561 text, int x, int y, int color) { server.show("screen", String.format("text %d %d %06x %s", x, y, color, text.getString())); }
}
