// Stand-in for Bukkit's Player: prints the sounds it hears.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	public Player(String name, boolean op)
	{
		super(name, op);
	}

	/**
	 * This gives an empty Location, not the player's position as Bukkit does.
	 */
	public Location getLocation()
	{
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		System.out.println("[sound " + getName() + "] " + sound + " " + volume + " " + pitch);
	}
}
