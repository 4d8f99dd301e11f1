// Stand-in for Bukkit's JavaPlugin: the plug-in's base class, with its logger, server, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin
{
	private final File dataFolder = new File("plugins", Server.name);
	private FileConfiguration config;

	public JavaPlugin()
	{
		// Plug-ins are keyed by simple class name here, and by plugin.yml name in Bukkit.
		if (Server.plugins.putIfAbsent(getClass().getSimpleName(), this) != null)
		{
			throw new IllegalStateException("Plugin already initialized");
		}
	}

	public Logger getLogger()
	{
		return Logger.getLogger(Server.name);
	}

	/**
	 * This gives a new Server on each call, unlike Bukkit's single server.
	 */
	public Server getServer()
	{
		return new Server();
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig()
	{
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
