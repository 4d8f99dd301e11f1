// Stand-in for Bukkit's static entry point: the online players.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;

public final class Bukkit
{
	public static Collection<Player> getOnlinePlayers()
	{
		return Server.players.values();
	}
}
