// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload and delivers it to the local client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class ServerPlayNetworking {
	@SuppressWarnings("unchecked")
	public static void send(class_3222 player, class_8710 payload) {
		class_9139<class_2540, class_8710> codec = (class_9139<class_2540, class_8710>) PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
		class_2540 buf = new class_2540();
		codec.encoder().accept(buf, payload);
		buf.buffer.flip();
		// Only the local client's player receives the payload here, whereas Fabric sends it to any
		// player's connection.
		if (player == class_310.method_1551().field_1724) ClientPlayNetworking.receive(codec.decoder().apply(buf));
	}
}
