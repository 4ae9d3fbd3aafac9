// Stands in for Bukkit's EnchantmentWrapper, written from McKits' calls.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
	public EnchantmentWrapper(int id) {
		super(id);
	}
}
