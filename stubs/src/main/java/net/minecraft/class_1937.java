// Stand-in for Minecraft's World: the dimension keys.
package net.minecraft;

public abstract class class_1937 {
	public static final String field_25179 = "overworld", field_25180 = "the_nether", field_25181 = "the_end";
}
