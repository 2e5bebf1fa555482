// Stand-in for Minecraft's Entity: a name and a UUID, at the spawn point.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
	public final String name;
	private final UUID uuid;

	protected class_1297(String name, UUID uuid) { this.name = name; this.uuid = uuid; }
	public class_2561 method_5477() { return class_2561.method_43470(name); }
	public UUID method_5667() { return uuid; }
	public String method_5820() { return name; }
	public double method_23317() { return 0; }
	public double method_23318() { return 64; }
	public double method_23321() { return 0; }
}
