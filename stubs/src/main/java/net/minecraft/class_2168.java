// Stand-in for Minecraft's ServerCommandSource: who runs a command, with what rights.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer method_9211, class_3222 method_44023, String name, Object method_75037) {
	public void method_9213(class_2561 error) { method_9211.show(name + ", error", error.getString()); }
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { method_9211.show(name, feedback.get().getString()); }
}
