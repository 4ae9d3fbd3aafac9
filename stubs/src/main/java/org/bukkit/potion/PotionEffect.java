// Stands in for Bukkit's PotionEffect, written from McKits' calls.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = Objects.requireNonNull(type, "effect type cannot be null");
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	/**
	 * Tests compare this text; Bukkit's PotionEffect prints differently.
	 */
	public String toString() {
		return type + " " + duration + " ticks x" + amplifier;
	}
}
