// Stands in for Bukkit's Material, written from McKits' calls: the Minecraft 1.7 ids that config.yml uses.
package org.bukkit;

public enum Material {
	BOW(261), ARROW(262), WOOD_SWORD(268), DIAMOND_SWORD(276), LEATHER_HELMET(298), LEATHER_CHESTPLATE(299),
	LEATHER_LEGGINGS(300), LEATHER_BOOTS(301), IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308),
	IRON_BOOTS(309), GOLDEN_APPLE(322);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/**
	 * Only these ids resolve in this stub; Bukkit's Material has many more.
	 */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
