// Stand-in for Brigadier's StringArgumentType: a word or quoted string, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
	public static ArgumentType<String> string() { return reader -> reader.readString(); }
	public static ArgumentType<String> greedyString() { return reader -> { String rest = reader.getRemaining(); reader.cursor = reader.string.length(); return rest; }; }
	public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
}
