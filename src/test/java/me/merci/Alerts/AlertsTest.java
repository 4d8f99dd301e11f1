/*
 * Tests the Alerts plug-in end to end by running the stub org.bukkit.Server in a separate JVM
 * whose working directory is a fresh temporary folder. Each test types command lines into the
 * server's standard input, then checks what it printed and the YAML files under plugins/Alerts.
 * run closes that input, which ends the server's read loop so it calls onDisable and exits. Seeded
 * files are written before start, so they exist when the plug-in is enabled.
 */
package me.merci.Alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlertsTest
{
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the stand-in server here, logging to "log". */
	private Process start() throws Exception
	{
		// The child reuses this JVM's class path, so it finds the stubs, the plug-in and
		// plugin.yml. Standard error, where java.util.logging writes by default, goes to log in
		// the folder root, outside plugins/Alerts.
		return new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Server")
				.directory(folder.getRoot()).redirectError(new File(folder.getRoot(), "log")).start();
	}

	/** Types the lines, ends the input and returns what the server printed. */
	private String run(Process server, String lines) throws Exception
	{
		server.getOutputStream().write(lines.getBytes());
		server.getOutputStream().close();
		// With horizon 0 the pattern (?s).* matches up to end of stream, so this blocks until the
		// server exits.
		return new Scanner(server.getInputStream()).findWithinHorizon("(?s).*", 0);
	}

	private Path path(String file) throws Exception
	{
		// The directory is created first so that tests can seed files before any server has run.
		return Files.createDirectories(folder.getRoot().toPath().resolve("plugins/Alerts")).resolve(file);
	}

	private String read(String file) throws Exception
	{
		return new String(Files.readAllBytes(path(file)));
	}

	@Test
	public void enableWritesFilesAndDisableLogs() throws Exception
	{
		// With empty input the server enables, meets end of stream at once and disables.
		run(start(), "");
		assertEquals("{Op Alert Words: ''}\n", read("config.yml"));
		assertEquals("", read("Players.yml"));
		// ../../log climbs from plugins/Alerts back to the folder root.
		assertTrue(read("../../log").contains("has been disabled"));
	}

	@Test
	public void joinGivesDefaultsToNewPlayersOnly() throws Exception
	{
		Files.write(path("Players.yml"), "Steve: {Sound: CLICK}\n".getBytes());
		run(start(), "join Steve\njoin Bob");
		// Steve's seeded entry is kept as written; only Bob, who is new, gets the three defaults.
		assertEquals("Steve: {Sound: CLICK}\nBob: {Enabled: true, Only on afk: false, Sound: LEVEL_UP}\n", read("Players.yml"));
	}

	@Test
	public void nameAlertsLongWordsInAnyCase() throws Exception
	{
		// One sound is expected, for Steve only; Bob, who typed the partial names, hears nothing.
		assertEquals("[sound Steve] LEVEL_UP 5.0 1.0\n", run(start(), "join Steve\njoin Bob\nBob hi STEV ste"));
	}

	@Test
	public void opWordsReachOpsOnlyAndUnknownSoundFallsBack() throws Exception
	{
		Files.write(path("config.yml"), "Op Alert Words: [grief]\n".getBytes());
		Files.write(path("Players.yml"), "Alex: {Sound: NOSUCH}\n".getBytes());
		// Steve is not op, so only Alex hears; his stored NOSUCH gives LEVEL_UP, at pitch 3.0
		// rather than the 1.0 of name alerts.
		assertEquals("[sound Alex] LEVEL_UP 5.0 3.0\n",
				run(start(), "join Steve\njoin Alex op\nSteve GRIEF\nSteve grief"));
	}

	@Test
	public void helpByPermission() throws Exception
	{
		String output = run(start(), "join Steve\njoin Alex op\nSteve /alerts\nAlex /alerts");
		// Both help listings together make nine lines, and the last is Alex's reload entry.
		assertEquals(9, output.split("\n").length);
		assertTrue(output.endsWith("[to Alex] [Alerts] /alerts reload - Reloads the plugin\n"));
	}

	@Test
	public void offStopsAlertsUntilOn() throws Exception
	{
		String output = run(start(), "join Steve\njoin Bob\nSteve /alerts off\nSteve /alerts off\nBob steve\n"
				+ "Steve /alerts on\nSteve /alerts on\nBob steve");
		// Nothing comes between the already-disabled reply and the enabled reply, so Bob's first
		// mention while alerts were off made no sound.
		assertTrue(output.endsWith("already disabled!\n[to Steve] [Alerts] Alerts have been enabled!\n"
				+ "[to Steve] [Alerts] Alerts are already enabled!\n[sound Steve] LEVEL_UP 5.0 1.0\n"));
	}

	@Test
	public void afkAlertsOnlyWhileAfk() throws Exception
	{
		String output = run(start(), "join Steve\njoin Bob\nSteve /alerts afk\nBob steve\nafk Steve\nBob steve\n"
				+ "Steve /alerts afk");
		// Only the mention made after the afk line, which toggles Steve in the Essentials stub,
		// gives a sound.
		assertTrue(output.endsWith("afk has been enabled!\n[sound Steve] LEVEL_UP 5.0 1.0\n"
				+ "[to Steve] [Alerts] Alert only on afk has been disabled!\n"));
	}

	@Test
	public void soundsListedWithoutUnderscores() throws Exception
	{
		// Underscores are dropped, so ANVIL_LAND shows as ANVILLAND, in the stub enum's order.
		assertTrue(run(start(), "join Steve\nSteve /alerts sounds").contains("sounds: [ANVILLAND, CHICKENEGGPOP, "));
	}

	@Test
	public void soundSetOrUnknown() throws Exception
	{
		String output = run(start(), "join Steve\nSteve /alerts sound orb_pickup\nSteve /alerts sound nosuch");
		// The lower-case orb_pickup is accepted and played for Steve once, while nosuch is
		// refused.
		assertTrue(output.contains("orbpickup\n[sound Steve] ORB_PICKUP 5.0 1.0\n[to Steve] [Alerts] Unknown sound"));
		assertTrue(read("Players.yml").contains("ORB_PICKUP"));
	}

	@Test
	public void reloadReadsEditedFiles() throws Exception
	{
		Process server = start();
		// The input is flushed, not closed, so the server keeps running.
		server.getOutputStream().write("join Steve\njoin Alex op\nAlex /alerts reload\n".getBytes());
		server.getOutputStream().flush();
		// Waiting for the first reply means the edits below come after the first reload, so only
		// the second reload can see them.
		new Scanner(server.getInputStream()).nextLine();
		Files.write(path("config.yml"), "Op Alert Words: [grief]\n".getBytes());
		Files.write(path("Players.yml"), "Steve: {Enabled: true, Sound: CLICK}\n".getBytes());
		// Steve now hears Alex with the edited CLICK sound, and Alex, an op, hears the op word
		// grief.
		assertTrue(run(server, "Alex /alerts reload\nAlex grief steve")
				.endsWith("CLICK 5.0 1.0\n[sound Alex] LEVEL_UP 5.0 3.0\n"));
	}

	@Test
	public void refusalsShowUsage() throws Exception
	{
		String usage = " /alerts [on|off|afk|sounds|sound <name>|reload]\n";
		// Steve lacks the reload permission, blah is not a subcommand and the console gives no
		// arguments. Each refusal makes the server print the usage from plugin.yml, and the
		// leading space is the one sendMessage adds after the tag.
		assertEquals("[to Steve]" + usage + "[to Steve]" + usage + "[to console]" + usage,
				run(start(), "join Steve\nSteve /alerts reload\nSteve /alerts blah\nconsole /alerts"));
	}
}
