package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server, run from a server folder: loads each jar in ./plugins and reads
 * the console from standard input. "NAME: /goto ARGS" runs a command as player NAME, "NAME: tp X
 * Y Z [WORLD]" moves that player, a line without "NAME:" runs as the console, "stop" ends.
 */
public class Main {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File folder = new File("plugins");
		folder.mkdirs();
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
		Map<String, String> usages = new HashMap<String, String>();
		for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Main.class.getClassLoader());
			Map<String, Object> yml;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				yml = new Yaml().load(in);
			}
			JavaPlugin plugin;
			try {
				plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			} catch (InvocationTargetException e) {
				System.out.println("Could not load " + jar.getName() + ": " + e.getCause());
				continue;
			}
			plugin.setServer(server);
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
			for (String name : declared.keySet()) {
				commands.put(name, plugin);
				usages.put(name, String.valueOf(declared.get(name).get("usage")));
			}
			plugins.add(plugin);
			plugin.onEnable();
			System.out.println("Enabled " + yml.get("name") + " " + yml.get("version"));
		}
		Map<String, Player> players = new HashMap<String, Player>();
		CommandSender console = message -> System.out.println(message);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			CommandSender sender = console;
			int colon = line.indexOf(':');
			if (colon > 0) {
				sender = players.computeIfAbsent(line.substring(0, colon).trim(),
						name -> new Player(name, new Location(server.getWorld("world"), 0, 64, 0, 0, 0)));
				line = line.substring(colon + 1);
			}
			String[] words = line.trim().split("\\s+");
			String label = words[0].replaceFirst("^/", "");
			try {
				if (label.equals("tp") && sender instanceof Player) {
					Player player = (Player) sender;
					World world = words.length > 4 ? server.getWorld(words[4]) : player.getWorld();
					player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
							Double.parseDouble(words[3]), 0, 0));
				} else if (commands.containsKey(label)) {
					if (!commands.get(label).onCommand(sender, new Command(), label,
							Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(usages.get(label).replace("<command>", label));
					}
				} else if (!label.isEmpty()) {
					System.out.println("Unknown command: " + label);
				}
			} catch (Exception e) {
				// Prints the error to standard output, while the real server sends this message to
				// the sender who typed the command.
				System.out.println("An internal error occurred while attempting to perform this command: " + e);
			}
		}
		// Plug-ins are disabled in the order they were enabled, whereas the real server disables
		// them in reverse order.
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}
}
