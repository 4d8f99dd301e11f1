// Stand-in for Bukkit's Sound: a few of the Minecraft 1.8 sound names.
package org.bukkit;

public enum Sound
{
	ANVIL_LAND, CHICKEN_EGG_POP, CLICK, EXPLODE, LEVEL_UP, NOTE_PLING, ORB_PICKUP
}
