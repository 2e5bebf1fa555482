// Stand-in for Minecraft's LivingEntity: health and the max-health attribute.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
	private final class_1324 maxHealth = new class_1324(20);
	private float health = 20;

	protected class_1309(String name, UUID uuid) { super(name, uuid); }
	public class_1324 method_5996(String attribute) { return attribute.equals(class_5134.field_23716) ? maxHealth : null; }
	public float method_6032() { return health; }
	/**
	 * Health is capped at the base value here, ignoring the modifiers Minecraft applies.
	 */
	public void method_6033(float health) { this.health = Math.max(0, Math.min(health, (float) maxHealth.method_6201())); }
}
