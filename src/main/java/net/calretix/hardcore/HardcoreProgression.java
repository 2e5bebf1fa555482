/*
 * Runs a lives-and-advancements game mode on the server. Each player starts with MAX_LIVES lives,
 * loses one per death, is marked banned at zero, earns lives back through advancements and can
 * trade lives through commands. State lives in the static playerStats map, keyed by player UUID,
 * and in the shared config; both are loaded from a JSON file when the server starts and written
 * back when it stops. Once a second the tick handler refreshes each online player's counts, awards
 * lives, rebuilds the sidebar leaderboard and sends StatsPayload and LeaderboardPayload to
 * clients. Event handlers and commands change the same records and resync the players they affect.
 */
package net.calretix.hardcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.calretix.hardcore.mixin.ServerPlayerEntityAccessor;
import net.minecraft.class_12086;
import net.minecraft.class_12094;
import net.minecraft.class_1324;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.class_8646;
import net.minecraft.class_8710;
import net.minecraft.class_8779;
import net.minecraft.class_9011;
import net.minecraft.class_9015;
import net.minecraft.class_9020;
import net.minecraft.class_9139;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HardcoreProgression implements ModInitializer {
	public static final String MOD_ID = "hardcore_progression";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Shared by saveData and loadData; pretty printing changes only the file's layout.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static final int MAX_LIVES = 9;

	/**
	 * Thresholds shared by all players, saved and loaded with player data and changed by the admin
	 * setNether and setEnd commands.
	 */
	public static class GlobalConfig {
		/**
		 * Counted-advancement total at which checkAdvancements announces Nether access and at
		 * which the action-bar countdown reaches zero.
		 */
		public int netherRequired = 35;
		public int endRequired = -1; // -1 means all non-end advancements
	}

	public static GlobalConfig config = new GlobalConfig();

	/**
	 * Per-player record persisted by Gson; the field initializers are the defaults for new players
	 * and for fields missing from the saved file.
	 */
	public static class PlayerData {
		public String name = "";
		public int lives = MAX_LIVES;
		/**
		 * Holds the highest multiple of 10 already processed for a life reward; checkAdvancements
		 * raises it in steps of 10 even when lives are full, so the same ten advancements never
		 * pay twice.
		 */
		public int lastAwardedLifeAdvancementCount = 0;
		public boolean isBanned = false;
		/**
		 * completed and totalNonEnd are cached copies refreshed once a second by the tick handler;
		 * until then a new record reports zeros.
		 */
		public int completed = 0;
		public int totalNonEnd = 0;
		public boolean pvpDisabled = false;
		/**
		 * One-shot flag, set the first time completed reaches netherRequired and never cleared in
		 * this class, so the announcement happens once per record.
		 */
		public boolean netherThresholdReached = false;
	}

	/**
	 * Keyed by player UUID; loadData replaces it wholesale and server stop empties it, so records
	 * should be fetched through getOrCreateData rather than held across restarts.
	 */
	public static Map<UUID, PlayerData> playerStats = new HashMap<>();

	/**
	 * Per-player status sent by syncStats to that player's client; endReq may be -1, the same
	 * sentinel as GlobalConfig.endRequired.
	 */
	public record StatsPayload(int lives, int completed, int totalNonEnd, boolean isBanned, int netherReq, int endReq) implements class_8710 {
		public static final class_8710.class_9154<StatsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "stats"));
		public static final class_9139<class_2540, StatsPayload> CODEC = class_9139.method_56437(
				(buf, value) -> {
					// Writer and reader must keep the same order: lives, completed, totalNonEnd,
					// isBanned, netherReq, endReq. Changing one side alone would misread every
					// later field.
					buf.method_53002(value.lives);
					buf.method_53002(value.completed);
					buf.method_53002(value.totalNonEnd);
					buf.method_52964(value.isBanned);
					buf.method_53002(value.netherReq);
					buf.method_53002(value.endReq);
				},
				buf -> new StatsPayload(buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readInt(), buf.readInt())
		);

		public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
	}

	public record LeaderboardEntry(String name, int completed, double percent) {}

	/**
	 * Sorted leaderboard broadcast to every online player once a second.
	 */
	public record LeaderboardPayload(List<LeaderboardEntry> entries) implements class_8710 {
		public static final class_8710.class_9154<LeaderboardPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "leaderboard"));
		public static final class_9139<class_2540, LeaderboardPayload> CODEC = class_9139.method_56437(
				(buf, value) -> {
					// Encoded as a count followed by name, completed and percent for each entry;
					// the reader loops count times in that same order.
					buf.method_53002(value.entries.size());
					for (LeaderboardEntry e : value.entries) {
						buf.method_10814(e.name);
						buf.method_53002(e.completed);
						buf.method_52940(e.percent);
					}
				},
				buf -> {
					int size = buf.readInt();
					List<LeaderboardEntry> list = new ArrayList<>();
					for (int i = 0; i < size; i++) {
						list.add(new LeaderboardEntry(buf.method_19772(), buf.readInt(), buf.readDouble()));
					}
					return new LeaderboardPayload(list);
				}
		);

		public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
	}

	@Override
	public void onInitialize() {
		// Both payload types are registered for the configuration and play phases, so their codecs
		// are known in either phase.
		PayloadTypeRegistry.configurationS2C().register(StatsPayload.ID, StatsPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(StatsPayload.ID, StatsPayload.CODEC);
		PayloadTypeRegistry.configurationS2C().register(LeaderboardPayload.ID, LeaderboardPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(LeaderboardPayload.ID, LeaderboardPayload.CODEC);

		// Restores config and playerStats from the folder given by
		// method_27050(class_5218.field_24188); saveData writes to the same folder.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			loadData(server.method_27050(class_5218.field_24188));
		});

		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			saveData(server.method_27050(class_5218.field_24188));
			// Clearing after the save stops old records from carrying into a later server start in
			// the same process, which then loads fresh from the file.
			playerStats.clear();
		});

		// Cancels player-on-player damage when either side has PvP protection on; damage to
		// non-players or from non-player sources passes. Looking up both players creates their
		// records if absent.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			if (entity instanceof class_3222 target) {
				if (source.method_5529() instanceof class_3222 attacker) {
					PlayerData targetData = getOrCreateData(target);
					PlayerData attackerData = getOrCreateData(attacker);
					if (targetData.pvpDisabled || attackerData.pvpDisabled) {
						return false;
					}
				}
			}
			return true;
		});

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			if (entity instanceof class_3222 player) {
				PlayerData data = getOrCreateData(player);
				// Any value at or below zero marks the player banned and applies
				// class_1934.field_9219; the broadcast names the player in both branches.
				data.lives--;
				if (data.lives <= 0) {
					data.isBanned = true;
					player.method_7336(class_1934.field_9219);
					((ServerPlayerEntityAccessor) player).getServer().method_3760().method_43514(class_2561.method_43470("§4Игрок " + player.method_5477().getString() + " потерял последнюю жизнь и выбыл из игры!"), false);
				} else {
					((ServerPlayerEntityAccessor) player).getServer().method_3760().method_43514(class_2561.method_43470("§cИгрок " + player.method_5477().getString() + " потерял жизнь! Осталось: " + data.lives), false);
				}
				// Sends the cached completed and totalNonEnd from the last tick refresh, not a
				// fresh count.
				syncStats(player);
			}
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Heavy work runs every 20th tick, once a second at the standard tick rate; the
			// max-health loop below runs on every tick.
			if (server.method_3780() % 20 == 0) {
				class_269 scoreboard = server.method_3845();
				// The objective is created once and bound to class_8646.field_45157; later passes
				// reuse it by name.
				class_266 objective = scoreboard.method_1170("hardcore_stats");
				if (objective == null) {
					objective = scoreboard.method_1168("hardcore_stats", class_274.field_1468, class_2561.method_43470("§6§lСТАТИСТИКА"), class_274.class_275.field_1472, true, class_9020.field_47557);
					scoreboard.method_1158(class_8646.field_45157, objective);
				}

				// Rows are keyed by their own text, so every old row is removed before rewriting;
				// the copy avoids changing the collection while iterating it.
				List<class_9011> existingEntries = new ArrayList<>(scoreboard.method_1184(objective));
				for (class_9011 entry : existingEntries) {
					scoreboard.method_1155(class_9015.method_55422(entry.comp_2127()), objective);
				}
				
				List<LeaderboardEntry> leaderboard = new ArrayList<>();

				for (class_3222 player : server.method_3760().method_14571()) {
					// checkAdvancements counts on its own before the cache is refreshed, so life
					// awards don't depend on the cached values.
					checkAdvancements(player);
					PlayerData data = getOrCreateData(player);
					data.completed = getCompletedAdvancementCount(player);
					data.totalNonEnd = getTotalNonEndCount(player);
					data.name = player.method_5477().getString();

					// Example: 40 of 80 counted advancements gives 50.0; a zero total gives 0.0
					// instead of dividing by zero.
					double percent = (data.totalNonEnd > 0) ? ((double) data.completed / data.totalNonEnd * 100.0) : 0.0;
					leaderboard.add(new LeaderboardEntry(data.name, data.completed, percent));

					// Remaining counts never go negative: with netherRequired 35, 20 completed
					// leaves 15 and 40 completed leaves 0. An endRequired of -1 makes the target
					// the player's whole non-end total.
					int nLeft = Math.max(0, config.netherRequired - data.completed);
					int eTarget = config.endRequired == -1 ? data.totalNonEnd : config.endRequired;
					int eLeft = Math.max(0, eTarget - data.completed);

					String actionText = String.format("§cЖизни: %d/%d §7| §6До Ада: %d §7| §dДо Энда: %d §7| §a%.1f%%", data.lives, MAX_LIVES, nLeft, eLeft, percent);
					player.method_7353(class_2561.method_43470(actionText), true);

					// Every 100 ticks, a multiple of 20 and so inside this block, banned players
					// get a title and subtitle run through the server's command source; command
					// failures are ignored.
					if (data.isBanned && server.method_3780() % 100 == 0) {
						try {
							server.method_3734().method_9235().execute("title " + player.method_5820() + " title {\"text\":\"ВЫ ПОГИБЛИ\",\"color\":\"dark_red\"}", server.method_3739());
							server.method_3734().method_9235().execute("title " + player.method_5820() + " subtitle {\"text\":\"Ожидайте возрождения\",\"color\":\"red\"}", server.method_3739());
						} catch (Exception e) {}
					}

					syncStats(player);
				}

				// Sorts descending by percent; List.sort is stable, so ties keep their list order.
				leaderboard.sort((a, b) -> Double.compare(b.percent, a.percent));
				
				// Scores start at 15 and fall by one per row; the break after the eleventh row
				// caps the sidebar at 11 entries, scored 15 down to 5.
				int line = 15;
				for (LeaderboardEntry entry : leaderboard) {
					PlayerData p = null;
					// Lives are found by matching the display name against all records, taking the
					// first match and 0 when none matches.
					for (PlayerData d : playerStats.values()) if (d.name.equals(entry.name)) { p = d; break; }
					int lives = (p != null) ? p.lives : 0;
					String scoreboardLine = String.format("§f%s §7| §c%dL §7| §6%dA", entry.name, lives, entry.completed);
					class_9015 holder = class_9015.method_55422(scoreboardLine);
					scoreboard.method_1180(holder, objective).method_55410(line--);
					if (line <= 0 || (15 - line) > 10) break;
				}

				// Every online player gets the full list, including entries beyond the 11 shown in
				// the sidebar.
				LeaderboardPayload lbPayload = new LeaderboardPayload(leaderboard);
				for (class_3222 player : server.method_3760().method_14571()) {
					ServerPlayNetworking.send(player, lbPayload);
				}
			}
			
			// Every player's max health is kept at 1 each tick
			for (class_3222 player : server.method_3760().method_14571()) {
				class_1324 maxHealthAttr = player.method_5996(class_5134.field_23716);
				// Only a value other than 1.0 triggers the reset, and current health is then
				// clamped to at most 1.0, so ticks where it is already 1.0 change nothing.
				if (maxHealthAttr != null && maxHealthAttr.method_6201() != 1.0) {
					maxHealthAttr.method_6192(1.0);
					player.method_6033(Math.min(player.method_6032(), 1.0f));
				}
			}
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(class_2170.method_9247("pvp")
					.executes(context -> {
						// Toggles the caller's protection, which is saved with the record; a
						// non-player source gets 0 and nothing changes.
						class_3222 player = context.getSource().method_44023();
						if (player == null) return 0;
						PlayerData data = getOrCreateData(player);
						data.pvpDisabled = !data.pvpDisabled;
						player.method_7353(class_2561.method_43470(data.pvpDisabled ? "§aPvP защита включена. Вы не можете бить других, и они не могут бить вас." : "§cPvP защита выключена. Будьте осторожны!"), false);
						return 1;
					}));

			dispatcher.register(class_2170.method_9247("revive")
					.then(class_2170.method_9244("player", StringArgumentType.string())
							.executes(context -> {
								// Returns 0 with no message when run from a non-player source or
								// when the named player is not online.
								class_3222 source = context.getSource().method_44023();
								class_3222 target = context.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(context, "player"));
								if (source != null && target != null) {
									PlayerData sourceData = getOrCreateData(source);
									PlayerData targetData = getOrCreateData(target);

									// Costs 5 lives and needs more than 5, so the caller keeps at
									// least 1: a caller with 7 ends on 2. The target is set to
									// exactly 3 lives, not raised by 3.
									if (sourceData.lives > 5 && (targetData.isBanned || targetData.lives <= 0)) {
										sourceData.lives -= 5;
										targetData.lives = 3;
										targetData.isBanned = false;
										target.method_7336(class_1934.field_9215);
										// Counts drop after the revoke, but
										// lastAwardedLifeAdvancementCount and
										// netherThresholdReached keep their values, so life
										// rewards resume only past the old mark.
										resetAdvancements(target);
										((ServerPlayerEntityAccessor) source).getServer().method_3760().method_43514(class_2561.method_43470("§6Игрок " + source.method_5477().getString() + " пожертвовал 5 жизней и возродил " + target.method_5477().getString() + "!"), false);
										syncStats(source);
										syncStats(target);
										return 1;
									} else if (sourceData.lives <= 5) {
										source.method_7353(class_2561.method_43470("§cУ вас недостаточно жизней для возрождения (нужно минимум 6)."), false);
									} else {
										source.method_7353(class_2561.method_43470("§cЭтот игрок еще жив!"), false);
									}
								}
								return 0;
							})));

			LiteralArgumentBuilder<class_2168> hardcore = class_2170.method_9247("hardcore");

			hardcore.then(class_2170.method_9247("list")
					.then(class_2170.method_9244("player", StringArgumentType.string())
							.executes(context -> {
								class_3222 target = context.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(context, "player"));
								if (target == null) {
									context.getSource().method_9213(class_2561.method_43470("Игрок не найден."));
									return 0;
								}
								
								List<class_2561> completed = new ArrayList<>();
								// Uses the same id filter as getCompletedAdvancementCount but
								// keeps only entries that have display data, so the header count
								// can be lower than the counted total.
								for (class_8779 entry : ((ServerPlayerEntityAccessor) target).getServer().method_3851().method_12893()) {
									String id = entry.comp_1919().toString();
									if (!id.contains(":recipes/") && !id.contains(":end/")) {
										if (target.method_14236().method_12882(entry).method_740()) {
											entry.comp_1920().comp_1913().ifPresent(display -> completed.add(display.method_811()));
										}
									}
								}
								
								context.getSource().method_9226(() -> class_2561.method_43470("§6--- Достижения " + target.method_5477().getString() + " (" + completed.size() + ") ---"), false);
								if (completed.isEmpty()) {
									context.getSource().method_9226(() -> class_2561.method_43470("§7Нет выполненных достижений."), false);
								} else {
									completed.sort(Comparator.comparing(class_2561::getString));
									StringBuilder sb = new StringBuilder();
									for (int i = 0; i < completed.size(); i++) {
										sb.append("§a").append(completed.get(i).getString());
										if (i < completed.size() - 1) sb.append("§7, ");
										// Flushes a message once the buffer passes 200 characters,
										// so a message can run past 200 by the last name added;
										// the separator stays at the end of the flushed chunk.
										if (sb.length() > 200) {
											String msg = sb.toString();
											context.getSource().method_9226(() -> class_2561.method_43470(msg), false);
											sb.setLength(0);
										}
									}
									if (sb.length() > 0) {
										String msg = sb.toString();
										context.getSource().method_9226(() -> class_2561.method_43470(msg), false);
									}
								}
								return 1;
							})));

			hardcore.then(class_2170.method_9247("giveLife")
					.then(class_2170.method_9244("player", StringArgumentType.string())
							.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
									.executes(context -> {
										class_3222 source = context.getSource().method_44023();
										class_3222 target = context.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(context, "player"));
										int amount = IntegerArgumentType.getInteger(context, "amount");
										if (source != null && target != null) {
											if (source == target) {
												source.method_7353(class_2561.method_43470("§cВы не можете передать жизни самому себе!"), false);
												return 0;
											}
											PlayerData sourceData = getOrCreateData(source);
											PlayerData targetData = getOrCreateData(target);
											// Clamps the transfer to the target's free slots: a
											// target at 7 with a request of 5 gets 2, and a target
											// already at MAX_LIVES gets 0.
											amount = Math.min(amount, MAX_LIVES - targetData.lives);
											// The strict > keeps at least one life with the
											// sender: with 3 lives a transfer of 2 leaves 1, and a
											// transfer of 3 is refused.
											if (sourceData.lives > amount) {
												sourceData.lives -= amount;
												targetData.lives += amount;
												// A banned target whose lives are now positive is
												// unbanned and given class_1934.field_9215.
												if (targetData.isBanned && targetData.lives > 0) { targetData.isBanned = false; target.method_7336(class_1934.field_9215); }
												((ServerPlayerEntityAccessor) source).getServer().method_3760().method_43514(class_2561.method_43470("§6Игрок " + source.method_5477().getString() + " передал " + amount + " ж. игроку " + target.method_5477().getString() + "!"), false);
												syncStats(source);
												syncStats(target);
												return 1;
											} else {
												source.method_7353(class_2561.method_43470("§cУ вас недостаточно жизней для передачи (нужно оставить хотя бы одну себе)."), false);
											}
										}
										return 0;
									}))));

			// The requires predicate gates the whole admin subtree; sources that fail it cannot
			// run these subcommands.
			hardcore.then(class_2170.method_9247("admin")
					.requires(source -> source.method_75037() instanceof class_12086 leveled && leveled.method_75009().method_75028(class_12094.field_63198))
					.then(class_2170.method_9247("setNether").then(class_2170.method_9244("count", IntegerArgumentType.integer(0)).executes(context -> {
						// Config changes stay in memory and reach the file only at server stop;
						// clients see the new thresholds on their next sync.
						config.netherRequired = IntegerArgumentType.getInteger(context, "count");
						context.getSource().method_9226(() -> class_2561.method_43470("§aЛимит для Ада установлен на " + config.netherRequired), true);
						return 1;
					})))
					.then(class_2170.method_9247("setEnd").then(class_2170.method_9244("count", IntegerArgumentType.integer(-1)).executes(context -> {
						// The minimum argument of -1 allows the all-non-end sentinel.
						config.endRequired = IntegerArgumentType.getInteger(context, "count");
						context.getSource().method_9226(() -> class_2561.method_43470("§aЛимит для Энда установлен на " + (config.endRequired == -1 ? "все" : config.endRequired)), true);
						return 1;
					})))
					.then(class_2170.method_9247("addLife").then(class_2170.method_9244("player", StringArgumentType.string()).executes(context -> {
						class_3222 target = context.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(context, "player"));
						if (target != null) {
							PlayerData data = getOrCreateData(target);
							// Returns 0 at MAX_LIVES; otherwise adds one life, then clears the ban
							// and applies class_1934.field_9215 when the player is banned or has
							// positive lives.
							if (data.lives < MAX_LIVES) {
								data.lives++;
								if (data.isBanned || data.lives > 0) {
									data.isBanned = false;
									target.method_7336(class_1934.field_9215);
								}
								context.getSource().method_9211().method_3760().method_43514(class_2561.method_43470("§aАдминистратор добавил жизнь и возродил игрока " + target.method_5477().getString() + "!"), false);
								syncStats(target);
								return 1;
							}
						}
						return 0;
					})))
					.then(class_2170.method_9247("removeLife").then(class_2170.method_9244("player", StringArgumentType.string()).executes(context -> {
						class_3222 target = context.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(context, "player"));
						if (target != null) {
							PlayerData data = getOrCreateData(target);
							// Only a positive count is lowered, so this command never pushes lives
							// below zero; reaching zero bans the player and applies
							// class_1934.field_9219.
							if (data.lives > 0) {
								data.lives--;
								context.getSource().method_9211().method_3760().method_43514(class_2561.method_43470("§cАдминистратор забрал жизнь у игрока " + target.method_5477().getString() + "!"), false);
								if (data.lives <= 0) {
									data.isBanned = true;
									target.method_7336(class_1934.field_9219);
								}
								syncStats(target);
								return 1;
							}
						}
						return 0;
					}))));

			dispatcher.register(hardcore);
		});
	}

	/**
	 * Creates a default record on first sight, using the current name; after that, only the
	 * once-a-second tick refreshes the name.
	 */
	private PlayerData getOrCreateData(class_3222 player) {
		return playerStats.computeIfAbsent(player.method_5667(), k -> {
			PlayerData d = new PlayerData();
			d.name = player.method_5477().getString();
			return d;
		});
	}

	/**
	 * Pays one life for each full ten counted advancements past the last rewarded mark: from a
	 * mark of 0 with 25 completed, the loop runs twice and leaves the mark at 20. At MAX_LIVES the
	 * mark still advances, so those tens pass without a life. The Nether announcement fires once,
	 * when the count first reaches netherRequired.
	 */
	private void checkAdvancements(class_3222 player) {
		PlayerData data = getOrCreateData(player);
		int completedCount = getCompletedAdvancementCount(player);

		while (completedCount >= data.lastAwardedLifeAdvancementCount + 10) {
			data.lastAwardedLifeAdvancementCount += 10;
			if (data.lives < MAX_LIVES) {
				data.lives++;
				((ServerPlayerEntityAccessor) player).getServer().method_3760().method_43514(class_2561.method_43470("§aИгрок " + player.method_5477().getString() + " получил +1 Жизнь за 10 новых достижений!"), false);
				player.method_51469().method_65096(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 0.5, 0.5, 0.5, 0.1);
				player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
			}
			syncStats(player);
		}

		if (!data.netherThresholdReached && completedCount >= config.netherRequired) {
			data.netherThresholdReached = true;
			((ServerPlayerEntityAccessor) player).getServer().method_3760().method_43514(class_2561.method_43470("§6Игрок " + player.method_5477().getString() + " открыл доступ в Нижний мир!"), false);
			player.method_51469().method_65096(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 50, 0.5, 0.5, 0.5, 0.5);
			player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14703, class_3419.field_15248, 1.0f, 1.0f);
			syncStats(player);
		}
	}

	/**
	 * Counts advancements whose id contains neither ":recipes/" nor ":end/" and whose progress for
	 * this player reports method_740 true; each call scans every server advancement.
	 */
	public static int getCompletedAdvancementCount(class_3222 player) {
		int count = 0;
		for (class_8779 entry : ((ServerPlayerEntityAccessor) player).getServer().method_3851().method_12893()) {
			String id = entry.comp_1919().toString();
			if (!id.contains(":recipes/") && !id.contains(":end/")) {
				if (player.method_14236().method_12882(entry).method_740()) count++;
			}
		}
		return count;
	}

	private void resetAdvancements(class_3222 player) {
		try {
			// Run with the server's source so the revoke works for players without operator rights
			((ServerPlayerEntityAccessor) player).getServer().method_3734().method_9235().execute("advancement revoke " + player.method_5820() + " everything", ((ServerPlayerEntityAccessor) player).getServer().method_3739());
		} catch (Exception e) {
			LOGGER.error("Failed to reset advancements", e);
		}
	}

	/**
	 * Reads the record and the current config; completed and totalNonEnd come from the cache, not
	 * a fresh count.
	 */
	private void syncStats(class_3222 player) {
		PlayerData data = getOrCreateData(player);
		ServerPlayNetworking.send(player, new StatsPayload(data.lives, data.completed, data.totalNonEnd, data.isBanned, config.netherRequired, config.endRequired));
	}

	/**
	 * Gives the denominator for percent and the default End target; it uses the same id filter, so
	 * the two counts stay comparable.
	 */
	public static int getTotalNonEndCount(class_3222 player) {
		int count = 0;
		for (class_8779 entry : ((ServerPlayerEntityAccessor) player).getServer().method_3851().method_12893()) {
			String id = entry.comp_1919().toString();
			if (!id.contains(":recipes/") && !id.contains(":end/")) count++;
		}
		return count;
	}

	/**
	 * Writes one JSON object holding "config" and "players"; Gson writes the UUID map keys as
	 * strings, which loadData reads back. Failures are only logged.
	 */
	private void saveData(Path rootPath) {
		try (Writer writer = new FileWriter(rootPath.resolve("hardcore_progression.json").toFile())) {
			Map<String, Object> allData = new HashMap<>();
			allData.put("config", config);
			allData.put("players", playerStats);
			GSON.toJson(allData, writer);
		} catch (IOException e) { LOGGER.error("Failed to save data", e); }
	}

	private void loadData(Path rootPath) {
		File file = rootPath.resolve("hardcore_progression.json").toFile();
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				// Parses generically first, then re-serializes each section and parses it into its
				// typed class. A missing file or section keeps the current values, and after any
				// error the values assigned before it stay assigned.
				Map<String, Object> allData = GSON.fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType());
				if (allData.containsKey("config")) {
					String cfgJson = GSON.toJson(allData.get("config"));
					config = GSON.fromJson(cfgJson, GlobalConfig.class);
				}
				if (allData.containsKey("players")) {
					String playersJson = GSON.toJson(allData.get("players"));
					// Replaces playerStats entirely with a new map built from the saved section.
					playerStats = GSON.fromJson(playersJson, new TypeToken<Map<UUID, PlayerData>>(){}.getType());
				}
			} catch (Exception e) { LOGGER.error("Failed to load data", e); }
		}
	}
}
