/*
 * Runs scripted sessions through Launcher.run and checks the printed transcript for the messages
 * of a hardcore lives system: lives on the action bar, deaths, advancement rewards, PvP
 * protection, revives, life transfers, admin commands, dimension gates and the client HUD. Each
 * test gives script lines to run, which feeds them in as input and returns everything printed as
 * one UTF-8 string. shows asserts that substrings are present, and count counts how often one
 * occurs. The world folder is new for each test, so saved state carries over only between two run
 * calls inside one test.
 */
package net.calretix.hardcore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Path;
import java.util.regex.Pattern;
import net.fabricmc.loader.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HardcoreProgressionTest {
	/**
	 * JUnit gives each test method a fresh empty directory, so no test sees another test's saved
	 * data.
	 */
	@TempDir Path world;

	/**
	 * Joins the lines with newlines into one input stream. The PrintStream flushes automatically,
	 * so all output is in the buffer when it is read back.
	 */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Launcher.run(world, new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)), new PrintStream(out, true, UTF_8));
		return out.toString(UTF_8);
	}

	/**
	 * The failure message includes the whole transcript, so a failing test shows what was actually
	 * printed.
	 */
	static void shows(String out, String... texts) { for (String text : texts) assertTrue(out.contains(text), text + " not in:\n" + out); }
	/**
	 * Pattern.quote makes brackets, pipes and plus signs match literally. The -1 limit keeps
	 * trailing empty pieces. For example, "abab" split on "ab" gives three empty pieces, so the
	 * count is 2. Without the limit there would be zero pieces and the count would be -1.
	 */
	static int count(String out, String text) { return out.split(Pattern.quote(text), -1).length - 1; }
	/**
	 * trim drops the final newline, so joining in run adds no blank script line. For example,
	 * times 2 gives two removeLife lines separated by a single newline.
	 */
	static String removeLives(String name, int times) { return ("hardcore admin removeLife " + name + "\n").repeat(times).trim(); }

	@Test void loadsEntrypointsMixinsAndPayloads() throws Exception {
		shows(run("join Alice", "tick step 20", "travel Alice the_nether"), "[Alice, action bar] §cЖизни: 9/9", "еще 35 достижений для доступа в Нижний мир");
	}

	@Test void savesOnStopAndLoadsOnStart() throws Exception {
		// The first run lowers the Nether limit to 2 and loses one life before stop. The second
		// run in the same folder must show 8/9 and the limit 2, so both values must have been
		// saved and reloaded.
		run("hardcore admin setNether 2", "join Alice", "tick step 1", "damage Alice 1", "stop");
		shows(run("join Alice", "tick step 20"), "Жизни: 8/9 §7| §6До Ада: 2 ");
	}

	@Test void deathsCostLivesUntilThePlayerIsOut() throws Exception {
		// The single tick before damaging lowers max health to 1 (see maxHealthIsKeptAtOne), so
		// each 1 damage is a death. Nine deaths go from 9 lives to the final loss and spectator
		// mode.
		shows(run("join Alice", "tick step 1", "damage Alice 1\n".repeat(9).trim()), "[chat] §cИгрок Alice потерял жизнь! Осталось: 8",
				"[chat] §4Игрок Alice потерял последнюю жизнь и выбыл из игры!", "[Alice, game mode] spectator");
	}

	@Test void maxHealthIsKeptAtOne() throws Exception {
		// Before any tick max health is still 20, so 1 damage leaves 19.0. After one tick max
		// health is 1, and health is clamped to 1.0 even though the damage was 0.
		shows(run("join Alice", "damage Alice 1", "tick step 1", "damage Alice 0"), "health 19.0", "takes 0.0 damage, health 1.0");
	}

	@Test void statusEverySecond() throws Exception {
		// In 20 ticks Alice gets exactly one action bar. Bob has 1 of the 12 counted advancements:
		// 1/12 is 8.3%, and each of his gate counts is one lower than Alice's. Bob comes before
		// Alice in the sidebar.
		String out = run("join Alice", "join Bob", "advancement grant Bob only minecraft:story/root", "tick step 20", "screen");
		assertEquals(1, count(out, "[Alice, action bar]"));
		shows(out, "[Alice, action bar] §cЖизни: 9/9 §7| §6До Ада: 35 §7| §dДо Энда: 12 §7| §a0.0%", "[Bob, action bar] §cЖизни: 9/9 §7| §6До Ада: 34 §7| §dДо Энда: 11 §7| §a8.3%",
				"[screen] sidebar §6§lСТАТИСТИКА\n[screen] §fBob §7| §c9L §7| §61A 15\n[screen] §fAlice §7| §c9L §7| §60A 14");
	}

	@Test void lifeForTenAdvancementsOnceAndNetherBroadcast() throws Exception {
		// Trace: 9 lives minus 2 is 7. Granting all 12 counted advancements meets the Nether limit
		// of 12 and gives exactly one +1 life, making 8. Both broadcasts must appear once, even
		// across the second status second.
		String out = run("hardcore admin setNether 12", "join Alice", removeLives("Alice", 2), "advancement grant Alice everything", "tick step 40");
		shows(out, "[chat] §aИгрок Alice получил +1 Жизнь за 10 новых достижений!", "20 particles field_11211", "sound field_14709",
				"[chat] §6Игрок Alice открыл доступ в Нижний мир!", "50 particles field_11220", "Жизни: 8/9");
		assertEquals(1, count(out, "+1 Жизнь"));
		assertEquals(1, count(out, "открыл доступ"));
	}

	@Test void lifeRewardCappedAtNine() throws Exception {
		// At 9/9 the ten-advancement reward must not fire at all.
		String out = run("join Alice", "advancement grant Alice everything", "tick step 20");
		assertEquals(0, count(out, "+1 Жизнь"));
		shows(out, "Жизни: 9/9");
	}

	@Test void outPlayerGetsTitleEveryHundredTicks() throws Exception {
		// Over 200 ticks an out player sees the title and subtitle twice, which means once per 100
		// ticks.
		String out = run("join Alice", removeLives("Alice", 9), "tick step 200");
		assertEquals(2, count(out, "[Alice, title] ВЫ ПОГИБЛИ"));
		assertEquals(2, count(out, "[Alice, subtitle] Ожидайте возрождения"));
	}

	@Test void pvpProtectionWorksBothWays() throws Exception {
		// Protection toggled by Alice blocks damage both from her and to her. Toggling it again
		// lets her hit Bob.
		shows(run("join Alice", "join Bob", "Alice: pvp", "damage Bob 1 by Alice", "damage Alice 1 by Bob", "Alice: pvp", "damage Bob 1 by Alice"),
				"[Alice] §aPvP защита включена", "[Bob] is not hurt", "[Alice] is not hurt", "[Alice] §cPvP защита выключена", "[Bob] takes 1.0 damage");
	}

	@Test void reviveTradesFiveLivesForAnOutPlayer() throws Exception {
		// Alice goes from 9 to 4 lives. Bob returns to survival with 3 lives, and his advancements
		// are revoked, so his Nether count goes back to 35.
		shows(run("join Alice", "join Bob", "advancement grant Bob everything", removeLives("Bob", 9), "Alice: revive Bob", "tick step 20"),
				"[chat] §6Игрок Alice пожертвовал 5 жизней и возродил Bob!", "[Bob, game mode] survival", "[Server] Revoked 16",
				"[Alice, action bar] §cЖизни: 4/9", "[Bob, action bar] §cЖизни: 3/9 §7| §6До Ада: 35");
	}

	@Test void reviveRefusals() throws Exception {
		// Alice is first refused because Bob is alive. After losing 4 she has 5 lives, and that is
		// refused too even though a revive costs 5.
		shows(run("join Alice", "join Bob", "Alice: revive Bob", removeLives("Alice", 4), removeLives("Bob", 9), "Alice: revive Bob"),
				"[Alice] §cЭтот игрок еще жив!", "[Alice] §cУ вас недостаточно жизней для возрождения");
	}

	@Test void listShowsCountedAdvancementsByTitle() throws Exception {
		// Lists the 12 counted titles, separated by commas and wrapped over several lines. "The
		// End" must be absent, so not every granted advancement is listed.
		String out = run("join Alice", "advancement grant Alice everything", "Alice: hardcore list Alice");
		shows(out, "[Alice] §6--- Достижения Alice (12) ---\n[Alice] §aAcquire Hardware§7, §aDiamonds!§7, ", "§7, \n[Alice] §a", "§aWe Need to Go Deeper\n");
		assertFalse(out.contains("The End"));
	}

	@Test void listOfUnknownPlayerAndOfNone() throws Exception {
		// The console gets an error for an offline name and a grey note when a player has no
		// advancements.
		shows(run("join Alice", "hardcore list Bob", "hardcore list Alice"), "[Server, error] Игрок не найден.", "[Server] §7Нет выполненных достижений.");
	}

	@Test void giveLifeHandsLivesOverCappedAtNineWithRefusals() throws Exception {
		// Trace: giving to herself is refused, and 0 fails the argument's minimum of 1. Bob drops
		// to 8, so of the 3 offered only 1 passes and Alice has 8. With Bob out, Alice's 8 lives
		// cannot cover 9. Then 2 revives Bob: Alice has 6 and Bob has 2.
		shows(run("join Alice", "join Bob", "Alice: hardcore giveLife Alice 1", "Alice: hardcore giveLife Bob 0", removeLives("Bob", 1), "Alice: hardcore giveLife Bob 3",
				removeLives("Bob", 9), "Alice: hardcore giveLife Bob 9", "Alice: hardcore giveLife Bob 2", "tick step 20"),
				"[chat] §6Игрок Alice передал 1 ж. игроку Bob!", "[Alice] §cВы не можете передать жизни самому себе!", "[Alice] §cУ вас недостаточно жизней для передачи", "[Alice, error] Integer must not be less than 1",
				"[Bob, game mode] survival", "[Alice, action bar] §cЖизни: 6/9", "[Bob, action bar] §cЖизни: 2/9");
	}

	@Test void adminLimitsForOperatorsOnly() throws Exception {
		// The console may set limits, and -1 means all advancements. Alice is not an operator, so
		// the admin branch is unknown to her.
		shows(run("join Alice", "hardcore admin setNether 2", "hardcore admin setEnd -1", "Alice: hardcore admin setNether 3", "Alice: hardcore admin addLife Alice", "tick step 20"),
				"[Server] §aЛимит для Ада установлен на 2", "[Server] §aЛимит для Энда установлен на все", "[Alice, error] Unknown or incomplete command: hardcore admin setNether 3",
				"[Alice, error] Unknown or incomplete command: hardcore admin addLife", "До Ада: 2 ");
	}

	@Test void adminRemoveLifePutsOutAndAddLifeBringsBack() throws Exception {
		// addLife at full lives does not print the revive broadcast. After nine removals, addLife
		// revives Alice with 1 life.
		String out = run("join Alice", "hardcore admin addLife Alice", removeLives("Alice", 9), "hardcore admin addLife Alice", "tick step 20");
		assertEquals(9, count(out, "[chat] §cАдминистратор забрал жизнь у игрока Alice!"));
		assertEquals(1, count(out, "[chat] §aАдминистратор добавил жизнь и возродил игрока Alice!"));
		shows(out, "[Alice, game mode] spectator", "[Alice, game mode] survival", "Жизни: 1/9");
	}

	@Test void netherAndEndGates() throws Exception {
		// With 0 of 1 required, both gates keep Alice in the overworld. One advancement opens the
		// Nether. The End needs everything.
		shows(run("join Alice", "hardcore admin setNether 1", "travel Alice the_nether", "travel Alice the_end", "advancement grant Alice only minecraft:story/root",
				"travel Alice the_nether", "advancement grant Alice everything", "travel Alice the_end"), "еще 1 достижений для доступа в Нижний мир!\n[Alice] is in overworld",
				"все достижения обычного мира и Ада перед посещением Энда!\n[Alice] is in overworld", "[Alice] is in the_nether", "[Alice] is in the_end");
	}

	@Test void endGateWithACount() throws Exception {
		// With an End limit of 2, one advancement leaves one to go, and a second one opens the
		// End.
		shows(run("join Alice", "hardcore admin setEnd 2", "advancement grant Alice only minecraft:story/root", "travel Alice the_end",
				"advancement grant Alice only minecraft:story/mine_stone", "travel Alice the_end"), "еще 1 достижений для доступа в Энд!", "[Alice] is in the_end");
	}

	@Test void hudCoversTheScreenOfAnOutPlayerUntilDisconnect() throws Exception {
		// The death overlay fills the 320 by 240 window on the first screen only. After leave and
		// rejoin, no fill is drawn again.
		String out = run("join Alice", removeLives("Alice", 9), "screen", "leave Alice", "screen", "join Alice", "screen");
		assertEquals(1, count(out, "[screen] fill 0 0 320 240 aa440000"));
		shows(out, "[screen] text 160 100 ffffff §4ВЫ ПОГИБЛИ ОКОНЧАТЕЛЬНО");
	}
}
