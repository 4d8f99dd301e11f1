// Stand-in for the Essentials plug-in: afk state per player name, case-insensitive.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Any name yields a User here; real Essentials looks up stored player data.
 */
public class Essentials extends JavaPlugin
{
	private final Map<String, Boolean> afk = new HashMap<String, Boolean>();

	public User getUser(String name)
	{
		return new User(name.toLowerCase());
	}

	public class User
	{
		private final String name;

		User(String name)
		{
			this.name = name;
		}

		public boolean isAfk()
		{
			return Boolean.TRUE.equals(afk.get(name));
		}

		public void setAfk(boolean set)
		{
			afk.put(name, set);
		}
	}
}
