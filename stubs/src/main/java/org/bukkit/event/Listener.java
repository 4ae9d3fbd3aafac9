// Stands in for Bukkit's Listener, written from McKits' calls.
package org.bukkit.event;

public interface Listener {
}
