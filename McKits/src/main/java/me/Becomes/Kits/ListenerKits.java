/*
 * Hands out kits defined in the plugin config to players through chat commands, and in the
 * configured worlds clears death drops and cancels hunger changes. The player-name-keyed map
 * main.kit records the kit a player currently holds and blocks any further kit command while an
 * entry exists. last keeps the kit most recently chosen by command, so a respawn can reapply it
 * through giveKit. Auto-kit then drops the main.kit entry for a ten-second window, and a scheduled
 * task restores it afterwards.
 */
package me.Becomes.Kits;

import com.google.common.base.Joiner;

import java.util.HashMap;

import me.Becomes.MainClass;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ListenerKits implements Listener {
	
	/**
	 * Player name to the kit last picked by command; only commandPreProcess writes it, and
	 * playerRespawn and the save task read it.
	 */
	public HashMap<String, String> last = new HashMap<String, String>();
	/**
	 * Scheduler task ids, keyed by player name plus "RUN", so each respawn's save task can find
	 * and cancel itself.
	 */
	HashMap<String, Integer> ctask = new HashMap<String, Integer>();
	
	MainClass main;
	
	public ListenerKits(MainClass plugin) {
		main = plugin;
	}
	
	@EventHandler
	public void playerDeath(PlayerDeathEvent e) {
		// A missing option counts as true; drops are cleared when the death world matches any
		// enabled world, ignoring case.
		if (main.getConfig().getBoolean("Options.cancel-drops", true)) {
			for (final String worldName : main.getConfig().getStringList("Options.enabled-worlds")) {
				if (e.getEntity().getWorld().getName().equalsIgnoreCase(worldName)) {
					e.getDrops().clear();
				}
			}
			
		}
	}
	
	@EventHandler
	public void hungerChange(FoodLevelChangeEvent e) {
		// Same default and world matching as the drop rule.
		if (main.getConfig().getBoolean("Options.disable-hunger", true)) {
			for (final String worldName : main.getConfig().getStringList("Options.enabled-worlds")) {
				if (e.getEntity().getWorld().getName().equalsIgnoreCase(worldName)) {
					e.setCancelled(true);
				}
			}
			
		}
	}
	
	@EventHandler
	public void playerRespawn(PlayerRespawnEvent e) {
		final Player p = e.getPlayer();
		if (main.getConfig().getBoolean("Options.auto-kit", true)) {
			if (last.containsKey(p.getName())) {
				p.sendMessage(ChatColor.RED + "Auto-Kit applied! You have 10 seconds to switch to another kit!");
				giveKit(p, last.get(p.getName()));
				// giveKit has just stored this kit in main.kit, so removing it here is what lets
				// the player run another kit command during the window.
				main.kit.remove(p.getName());
				
				// a still pending save task from an earlier respawn would otherwise never be cancelled
				Integer previous = ctask.remove(p.getName() + "RUN");
				if (previous != null) {
					main.getServer().getScheduler().cancelTask(previous);
				}
				
				// saves the kit after 10 seconds, then cancels itself so it only runs once
				int task = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
					
					@Override
					public void run() {
						
						main.kit.put(p.getName(), last.get(p.getName()));
						p.sendMessage(ChatColor.GREEN + "Kit saved.");
						// The id is present because the put below runs on the same thread long
						// before the 200-tick delay ends.
						main.getServer().getScheduler().cancelTask(ctask.get(p.getName() + "RUN"));
						ctask.remove(p.getName() + "RUN");
					}
				}, 200L, 200L);
				ctask.put(p.getName() + "RUN", task);
			}
			
		}
	}
	
	@EventHandler
	public void commandPreProcess(PlayerCommandPreprocessEvent e) {
		// Takes the first word, strips slashes and lowercases it, so "/PvP extra" becomes "pvp".
		String commandLabel = e.getMessage().split(" ")[0].replace("/", "").toLowerCase();
		Player p = e.getPlayer();
		for (final String kitName : main.getConfig().getStringList("KitList")) {
			
			if (commandLabel.equalsIgnoreCase(kitName)) {
				// A player who still holds a kit entry is refused and the command is cancelled.
				if (!main.kit.containsKey(p.getName())) {
					// Set once any enabled world matches; only that first match is checked for
					// permission, because both branches break.
					boolean world = false;
					for (String worldName : main.getConfig().getStringList("Options.enabled-worlds")) {
						if (p.getWorld().getName().equalsIgnoreCase(worldName)) {
							world = true;
							// The permission node uses the lowercased label, e.g. "mckits.pvp".
							if (p.hasPermission("mckits." + commandLabel)) {
								e.setCancelled(true);
								giveKit(p, kitName);
								last.put(p.getName(), kitName);
								
								break;
							}
							else {
								p.sendMessage(ChatColor.RED + "You do not have permission for this kit!");
								break;
							}
						}
					}
					if (!world) {
						e.setCancelled(true);
						p.sendMessage(ChatColor.RED + "Error! Invalid world. You have to be in an enabled world!");
					}
					
				}
				else {
					p.sendMessage(ChatColor.RED + "You have already used the kit '" + main.kit.get(p.getName()) + "'!");
					e.setCancelled(true);
				}
				
			}
			
		}
		// Lists the configured kit names, joined as "a, b, c".
		if (commandLabel.equalsIgnoreCase("kits")) {
			p.sendMessage(ChatColor.GOLD + "Kits:");
			p.sendMessage(ChatColor.GRAY + Joiner.on(", ").join(main.getConfig().getStringList("KitList")));
			e.setCancelled(true);
		}
		
	}
	
	/**
	 * Records the kit in main.kit before anything else, so the catch block can undo that on
	 * failure. It wipes inventory, armour and potion effects, then rebuilds them from the kit's
	 * config section.
	 */
	public void giveKit(Player p, String kit) {
		try {
			main.kit.put(p.getName(), kit);
			// Turns & into section-sign colour codes and fills in %KITNAME%; if the option is
			// absent, the null string throws and the catch block handles it.
			p.sendMessage(main.getConfig().getString("Options.kit-message").replace("&", "§").replace("%KITNAME%", kit));
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
			
			for (PotionEffect pot : p.getActivePotionEffects()) {
				p.removePotionEffect(pot.getType());
			}
			
			// Each line is "id amount" or "id amount enchantId level", e.g. "276 1 16 5" gives one
			// item with enchantment 16 at level 5.
			for (String itemslist : main.getConfig().getStringList("Kits." + kit + ".Items")) {
				String[] items = itemslist.split(" ");
				if (items.length == 2) {
					Integer item = Integer.parseInt(items[0]);
					Integer amount = Integer.parseInt(items[1]);
					p.getInventory().addItem(new ItemStack(Material.getMaterial(item), amount));
				}
				
				else if (items.length == 4) {
					Integer item = Integer.parseInt(items[0]);
					Integer amount = Integer.parseInt(items[1]);
					Enchantment enchant = new EnchantmentWrapper(Integer.parseInt(items[2]));
					Integer power = Integer.parseInt(items[3]);
					ItemStack stack = new ItemStack(Material.getMaterial(item), amount);
					stack.addUnsafeEnchantment(enchant, power);
					p.getInventory().addItem(stack);
				}
				
				else {
					// Any other token count uses only the id with a default stack; a non-numeric
					// first token throws.
					Integer item = Integer.parseInt(items[0]);
					p.getInventory().addItem(new ItemStack(Material.getMaterial(item)));
					
				}
			}
			
			// Lines read "id seconds level": "1 30 2" gives 600 ticks at amplifier 1, since
			// seconds are multiplied by 20 and the amplifier is zero-based.
			for (String potionLine : main.getConfig().getStringList("Kits." + kit + ".Potions")) {
				
				String[] potions = potionLine.split(" ");
				Integer potion = Integer.parseInt(potions[0]);
				Integer length = Integer.parseInt(potions[1]);
				Integer power = Integer.parseInt(potions[2]);
				p.addPotionEffect(new PotionEffect(PotionEffectType.getById(potion), length * 20, power - 1));
			}
			
			// Each armour slot needs at least "id amount"; a missing key gives null and the split
			// throws, ending the kit here.
			String helms = main.getConfig().getString("Kits." + kit + ".Armour.Helm");
			String[] helmss = helms.split(" ");
			Integer helm = Integer.parseInt(helmss[0]);
			Integer helmamount = Integer.parseInt(helmss[1]);
			ItemStack helmet = new ItemStack(Material.getMaterial(helm), helmamount);
			
			// Enchanted only with exactly four tokens; three tokens ignore the third.
			if (helmss.length == 4) { //CHECK TO SEE IF HAS ENCHANTS
				Enchantment enchant = new EnchantmentWrapper(Integer.parseInt(helmss[2]));
				Integer power = Integer.parseInt(helmss[3]);
				helmet.addUnsafeEnchantment(enchant, power);
			}
			
			p.getInventory().setHelmet(helmet);
			
			// Same format and enchant rule as the helmet.
			String chests = main.getConfig().getString("Kits." + kit + ".Armour.Chest");
			String[] chestss = chests.split(" ");
			Integer chest = Integer.parseInt(chestss[0]);
			Integer chestamount = Integer.parseInt(chestss[1]);
			ItemStack chestplate = new ItemStack(Material.getMaterial(chest), chestamount);
			
			if (chestss.length == 4) { //CHECK TO SEE IF HAS ENCHANTS
				Enchantment enchant = new EnchantmentWrapper(Integer.parseInt(chestss[2]));
				Integer power = Integer.parseInt(chestss[3]);
				chestplate.addUnsafeEnchantment(enchant, power);
			}
			
			p.getInventory().setChestplate(chestplate);
			
			// Same format and enchant rule as the helmet.
			String leggss = main.getConfig().getString("Kits." + kit + ".Armour.Leggs");
			String[] leggsss = leggss.split(" ");
			Integer leggs = Integer.parseInt(leggsss[0]);
			Integer leggsamount = Integer.parseInt(leggsss[1]);
			ItemStack leggsplate = new ItemStack(Material.getMaterial(leggs), leggsamount);
			
			if (leggsss.length == 4) { //CHECK TO SEE IF HAS ENCHANTS
				Enchantment enchant = new EnchantmentWrapper(Integer.parseInt(leggsss[2]));
				Integer power = Integer.parseInt(leggsss[3]);
				leggsplate.addUnsafeEnchantment(enchant, power);
			}
			
			p.getInventory().setLeggings(leggsplate);
			
			// Same format and enchant rule as the helmet.
			String bootss = main.getConfig().getString("Kits." + kit + ".Armour.Boots");
			String[] bootsss = bootss.split(" ");
			Integer boots = Integer.parseInt(bootsss[0]);
			Integer bootsamount = Integer.parseInt(bootsss[1]);
			ItemStack bootsplate = new ItemStack(Material.getMaterial(boots), bootsamount);
			
			if (bootsss.length == 4) { //CHECK TO SEE IF HAS ENCHANTS
				Enchantment enchant = new EnchantmentWrapper(Integer.parseInt(bootsss[2]));
				Integer power = Integer.parseInt(bootsss[3]);
				bootsplate.addUnsafeEnchantment(enchant, power);
			}
			
			p.getInventory().setBoots(bootsplate);
			
		}
		catch (Exception ex) {
			
			// Steps already done stay done, such as the cleared inventory and items already added.
			// Removing the main.kit entry lets the player try a kit command again.
			ex.printStackTrace();
			main.kit.remove(p.getName());
			p.sendMessage(ChatColor.RED + "An error has occured!");
		}
		
	}
}
