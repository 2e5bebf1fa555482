// Stand-in for Minecraft's MinecraftClient: the local player, options and window.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_3222 field_1724;
	public final Options field_1690 = new Options();
	public final Object field_1772 = "text renderer";

	public static class Options { public boolean field_1842; }
	public record Window(int method_4486, int method_4502) {}

	public static class_310 method_1551() { return INSTANCE; }
	/**
	 * The window is a fixed 320 by 240 here, unlike the real window.
	 */
	public Window method_22683() { return new Window(320, 240); }
	public void execute(Runnable task) { task.run(); }
}
