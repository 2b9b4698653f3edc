package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the server API: the base of a plug-in's main class.
 */
public abstract class JavaPlugin {

	private Server server;

	/**
	 * Called by the server that loads the plug-in, before onEnable.
	 */
	public void setServer(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Answering false makes the server print the command's usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
