// Stand-in for Brigadier's CommandDispatcher: registers literal trees and parses and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> values = new HashMap<>();
		ArgumentBuilder<S, ?> node = root;
		do {
			if (node != root) reader.cursor++;
			ArgumentBuilder<S, ?> next = null;
			// Takes the first child whose requirement and parse succeed, with no backtracking;
			// Brigadier weighs every relevant child and keeps the best parse.
			for (ArgumentBuilder<S, ?> child : node.arguments) {
				if (child.requirement.test(source) && child.parse(reader, values)) { next = child; break; }
			}
			if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			node = next;
		} while (reader.canRead());
		if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, values));
	}
}
