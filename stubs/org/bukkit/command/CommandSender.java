// Stand-in for Bukkit's CommandSender: prints what it is sent; permissions as plugin.yml's defaults give them.
package org.bukkit.command;

import java.util.Map;
import org.bukkit.Server;

public class CommandSender
{
	private final String name;
	private final boolean op;

	public CommandSender(String name, boolean op)
	{
		this.name = name;
		this.op = op;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOp()
	{
		return op;
	}

	public void sendMessage(String message)
	{
		System.out.println("[to " + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	/**
	 * Only the plugin.yml defaults decide here; Bukkit also honours permission attachments.
	 */
	public boolean hasPermission(String permission)
	{
		Map<String, Object> declared = Server.permissions.get(permission);
		Object given = declared == null ? null : declared.get("default");
		String rule = given == null ? "op" : given.toString();
		return rule.equals("true") || rule.equals(op ? "op" : "not op");
	}
}
