// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PayloadTypeRegistry {
	private static final PayloadTypeRegistry CONFIGURATION_S2C = new PayloadTypeRegistry(), PLAY_S2C = new PayloadTypeRegistry();
	public final Map<class_8710.class_9154<?>, class_9139<class_2540, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry configurationS2C() { return CONFIGURATION_S2C; }
	public static PayloadTypeRegistry playS2C() { return PLAY_S2C; }
	/**
	 * A repeated id silently replaces the codec here, whereas Fabric's registry rejects
	 * duplicates.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_2540, T> codec) { codecs.put(id, codec); }
}
