// Stands in for Bukkit's FoodLevelChangeEvent, written from McKits' calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class FoodLevelChangeEvent {
	private final Player entity;
	private boolean cancelled;

	/**
	 * Unlike Bukkit's, carries no food level.
	 */
	public FoodLevelChangeEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
