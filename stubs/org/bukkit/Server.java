// Stand-in for a Bukkit server and its plug-in manager, run by the lines typed on standard input (see README.md).
package org.bukkit;

import com.earth2me.essentials.Essentials;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public static String name;
	public static Map<String, Map<String, Object>> permissions;
	static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public static final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private static final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * Bukkit returns a separate PluginManager; this stub serves as its own.
	 */
	public Server getPluginManager()
	{
		return this;
	}

	public JavaPlugin getPlugin(String name)
	{
		return plugins.get(name);
	}

	/**
	 * The plug-in argument is ignored; Bukkit ties each listener to its plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	/**
	 * Handlers run in registration order with no EventPriority sorting, unlike Bukkit. They also
	 * run on the calling thread, even for the async chat event.
	 */
	private static void call(Object event) throws Exception
	{
		for (Listener listener : listeners)
		{
			for (Method method : listener.getClass().getMethods())
			{
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
				{
					method.invoke(listener, event);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> commands = (Map) yml.get("commands");
		permissions = (Map) yml.get("permissions");
		name = (String) yml.get("name");
		Essentials ess = new Essentials();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
		{
			String[] words = line.split(" ");
			CommandSender sender = words[0].equals("console") ? new CommandSender("console", true) : players.get(words[0]);
			if (words[0].equals("join"))
			{
				Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
				players.put(player.getName(), player);
				call(new PlayerJoinEvent(player));
			} else if (words[0].equals("afk"))
			{
				Essentials.User user = ess.getUser(words[1]);
				user.setAfk(!user.isAfk());
			} else if (sender == null)
			{
				System.out.println("[server] " + words[0] + " is not online");
			} else if (words.length > 1 && words[1].startsWith("/"))
			{
				String label = words[1].substring(1).toLowerCase();
				Map<String, Object> command = commands.get(label);
				if (command == null)
				{
					sender.sendMessage("Unknown command");
				} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length)))
				{
					sender.sendMessage(command.get("usage").toString().replace("<command>", label));
				}
			} else
			{
				call(new AsyncPlayerChatEvent(line.substring(words[0].length()).trim()));
			}
		}
		plugin.onDisable();
	}
}
