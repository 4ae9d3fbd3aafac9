/*
 * JUnit 4 tests that drive McKits only through console lines and compare the exact text it prints.
 * Each helper clears the captured output before acting, so an assertion sees only what its own
 * lines or ticks produced. The printed text mixes chat tagged with a player's name, the inventory
 * and effects dump from inv, the drop list from kill and the hunger result. addKit edits
 * config.yml after enable, so that a later "mckits reload" picks up an extra kit.
 */
package me.Becomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

// Each test starts the stand-in server on a fresh folder, loads McKits from its plugin.yml and types console lines.
public class McKitsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The server and every player it creates print into this one buffer, and the PrintStream
	 * autoflushes, so the text is readable right after each call.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// TemporaryFolder gives each test a new root, so no config.yml or player state carries
		// over between tests.
		server = new Server(folder.getRoot(), new PrintStream(console, true, "UTF-8"));
		// Loading through the test's own class loader takes plugin.yml and config.yml from McKits'
		// resources, and enables the plugin before any test line runs.
		server.load(getClass().getClassLoader());
	}

	// what the lines print: the messages players receive, with their names in front, and the console's answers
	private String run(String... lines) {
		// Drops the Enabling line and anything earlier, so the result holds only these lines'
		// output.
		console.reset();
		for (String line : lines) {
			server.run(line);
		}
		return console.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Returns only what due scheduled tasks printed during these ticks; the respawn test counts
	 * 200 of them as ten seconds.
	 */
	private String tick(int ticks) {
		console.reset();
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return console.toString(StandardCharsets.UTF_8);
	}

	// adds a kit, pvp's but with other items, to config.yml on disk
	@SuppressWarnings("unchecked")
	private void addKit(String kit, String item) throws Exception {
		Path file = new File(folder.getRoot(), "plugins/McKits/config.yml").toPath();
		// Read after enable, so the file already holds the kits the plugin wrote, and pvp must be
		// among them as a template.
		Map<String, Object> config = new Yaml().load(Files.readString(file));
		Map<String, Object> kits = (Map<String, Object>) config.get("Kits");
		// A copy, so the new kit keeps pvp's other settings and only Items changes; putting Items
		// into pvp's own map would change pvp too.
		Map<String, Object> copy = new LinkedHashMap<String, Object>((Map<String, Object>) kits.get("pvp"));
		copy.put("Items", List.of(item));
		kits.put(kit, copy);
		((List<String>) config.get("KitList")).add(kit);
		Files.writeString(file, new Yaml().dump(config));
	}

	@Test
	public void enableWritesConfigAndKitsListsThem() {
		assertTrue(new File(folder.getRoot(), "plugins/McKits/config.yml").isFile());
		// no "Unknown command": the command is cancelled
		assertEquals("[alice] §6Kits:\n[alice] §7pvp, archer\n", run("alice: /kits"));
	}

	@Test
	public void kitGivesItemsEffectsAndArmourOnceBeforeDying() {
		assertEquals("[alice] §aYou have received the kit §6archer§a!\n"
				+ "[BOW x 1 {48=3}, ARROW x 64, WOOD_SWORD x 1] armour [LEATHER_BOOTS x 1 {2=4}, LEATHER_LEGGINGS x 1, "
				+ "LEATHER_CHESTPLATE x 1, LEATHER_HELMET x 1] effects [INCREASE_DAMAGE 600 ticks x0]\n",
				run("op alice", "alice: /archer", "inv alice"));
		// The refusal names archer, the kit already used, so a second kit of any name is refused;
		// /PVP still matches because the server lowercases the label.
		assertEquals("[alice] §cYou have already used the kit 'archer'!\n", run("alice: /PVP"));
	}

	@Test
	public void kitRefusedWithoutPermissionOrOutsideEnabledWorlds() {
		// What inv prints for a player with no items, no armour and no effects.
		String empty = "[] armour [null, null, null, null] effects []\n";
		// Unknown command after the refusal shows that this command was not cancelled and fell
		// through to dispatch.
		assertEquals("[bob] §cYou do not have permission for this kit!\n[bob] Unknown command\n" + empty, run("bob: /pvp", "inv bob"));
		// Even as op, bob gets nothing in nether because the world check fails.
		assertEquals("[bob] §cError! Invalid world. You have to be in an enabled world!\n" + empty,
				run("op bob", "tp bob nether", "bob: /pvp", "inv bob"));
	}

	@Test
	public void kitWithUnknownItemIdGivesError() throws Exception {
		// 9999 matches no Material, and the kit then ends in the error message instead of items;
		// endsWith skips the reload lines printed first.
		addKit("broken", "9999");
		assertTrue(run("mckits reload", "op alice", "alice: /broken").endsWith("[alice] §cAn error has occured!\n"));
	}

	@Test
	public void reloadReadsConfigFromDiskForAdminsOnly() throws Exception {
		addKit("Tank", "276");
		// The usage line after the refusal means the executor returned false, so Command.execute
		// sent the usage text.
		assertEquals("[bob] §cYou do not have permission for this command.\n[bob] /mckits reload\n", run("bob: /mckits reload"));
		assertEquals("[bob] §cReloaded config!\n[bob] §7Successfully registered kit: §6pvp\n[bob] §7Successfully registered kit: §6archer\n"
				+ "[bob] §7Successfully registered kit: §6Tank\n", run("op bob", "bob: /mckits reload"));
		// Lowercase /tank still finds the kit named Tank, and 276 comes out as DIAMOND_SWORD.
		assertTrue(run("bob: /tank", "inv bob").contains("[bob] §aYou have received the kit §6Tank§a!\n[DIAMOND_SWORD x 1] armour [IRON_BOOTS"));
	}

	@Test
	public void deathClearsDropsInEnabledWorldsOnlyAndFreesTheKit() {
		run("op alice", "alice: /pvp");
		// In the enabled world the drop list is emptied, so nothing falls.
		assertTrue(run("kill alice").startsWith("drops []\n"));
		// In nether the drop list keeps the pvp items and armour.
		assertTrue(run("tp alice nether", "kill alice").startsWith("drops [DIAMOND_SWORD x 1 {16=2}, GOLDEN_APPLE x 2, IRON_BOOTS x 1"));
		// Death freed the kit, so archer is allowed after pvp once alice is back in world.
		assertTrue(run("tp alice world", "alice: /archer").startsWith("[alice] §aYou have received the kit §6archer"));
	}

	@Test
	public void hungerStopsInEnabledWorldsOnly() {
		// alice is created on demand in world, which is enabled; no op is needed for this.
		assertEquals("hunger cancelled: true\n", run("hunger alice"));
		assertEquals("hunger cancelled: false\n", run("tp alice nether", "hunger alice"));
	}

	@Test
	public void respawnGivesLastKitAndSavesItAfterTenSeconds() {
		run("op alice", "alice: /pvp");
		// kill clears the inventory first, so after the respawn inv shows exactly one pvp kit.
		assertTrue(run("kill alice", "inv alice").endsWith("§6pvp§a!\n[DIAMOND_SWORD x 1 {16=2}, GOLDEN_APPLE x 2] armour [IRON_BOOTS x 1, "
				+ "IRON_LEGGINGS x 1, IRON_CHESTPLATE x 1 {0=2}, IRON_HELMET x 1] effects [SPEED 1200 ticks x1]\n"));
		// Through tick 199 nothing is saved yet, so another kit is still allowed.
		assertEquals("", tick(199));
		assertTrue(run("alice: /archer").startsWith("[alice] §aYou have received the kit §6archer"));
		// Tick 200 after the respawn prints the save; the /archer at tick 199 did not restart the
		// count.
		assertEquals("[alice] §aKit saved.\n", tick(1));
		// After the first save, ten more seconds pass with no further output.
		assertEquals("", tick(200));
		// The saved kit is archer, so pvp is refused with archer named.
		assertEquals("[alice] §cYou have already used the kit 'archer'!\n", run("alice: /pvp"));
	}
}
