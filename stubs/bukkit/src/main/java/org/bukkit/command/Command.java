package org.bukkit.command;

/**
 * Stand-in for the server API: the command that a plug-in declares in its plugin.yml.
 */
public class Command {
}
