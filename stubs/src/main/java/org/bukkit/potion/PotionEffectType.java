// Stands in for Bukkit's PotionEffectType, written from McKits' calls: the ids that config.yml uses.
package org.bukkit.potion;

public enum PotionEffectType {
	/**
	 * Bukkit has more types; their ids give null here.
	 */
	SPEED(1), INCREASE_DAMAGE(5);

	private final int id;

	PotionEffectType(int id) {
		this.id = id;
	}

	public static PotionEffectType getById(int id) {
		for (PotionEffectType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
