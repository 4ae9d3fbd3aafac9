// Stands in for Bukkit's CommandExecutor, written from McKits' calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
