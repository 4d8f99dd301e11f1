/*
 * Plays a sound to online players when a chat message contains a word of more than three letters
 * found in their name, and to every operator when the message contains a configured alert word.
 * Per-player settings (enabled flag, afk-only flag, sound name) live in a separate YAML file keyed
 * by player name. The join handler creates these entries, and the command handler changes them;
 * both then save and reload the file. Chat handling reads the settings through canReceive and
 * playSound. onEnable must run first, since it loads the player data that every handler uses.
 */
package me.merci.Alerts;

import com.earth2me.essentials.Essentials;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Alerts extends JavaPlugin implements Listener
{
	/**
	 * Looked up when the plugin object is built; canReceive uses it to check afk status.
	 */
	Essentials ess = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
	/**
	 * The YAML file and its in-memory view. Both are set in onEnable, and loadYamls replaces the
	 * view.
	 */
	File playerFile;
	FileConfiguration playerdata;

	@Override
	public void onEnable()
	{
		getLogger().info("has been enabled");
		getLogger().info("written by Example_Dev");
		getServer().getPluginManager().registerEvents(this, this);

		// On first run, writes the config with an empty alert words entry so the option appears in
		// the file.
		if (!(new File(this.getDataFolder(), "config.yml").exists()))
		{
			this.saveConfig();
			this.getConfig().set("Op Alert Words", "");
			this.saveConfig();
		}

		// Creates Players.yml empty if it is missing, so loadConfiguration has a file to read.
		playerFile = new File(this.getDataFolder(), "Players.yml");
		if (!this.playerFile.exists())
		{

			try
			{

				this.playerFile.createNewFile();

			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		this.playerdata = YamlConfiguration.loadConfiguration(playerFile);
	}

	@Override
	public void onDisable()
	{
		getLogger().info(" has been disabled");
	}

	/**
	 * Reloads the player data file
	 */
	public void loadYamls()
	{

		try
		{
			this.playerdata.load(playerFile);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Swaps in a fresh object loaded from the same file, so after this call playerdata mirrors
		// what is on disk.
		this.playerdata = YamlConfiguration.loadConfiguration(playerFile);
	}

	/**
	 * Saves the player data to its yaml file
	 */
	public void saveYamls()
	{
		try
		{
			this.playerdata.save(playerFile);
		} catch (IOException e)
		{

			e.printStackTrace();
		}
	}

	@EventHandler
	public void onjoin(PlayerJoinEvent e)
	{
		String pname = e.getPlayer().getName();
		// Defaults are written only for names not yet in the file, so settings survive a rejoin.
		if (!this.playerdata.contains(pname))
		{
			this.playerdata.set(pname + ".Enabled", true);
			this.playerdata.set(pname + ".Only on afk", false);
			this.playerdata.set(pname + ".Sound", "LEVEL_UP");
			saveYamls();
			loadYamls();
		}
	}

	@EventHandler
	public void onchat(AsyncPlayerChatEvent e)
	{

		// Splits on single spaces and checks each word longer than three characters as a
		// case-insensitive substring of each online name. For example, "steve" alerts a player
		// named "Steve123", while "ste" is too short to count.
		for (String word : e.getMessage().split(" "))
		{
			if (word.length() > 3)
			{
				for (Player p : Bukkit.getOnlinePlayers())
				{
					if (p.getName().toLowerCase().contains(word.toLowerCase()))
					{
						if (canReceive(p.getName()))
						{
							playSound(p);
						}
					}
				}
			}
		}

		// Alert words are matched case-sensitively against the whole message. Operators are
		// alerted without a canReceive check, and a message matching two words plays the sound
		// twice.
		List<String> list = getConfig().getStringList("Op Alert Words");

		for (String word : list)
		{

			if (e.getMessage().contains(word))
			{
				for (Player p : Bukkit.getOnlinePlayers())
				{
					if (p.isOp())
					{
						playSound(p);
					}
				}
			}
		}
	}

	/**
	 * Plays a sound for a player
	 * 
	 * @param p
	 *            Who to play the sound for
	 */
	public void playSound(Player p)
	{
		// Compares the stored sound name with each Sound constant, ignoring case. The first match
		// is played at volume 5 and pitch 1, and the method returns.
		if (this.playerdata.contains(p.getName()))
		{
			for (Sound sound : Sound.values())
			{
				if (sound.name().equalsIgnoreCase(this.playerdata.getString(p.getName() + ".Sound")))
				{
					p.playSound(p.getLocation(), sound, 5.0f, 1.0f);
					return;
				}
			}
		}
		// Reached when the player has no entry or the stored name matches no constant.
		p.playSound(p.getLocation(), Sound.LEVEL_UP, 5.0f, 3.0f);

	}

	/**
	 * Determines if a player can receive alerts
	 * 
	 * @param pname
	 *            username of the player
	 */
	public boolean canReceive(String pname)
	{

		// Players with no entry can always receive alerts. An entry blocks alerts when Enabled is
		// false, or when Only on afk is true and Essentials does not report the lowercased name as
		// afk.
		if (this.playerdata.contains(pname))
		{
			if (!this.playerdata.getBoolean(pname + ".Enabled"))
			{

				return false;
			}

			if (this.playerdata.getBoolean(pname + ".Only on afk"))
			{
				if (!ess.getUser(pname.toLowerCase()).isAfk())
				{
					return false;
				}
			}

		}

		return true;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("Alerts"))
		{
			if (sender instanceof Player)
			{
				Player p = (Player) sender;
				// With no arguments, prints only the help lines the sender has permission for.
				if (args.length == 0)
				{
					if (sender.hasPermission("alerts.use"))
					{
						sender.sendMessage(ChatColor.GREEN + "[Alerts] /alerts <on/off> - Turns alerts on or off");
						sender.sendMessage(ChatColor.GREEN + "[Alerts] /alerts afk - Alerts you only while afk");
						sender.sendMessage(ChatColor.GREEN + "[Alerts] /alerts sounds - Lists available sounds");
						sender.sendMessage(ChatColor.GREEN + "[Alerts] /alerts sound <soundname> - Sets alert sound");
					}
					if (sender.hasPermission("alerts.reload"))
					{
						sender.sendMessage(ChatColor.GREEN + "[Alerts] /alerts reload - Reloads the plugin");
					}
					return true;
				}
				if (args.length == 1)
				{
					// Each subcommand tests its permission in the same condition. Without that
					// permission the test fails and falls through to the final return false.
					if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("alerts.reload"))
					{
						loadYamls();
						reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "[Alerts] Alerts has been reloaded!");
						return true;
					}

					if (args[0].equalsIgnoreCase("on") && sender.hasPermission("alerts.use"))
					{
						// Reports no change when the flag already holds the requested value; a
						// missing key reads as false.
						if (this.playerdata.getBoolean(p.getName() + ".Enabled"))
						{
							sender.sendMessage(ChatColor.GREEN + "[Alerts] Alerts are already enabled!");
							return true;

						}
						this.playerdata.set(p.getName() + ".Enabled", true);
						saveYamls();
						loadYamls();
						sender.sendMessage(ChatColor.GREEN + "[Alerts] Alerts have been enabled!");
						return true;
					}

					if (args[0].equalsIgnoreCase("off") && sender.hasPermission("alerts.use"))
					{
						if (!this.playerdata.getBoolean(p.getName() + ".Enabled"))
						{
							sender.sendMessage(ChatColor.GREEN + "[Alerts] Alerts are already disabled!");
							return true;

						}
						this.playerdata.set(p.getName() + ".Enabled", false);
						saveYamls();
						loadYamls();
						sender.sendMessage(ChatColor.GREEN + "[Alerts] Alerts have been disabled!");
						return true;
					}

					// Each call flips the afk-only flag.
					if (args[0].equalsIgnoreCase("afk") && sender.hasPermission("alerts.use"))
					{
						if (this.playerdata.getBoolean(p.getName() + ".Only on afk"))
						{
							this.playerdata.set(p.getName() + ".Only on afk", false);
							saveYamls();
							loadYamls();
							sender.sendMessage(ChatColor.GREEN + "[Alerts] Alert only on afk has been disabled!");
							return true;

						} else
						{
							this.playerdata.set(p.getName() + ".Only on afk", true);
							saveYamls();
							loadYamls();
							sender.sendMessage(ChatColor.GREEN + "[Alerts] Alert only on afk has been enabled!");
							return true;
						}
					}

					if (args[0].equalsIgnoreCase("sounds") && sender.hasPermission("alerts.use"))
					{
						List<String> sounds = new ArrayList<String>();

						for (Sound sound : Sound.values())
						{
							// Underscores are stripped for display. The sound subcommand strips
							// them from both sides before comparing, so "LEVELUP" and "level_up"
							// both select LEVEL_UP.
							sounds.add(sound.name().replace("_", ""));
						}
						sender.sendMessage(ChatColor.GREEN + "[Alerts] Available sounds: " + sounds);
						return true;
					}
				}

				if (args.length == 2)
				{
					if (sender.hasPermission("alerts.use") && args[0].equalsIgnoreCase("sound"))
					{
						for (Sound sound : Sound.values())
						{
							if (sound.name().replace("_", "").equalsIgnoreCase(args[1].replace("_", "")))
							{
								this.playerdata.set(p.getName() + ".Sound", sound.name());
								saveYamls();
								loadYamls();
								sender.sendMessage(ChatColor.GREEN + "[Alerts] You will now be alerted with the sound: "
										+ sound.name().replace("_", "").toLowerCase());
								// Plays the chosen sound once as a preview.
								p.playSound(p.getLocation(), sound, 5.0f, 1.0f);
								return true;
							}
						}
						sender.sendMessage(ChatColor.GREEN
								+ "[Alerts] Unknown sound, please use - /alerts sounds - for a list of valid sounds");
						return true;
					}
				}
			}
		}
		// Returned for other commands, non-player senders and argument sets that match nothing
		// above.
		return false;
	}
}
