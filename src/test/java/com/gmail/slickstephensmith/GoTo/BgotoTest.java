/*
 * Drives Bgoto's /goto handler as player Ann against an in-memory Server, collecting each reply in
 * a list so tests can check the text, Ann's position and the plugin's fs maps. Before each test
 * the two save files under plugins are deleted and a new Bgoto is enabled, so no labels carry over
 * between tests. The restart and bad-file tests enable again to make Bgoto read those files back.
 */
package com.gmail.slickstephensmith.GoTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/**
 * Each /goto job through Bgoto, called as the stand-in server calls it; runs in target/run.
 */
public class BgotoTest {

	private final Server server = new Server();
	private final World world = server.getWorld("world");
	private final List<String> said = new ArrayList<String>();
	/**
	 * Ann starts at (0,64,0), which is where most tests set home; the sendMessage override puts
	 * replies into said instead of standard output.
	 */
	private final Player ann = new Player("Ann", at(0, 64, 0)) {
		@Override
		public void sendMessage(String message) {
			said.add(message);
		}
	};
	private Bgoto plugin;

	@Before
	public void start() {
		// Bgoto keeps its labels in these two files, relative to the working directory; deleting
		// them means enable() finds no earlier saves.
		new File("plugins").mkdirs();
		new File("plugins/UserGotoLocations.goto").delete();
		new File("plugins/UserLabels.goto").delete();
		plugin = enable();
	}

	/**
	 * Follows the server's order: setServer must come before onEnable, which reads the save files.
	 */
	private Bgoto enable() {
		Bgoto bgoto = new Bgoto();
		bgoto.setServer(server);
		bgoto.onEnable();
		return bgoto;
	}

	private Location at(double x, double y, double z) {
		return new Location(world, x, y, z, 0, 0);
	}

	/**
	 * Runs /goto as Ann and answers what Bgoto said last.
	 */
	private String run(String... args) {
		// Every handled case must answer true; false is left for the usage case, as
		// noOrThreeArgumentsAnswerUsage shows.
		assertTrue(plugin.onCommand(ann, new Command(), "goto", args));
		// Gives null when Bgoto sent nothing, so a test can tell a silent command apart.
		return said.isEmpty() ? null : said.get(said.size() - 1);
	}

	private void assertAt(Location expected) {
		// Zero tolerance: the position must match exactly, which works because teleport keeps the
		// Location it is given.
		assertEquals(0, ann.getLocation().distance(expected), 0);
	}

	@Test
	public void setSavesWhereThePlayerStands() {
		ann.teleport(at(3.5, 64, 4));
		// The reply shows X and Y as whole numbers, with 3.5 printed as 3, and leaves Z out.
		assertEquals("GoTo label home is set to (3,64)", run("set", "home"));
		assertEquals(Arrays.asList("home"), plugin.fs.UserGotoLabels.get("Ann"));
	}

	@Test
	public void labelTeleportsToItsChunkLoaded() {
		run("set", "home");
		ann.teleport(at(40, 70, 40));
		assertEquals("Teleported to home", run("home"));
		assertAt(at(0, 64, 0));
		// Bgoto must load the target's chunk; here that is chunk (0,0), since 0 >> 4 is 0.
		assertTrue(world.isChunkLoaded(world.getChunkAt(at(0, 64, 0))));
	}

	@Test
	public void listNamesEachLabel() {
		run("set", "home");
		run("set", "mine");
		// Setting home again must not add a second entry, so the count stays at 2.
		run("set", "home");
		said.clear();
		run("list");
		assertEquals(Arrays.asList("You have 2 labels", "home", "mine"), said);
	}

	@Test
	public void backReturnsToTheSpotBeforeTheTeleport() {
		run("set", "home");
		ann.teleport(at(40, 70, 40));
		run("home");
		// The reply names back rather than a place; Ann must return to (40,70,40), where she stood
		// before the home teleport.
		assertEquals("Teleported to back", run("back"));
		assertAt(at(40, 70, 40));
	}

	@Test
	public void forwardReturnsToTheLabelAfterBack() {
		run("set", "home");
		ann.teleport(at(40, 70, 40));
		run("home");
		run("back");
		assertEquals("Teleported to forward", run("forward"));
		assertAt(at(0, 64, 0));
	}

	@Test
	public void delForgetsTheLabel() {
		run("set", "home");
		assertEquals("The goto label home has been deleted", run("del", "home"));
		assertEquals("The goto label home does not exist.", run("home"));
		assertEquals(0, plugin.fs.UserGotoLabels.get("Ann").size());
	}

	@Test
	public void twoLabelsGiveTheDistance() {
		run("set", "home");
		ann.teleport(at(3, 64, 4));
		run("set", "mine");
		// home is (0,64,0) and mine is (3,64,4), so the distance is sqrt(9 + 16) = 5.0.
		assertEquals("5.0m between home and mine.", run("home", "mine"));
	}

	@Test
	public void noOrThreeArgumentsAnswerUsage() {
		// With no arguments or with three, Bgoto answers false and says nothing, leaving the usage
		// text to the server.
		assertFalse(plugin.onCommand(ann, new Command(), "goto", new String[0]));
		assertFalse(plugin.onCommand(ann, new Command(), "goto", new String[] { "a", "b", "c" }));
		assertTrue(said.isEmpty());
	}

	@Test
	public void unknownLabelDoesNotExist() {
		// Another player, An, saves a label named nhome; Ann asking for home must not match it,
		// and she must not move.
		plugin.onCommand(new Player("An", at(3, 64, 4)), new Command(), "goto", new String[] { "set", "nhome" });
		assertEquals("The goto label home does not exist.", run("home"));
		assertAt(at(0, 64, 0));
	}

	@Test
	public void consoleGetsNoReply() {
		List<String> console = new ArrayList<String>();
		// A sender that is not a Player: Bgoto answers true but sends it nothing, even for list.
		assertTrue(plugin.onCommand(console::add, new Command(), "goto", new String[] { "list" }));
		assertTrue(console.isEmpty());
	}

	@Test
	public void restartFindsTheSavedLabels() {
		ann.teleport(at(3, 64, 4));
		run("set", "home");
		// onDisable must write the labels, so that a new Bgoto reading the files on enable finds
		// home at (3,64,4).
		plugin.onDisable();
		plugin = enable();
		ann.teleport(at(0, 64, 0));
		assertEquals("Teleported to home", run("home"));
		assertAt(at(3, 64, 4));
	}

	@Test
	public void unreadableSaveFileStopsTheStartAndIsKept() throws IOException {
		Path labels = Paths.get("plugins", "UserLabels.goto");
		// Bytes that are not a serialized object: enabling must throw IllegalStateException and
		// must leave the file as it was.
		Files.write(labels, "not a map".getBytes());
		assertThrows(IllegalStateException.class, this::enable);
		assertEquals("not a map", new String(Files.readAllBytes(labels)));
	}

	@Test
	public void subcommandNamesAreNotSaved() {
		// Del with a capital is refused as well, so the check on subcommand names ignores case.
		for (String name : new String[] { "list", "set", "Del" }) {
			run("set", name);
		}
		// These names are refused silently: no reply and nothing added to UserGotoLocations.
		assertTrue(said.isEmpty());
		assertTrue(plugin.fs.UserGotoLocations.isEmpty());
	}

	@Test
	public void backAndForwardWithEmptyStacksDoNotExist() {
		// With no teleport yet, back and forward are answered as missing labels.
		assertEquals("The goto label back does not exist.", run("back"));
		assertEquals("The goto label forward does not exist.", run("forward"));
	}
}
