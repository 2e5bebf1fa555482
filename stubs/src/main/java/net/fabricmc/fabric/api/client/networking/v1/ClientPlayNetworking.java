// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers by id.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@SuppressWarnings("unchecked")
public class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, BiConsumer<class_8710, Context>> RECEIVERS = new HashMap<>();

	public record Context(class_310 client) {}

	/**
	 * Overwrites an earlier handler for the same id; Fabric keeps the first one and returns false.
	 */
	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, BiConsumer<T, Context> handler) { RECEIVERS.put(id, (BiConsumer<class_8710, Context>) handler); }

	public static void receive(class_8710 payload) {
		BiConsumer<class_8710, Context> handler = RECEIVERS.get(payload.method_56479());
		if (handler != null) handler.accept(payload, new Context(class_310.method_1551()));
	}
}
