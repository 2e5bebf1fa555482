// Stand-in for Minecraft's PermissionLevel.
package net.minecraft;

public record class_12094(int level) {
	public static final class_12094 field_63198 = new class_12094(2);

	public boolean method_75028(class_12094 other) { return level >= other.level; }
}
