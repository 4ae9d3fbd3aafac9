// Stands in for Bukkit's Enchantment, written from McKits' calls.
package org.bukkit.enchantments;

public class Enchantment {
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
