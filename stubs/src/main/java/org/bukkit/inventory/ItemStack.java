// Stands in for Bukkit's ItemStack, written from McKits' calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final Map<Integer, Integer> enchantments = new LinkedHashMap<Integer, Integer>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment.getId(), level);
	}

	/**
	 * Format differs from Bukkit's; McKitsTest compares against this one, enchantments as
	 * id=level.
	 */
	public String toString() {
		return type + " x " + amount + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
