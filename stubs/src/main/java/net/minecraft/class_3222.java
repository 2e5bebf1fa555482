// Stand-in for Minecraft's ServerPlayerEntity: a connected player.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1309 {
	private final MinecraftServer field_13995;
	private final class_2985 advancements = new class_2985();
	private class_3218 world;

	public class_3222(MinecraftServer server, String name, class_3218 world) {
		super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		field_13995 = server;
		this.world = world;
	}

	/**
	 * This always returns true here, whereas Minecraft returns false when the mode is unchanged.
	 */
	public boolean method_7336(class_1934 gameMode) { field_13995.show(name + ", game mode", gameMode); return true; }
	public void method_7353(class_2561 message, boolean overlay) { field_13995.show(overlay ? name + ", action bar" : name, message.getString()); }
	public class_2985 method_14236() { return advancements; }
	public class_3218 method_51469() { return world; }
	/**
	 * Only the world changes here.
	 */
	public class_3222 method_61275(class_5454 target) { world = target.comp_2820(); return this; }
}
