// Stands in for Bukkit's PlayerInventory, written from McKits' calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<ItemStack>();
	// boots, leggings, chestplate, helmet
	private ItemStack[] armour = new ItemStack[4];

	public void addItem(ItemStack... stacks) {
		// Appends unmerged without slot limit; Bukkit stacks items and returns leftovers.
		items.addAll(Arrays.asList(stacks));
	}

	public void setHelmet(ItemStack helmet) {
		armour[3] = helmet;
	}

	public void setChestplate(ItemStack chestplate) {
		armour[2] = chestplate;
	}

	public void setLeggings(ItemStack leggings) {
		armour[1] = leggings;
	}

	public void setBoots(ItemStack boots) {
		armour[0] = boots;
	}

	public void setArmorContents(ItemStack[] contents) {
		armour = contents != null ? contents : new ItemStack[4];
	}

	public void clear() {
		items.clear();
		setArmorContents(null);
	}

	// the items and the armour worn, as they drop on death
	public List<ItemStack> getContents() {
		List<ItemStack> all = new ArrayList<ItemStack>(items);
		for (ItemStack piece : armour) {
			if (piece != null) {
				all.add(piece);
			}
		}
		return all;
	}

	public String toString() {
		return items + " armour " + Arrays.toString(armour);
	}
}
