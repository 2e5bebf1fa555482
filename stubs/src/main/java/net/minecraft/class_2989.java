// Stand-in for Minecraft's ServerAdvancementLoader: the advancements listed in advancements.txt.
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;

public class class_2989 {
	/**
	 * Ids and optional titles are read from a text resource here, not from data packs.
	 */
	private final List<class_8779> advancements = new BufferedReader(new InputStreamReader(class_2989.class.getResourceAsStream("/advancements.txt"), StandardCharsets.UTF_8)).lines().map(line -> {
		String[] parts = line.split(" ", 2), id = parts[0].split(":");
		return new class_8779(class_2960.method_60655(id[0], id[1]), new class_161(parts.length > 1 ? Optional.of(new class_185(class_2561.method_43470(parts[1]))) : Optional.empty()));
	}).toList();

	public List<class_8779> method_12893() { return advancements; }
}
