// Stands in for Bukkit's ChatColor, written from McKits' calls.
package org.bukkit;

/**
 * Only four colours exist in this stub, unlike Bukkit's full set.
 */
public enum ChatColor {
	GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
