/*
 * Keeps a client-side flag for whether the local player is banned and draws an overlay while it is
 * set. The flag is set from the server's StatsPayload and cleared on disconnect. The receiver
 * passes each update through context.client().execute, so the write runs on the client's own
 * thread rather than the networking thread.
 */
package net.calretix.hardcore.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.calretix.hardcore.HardcoreProgression;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class HardcoreProgressionClient implements ClientModInitializer {
    private static boolean clientIsBanned = false;

    @Override
    public void onInitializeClient() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Resetting here stops a ban seen on one server from carrying over to the next
            // connection.
            clientIsBanned = false;
        });
        ClientPlayNetworking.registerGlobalReceiver(HardcoreProgression.StatsPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                clientIsBanned = payload.isBanned();
            });
        });
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();

            if (clientIsBanned) {
                drawContext.method_25294(0, 0, screenWidth, screenHeight, 0xAA440000);
                // Both messages share x = screenWidth / 2 and sit 20 units apart: with a height of
                // 480 they land at y 220 and 240.
                drawContext.method_27534(client.field_1772, class_2561.method_43470("§4ВЫ ПОГИБЛИ ОКОНЧАТЕЛЬНО"), screenWidth / 2, screenHeight / 2 - 20, 0xFFFFFF);
                drawContext.method_27534(client.field_1772, class_2561.method_43470("§cОжидайте возрождения от другого игрока"), screenWidth / 2, screenHeight / 2, 0xFFFFFF);
            }
        });
    }
}
