// Stands in for Bukkit's Server, its PluginManager and scheduler, and for the host that loads plug-ins and reads the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
	private final File folder;
	private final PrintStream out;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<Class<?>, List<Consumer<Object>>> handlers = new HashMap<Class<?>, List<Consumer<Object>>>();
	// task id -> what runs every tick and calls the task when it is due
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private long ticks;
	private int lastTask;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	// java -jar the server jar in a folder holding plugins/*.jar, then type console lines
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars != null ? jars : new File[0]) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			Thread.sleep(50);
			server.tick();
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (line.equals("stop")) {
					return;
				}
				try {
					server.run(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// reads plugin.yml from the loader, creates its main class and enables it, as Bukkit does
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", new HashMap<String, Object>());
		cmds.forEach((label, cmd) -> commands.put(label, new Command((String) cmd.get("usage"))));
		out.println("Enabling " + name);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Bukkit returns separate PluginManager and BukkitScheduler objects; here the server itself
	 * plays both.
	 */
	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	// each @EventHandler method with one parameter is called for events of that class
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				m.setAccessible(true);
				handlers.computeIfAbsent(m.getParameterTypes()[0], k -> new ArrayList<Consumer<Object>>()).add(event -> {
					try {
						m.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// Bukkit logs a failing handler and goes on; here the exception leaves
						// callEvent and the remaining handlers are skipped.
						throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getClass().getName(), e);
					}
				});
			}
		}
	}

	/**
	 * Bukkit's PluginManager.callEvent returns nothing; this one hands the event back so callers
	 * can read cancelled flags and drops.
	 */
	public <T> T callEvent(T event) {
		for (Consumer<Object> handler : handlers.getOrDefault(event.getClass(), new ArrayList<Consumer<Object>>())) {
			handler.accept(event);
		}
		return event;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = { ticks + delay };
		tasks.put(++lastTask, () -> {
			if (next[0] <= ticks) {
				next[0] = ticks + period;
				task.run();
			}
		});
		return lastTask;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	// one tick, a twentieth of a second: runs the tasks that are due
	public void tick() {
		ticks++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Runnable task = tasks.get(id);
			if (task != null) {
				task.run();
			}
		}
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}

	// one console line: "<player>: <text>", op, tp, inv, kill, hunger, or a console command
	public void run(String line) {
		String[] words = line.split(" ");
		if (words[0].endsWith(":")) {
			Player p = player(words[0].substring(0, words[0].length() - 1));
			String text = line.substring(words[0].length() + 1);
			if (!text.startsWith("/")) {
				out.println("<" + p.getName() + "> " + text);
			} else if (!callEvent(new PlayerCommandPreprocessEvent(p, text)).isCancelled()) {
				dispatch(p, text.substring(1));
			}
			return;
		}
		switch (words[0]) {
			case "op" -> player(words[1]).setOp(true);
			case "tp" -> player(words[1]).teleport(new World(words[2]));
			case "inv" -> out.println(player(words[1]).getInventory() + " effects " + player(words[1]).getActivePotionEffects());
			case "kill" -> {
				Player p = player(words[1]);
				out.println("drops " + callEvent(new PlayerDeathEvent(p, p.getInventory().getContents())).getDrops());
				p.getInventory().clear();
				p.getActivePotionEffects().forEach(effect -> p.removePotionEffect(effect.getType()));
				callEvent(new PlayerRespawnEvent(p));
			}
			case "hunger" -> out.println("hunger cancelled: " + callEvent(new FoodLevelChangeEvent(player(words[1]))).isCancelled());
			default -> dispatch(this, line);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command cmd = commands.get(words[0].toLowerCase());
		if (cmd == null) {
			sender.sendMessage("Unknown command");
		} else {
			cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
