/*
 * Handles the reload subcommand: a sender holding the admin permission gets the plugin config
 * reloaded from disk, then sees each name under KitList listed back to them.
 */
package me.Becomes.Commands;

import me.Becomes.MainClass;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdReload implements CommandExecutor {

	MainClass main;
	
	public CmdReload(MainClass plugin) {
		main = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("mckits.admin")) {
					main.reloadConfig();
					sender.sendMessage(ChatColor.RED + "Reloaded config!");
					for (String kitName : main.getConfig().getStringList("KitList")) {
						sender.sendMessage(ChatColor.GRAY + "Successfully registered kit: " + ChatColor.GOLD + kitName);
					}
					return true;
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have permission for this command.");
				}
			}
		}
		// Returning false for any other argument count or word, and after the permission message,
		// makes Bukkit print the command's usage text.
		return false;
	}

}
