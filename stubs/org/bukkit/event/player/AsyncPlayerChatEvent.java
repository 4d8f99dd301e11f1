// Stand-in for Bukkit's AsyncPlayerChatEvent.
package org.bukkit.event.player;

/**
 * This event carries no sender, unlike Bukkit's, whose getPlayer gives the chatter.
 */
public class AsyncPlayerChatEvent
{
	private final String message;

	public AsyncPlayerChatEvent(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
