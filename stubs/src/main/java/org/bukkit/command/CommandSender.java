// Stands in for Bukkit's CommandSender, written from McKits' calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
