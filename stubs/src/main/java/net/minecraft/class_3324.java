// Stand-in for Minecraft's PlayerManager: the players online and the chat.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public record class_3324(MinecraftServer server, List<class_3222> method_14571) {
	public void method_43514(class_2561 message, boolean overlay) { server.show("chat", message.getString()); }
	/**
	 * Names match case-sensitively here; Minecraft ignores case.
	 */
	public class_3222 method_14566(String name) { return method_14571.stream().filter(p -> p.name.equals(name)).findFirst().orElse(null); }
}
