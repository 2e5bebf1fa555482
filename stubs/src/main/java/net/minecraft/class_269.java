// Stand-in for Minecraft's Scoreboard: objectives by name, display slots and scores.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class class_269 {
	private final Map<String, class_266> objectives = new HashMap<>();
	public final Map<class_8646, class_266> slots = new HashMap<>();

	public interface ScoreAccess { void method_55410(int score); }

	public class_266 method_1170(String name) { return objectives.get(name); }
	/**
	 * Uses only the display name and replaces an objective of the same name, where Minecraft
	 * throws IllegalArgumentException.
	 */
	public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType, boolean displayAutoUpdate, class_9020 numberFormat) {
		class_266 objective = new class_266(displayName, new HashMap<>());
		objectives.put(name, objective);
		return objective;
	}
	public void method_1158(class_8646 slot, class_266 objective) { slots.put(slot, objective); }
	public Collection<class_9011> method_1184(class_266 objective) { return objective.scores().keySet().stream().map(class_9011::new).toList(); }
	public void method_1155(class_9015 holder, class_266 objective) { objective.scores().remove(holder.name()); }
	public ScoreAccess method_1180(class_9015 holder, class_266 objective) { return score -> objective.scores().put(holder.name(), score); }
}
