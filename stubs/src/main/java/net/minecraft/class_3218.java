// Stand-in for Minecraft's ServerWorld: a dimension that shows particles and sounds.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final String key;

	public class_3218(MinecraftServer server, String key) { this.server = server; this.key = key; }
	public String method_27983() { return key; }
	/**
	 * Only the count and type are reported here; position, spread and speed are ignored.
	 */
	public void method_65096(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { server.show(key, count + " particles " + particle); }
	public void method_43128(class_3222 except, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) { server.show(key, "sound " + sound); }
}
