/*
 * Plugin entry point: on enable it writes the default config values to disk, wires up the mckits
 * command and the kit listener, logs each kit in KitList, and clears a player's recorded kit when
 * they die.
 */
package me.Becomes;

import java.util.HashMap;

import me.Becomes.Commands.CmdReload;
import me.Becomes.Kits.ListenerKits;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener {

	// player name -> kit taken since their last death
	public HashMap<String, String> kit = new HashMap<String, String>();

	public void onEnable() {
		// Together with saveConfig, this writes any missing default keys into the config file on
		// disk.
		getConfig().options().copyDefaults(true);
		saveConfig();

		getCommand("mckits").setExecutor(new CmdReload(this));
		getServer().getPluginManager().registerEvents(new ListenerKits(this), this);
		for (String kitName : getConfig().getStringList("KitList")) {
			getLogger().info("Successfully registered kit: " + kitName);
		}
		
		getServer().getPluginManager().registerEvents(new Listener() {

			@EventHandler
			public void playerDeath(PlayerDeathEvent e) {
				kit.remove(e.getEntity().getName());
			}
		}, this);
	}

}
