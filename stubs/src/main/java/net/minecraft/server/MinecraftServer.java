// Stand-in for Minecraft's integrated server with its one client: players, worlds, ticks and the console's commands.
package net.minecraft.server;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.string;
import static net.minecraft.class_2170.method_9244;
import static net.minecraft.class_2170.method_9247;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.*;

public class MinecraftServer {
	private final Path dir;
	private final PrintStream out;
	private final class_269 scoreboard = new class_269();
	private final class_3324 players = new class_3324(this, new ArrayList<>());
	private final class_2170 commands = new class_2170();
	private final class_2989 advancements = new class_2989();
	private final class_2168 console = new class_2168(this, null, "Server", new class_12086(new class_12094(4)));
	private final Map<String, class_3218> worlds = new HashMap<>();
	private final class_310 client = class_310.method_1551();
	private int ticks;
	private boolean running = true;

	private MinecraftServer(Path dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		for (String key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) worlds.put(key, new class_3218(this, key));
		registerCommands(commands.method_9235());
		// Passes null for the registry access and the environment, which Fabric always supplies.
		CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), null, null);
	}

	public static void run(Path dir, InputStream in, PrintStream out) throws IOException {
		Files.createDirectories(dir);
		MinecraftServer server = new MinecraftServer(dir, out);
		ServerLifecycleEvents.SERVER_STARTED.invoker().accept(server);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; server.running && (line = reader.readLine()) != null;) server.console(line);
		if (server.running) server.stop();
	}

	/**
	 * A line "name: command" runs as that joined player at permission level 0; any other line runs
	 * as the console at level 4.
	 */
	private void console(String line) {
		int colon = line.indexOf(": ");
		class_3222 player = colon > 0 ? players.method_14566(line.substring(0, colon)) : null;
		class_2168 source = player == null ? console : new class_2168(this, player, player.name, new class_12086(new class_12094(0)));
		try {
			commands.method_9235().execute(player == null ? line : line.substring(colon + 2), source);
		} catch (CommandSyntaxException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
		}
	}

	private void registerCommands(CommandDispatcher<class_2168> d) {
		d.register(method_9247("join").then(method_9244("player", string()).executes(c -> join(getString(c, "player")))));
		d.register(method_9247("leave").then(method_9244("player", string()).executes(c -> leave(player(c, "player")))));
		LiteralArgumentBuilder<class_2168> advancement = method_9247("advancement");
		for (String op : List.of("grant", "revoke")) advancement.then(method_9247(op).then(method_9244("player", string())
				.then(method_9247("everything").executes(c -> advance(c, op, advancements.method_12893())))
				.then(method_9247("only").then(method_9244("id", string()).executes(c -> advance(c, op,
						advancements.method_12893().stream().filter(a -> a.comp_1919().toString().equals(getString(c, "id"))).toList()))))));
		d.register(advancement);
		RequiredArgumentBuilder<class_2168, String> title = method_9244("player", string());
		for (String kind : List.of("title", "subtitle")) title.then(method_9247(kind).then(method_9244("json", greedyString()).executes(c -> {
			show(player(c, "player").name + ", " + kind, JsonParser.parseString(getString(c, "json")).getAsJsonObject().get("text").getAsString());
			return 1;
		})));
		d.register(method_9247("title").then(title));
		// The amount is a whole number and there is no damage type, while the Minecraft command
		// takes a float and a damage type.
		d.register(method_9247("damage").then(method_9244("target", string()).then(method_9244("amount", integer(0)).executes(c -> damage(c, null))
				.then(method_9247("by").then(method_9244("attacker", string()).executes(c -> damage(c, player(c, "attacker"))))))));
		// Runs every requested tick at once and fires only the end-of-tick event, where the
		// Minecraft command spreads the steps over the coming game ticks.
		d.register(method_9247("tick").then(method_9247("step").then(method_9244("ticks", integer(1)).executes(c -> {
			for (int i = 0; i < getInteger(c, "ticks"); i++) {
				ticks++;
				ServerTickEvents.END_SERVER_TICK.invoker().accept(this);
			}
			return 1;
		}))));
		d.register(method_9247("stop").executes(c -> stop()));
		d.register(method_9247("travel").then(method_9244("player", string()).then(method_9244("world", string()).executes(c -> {
			class_3222 player = player(c, "player");
			class_3218 world = worlds.get(getString(c, "world"));
			if (world == null) throw new CommandSyntaxException("Unknown world: " + getString(c, "world"));
			player.method_61275(new class_5454(world));
			show(player.name, "is in " + player.method_51469().method_27983());
			return 1;
		}))));
		d.register(method_9247("screen").executes(c -> screen()));
	}

	private class_3222 player(CommandContext<class_2168> c, String argument) throws CommandSyntaxException {
		class_3222 player = players.method_14566(getString(c, argument));
		if (player == null) throw new CommandSyntaxException("No player was found: " + getString(c, argument));
		return player;
	}

	private int join(String name) {
		class_3222 player = new class_3222(this, name, worlds.get(class_1937.field_25179));
		players.method_14571().add(player);
		if (client.field_1724 == null) client.field_1724 = player;
		show("chat", name + " joined the game");
		return 1;
	}

	private int leave(class_3222 player) {
		players.method_14571().remove(player);
		show("chat", player.name + " left the game");
		if (client.field_1724 == player) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().accept(null, client);
			client.field_1724 = null;
		}
		return 1;
	}

	private int advance(CommandContext<class_2168> c, String op, List<class_8779> list) throws CommandSyntaxException {
		class_3222 player = player(c, "player");
		if (list.isEmpty()) throw new CommandSyntaxException("Unknown advancement");
		if (op.equals("grant")) player.method_14236().done.addAll(list);
		else player.method_14236().done.removeAll(list);
		c.getSource().method_9226(() -> class_2561.method_43470((op.equals("grant") ? "Granted " : "Revoked ") + list.size() + " advancement(s), player " + player.name), true);
		return list.size();
	}

	private int damage(CommandContext<class_2168> c, class_3222 attacker) throws CommandSyntaxException {
		class_3222 target = player(c, "target");
		class_1282 source = new class_1282(attacker);
		float amount = getInteger(c, "amount");
		if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(target, source, amount)) {
			show(target.name, "is not hurt");
			return 0;
		}
		target.method_6033(target.method_6032() - amount);
		show(target.name, "takes " + amount + " damage, health " + target.method_6032());
		if (target.method_6032() <= 0) {
			show("chat", target.name + " died");
			ServerLivingEntityEvents.AFTER_DEATH.invoker().accept(target, source);
			// The target is not removed or respawned as in Minecraft; it stays joined, with its
			// health set to Float.MAX_VALUE.
			target.method_6033(Float.MAX_VALUE);
		}
		return 1;
	}

	private int screen() {
		class_266 sidebar = scoreboard.slots.get(class_8646.field_45157);
		if (sidebar != null) {
			show("screen", "sidebar " + sidebar.displayName().getString());
			sidebar.scores().entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder())).forEach(e -> show("screen", e.getKey() + " " + e.getValue()));
		}
		// Passes null as the second argument, which Fabric always fills.
		HudRenderCallback.EVENT.invoker().accept(new class_332(this), null);
		return 1;
	}

	private int stop() {
		// Fires only the stopping event; Fabric also fires a stopped event after the server shuts
		// down.
		running = false;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(this);
		return 1;
	}

	public void show(String to, Object what) { out.println("[" + to + "] " + what); }
	public Path method_27050(class_5218 path) { return dir.resolve(path.path()); }
	public int method_3780() { return ticks; }
	public class_269 method_3845() { return scoreboard; }
	public class_3324 method_3760() { return players; }
	public class_2170 method_3734() { return commands; }
	public class_2168 method_3739() { return console; }
	public class_2989 method_3851() { return advancements; }
}
