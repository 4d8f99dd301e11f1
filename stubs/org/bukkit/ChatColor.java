// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor
{
	public static final String GREEN = "\u00A7a";
}
