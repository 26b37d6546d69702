// Paper API stand-in, not part of the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The stand-in server: loads the plug-in through plugin.yml and carries out typed lines (see README). */
public class Server {
    public final PrintStream out;
    final World world = new World("world");
    final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    // Each task with its next tick and its period.
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final CommandSender console = () -> "CONSOLE";
    private final JavaPlugin plugin;
    private long ticks;

    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((command, info) -> commands.put(command, new Command(command, info.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        // onEnable follows init directly; Paper would call onLoad first.
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            tasks.forEach((task, due) -> {
                if (due[0] <= ticks) {
                    due[0] += due[1];
                    task.run();
                }
            });
        }
    }

    /** On false from the plug-in, the sender gets the usage. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
        } else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(Component.text(command.getUsage().replace("<command>", words[0])));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        // No fallback here: with no completer this throws, where Bukkit falls back to online
        // player names.
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        // Only onDisable runs; scheduled tasks stay registered, whereas Bukkit cancels a disabled
        // plug-in's tasks.
        plugin.onDisable();
    }

    /** Carries out one typed line; false once it was "stop". */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    Player player = players.computeIfAbsent(words[1], name -> new Player(name, new Location(world, 0, 64, 0)));
                    player.setOnline(true);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                // No quit event is fired, unlike a real server.
                case "quit" -> player(words[1]).setOnline(false);
                case "give" -> player(words[1]).getInventory().addItem(stack(words, 2));
                case "hold" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                case "place" -> {
                    Block block = block(words, 1);
                    block.setType(material(words[4]));
                    if (block.getState() instanceof Sign sign && words.length > 5) {
                        sign.getSide(Side.FRONT).line(0, Component.text(String.join(" ", Arrays.copyOfRange(words, 5, words.length))));
                    }
                }
                case "put" -> ((InventoryHolder) block(words, 1).getState()).getInventory().addItem(stack(words, 4));
                case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
                case "break" -> {
                    player(words[1]);
                    Block block = block(words, 2);
                    pluginManager.callEvent(new BlockBreakEvent(block));
                    // The block becomes air even when a listener cancelled the event, unlike the
                    // real server, which keeps the block.
                    block.setType(Material.AIR);
                }
                case "cmd" -> dispatch(sender(words[1]), line.trim().split(" ", 3)[2]);
                case "tab" -> out.println(String.join(",", tabComplete(sender(words[1]), line.stripLeading().split(" ", 3)[2])));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "look" -> look(block(words, 1));
                case "inv" -> print(player(words[1]).getInventory());
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> out.println("unknown line: " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("missing argument: " + line);
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
        return true;
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), "unknown player " + name);
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? console : player(name);
    }

    private static Material material(String name) {
        return Objects.requireNonNull(Material.matchMaterial(name), "unknown material " + name);
    }

    private static ItemStack stack(String[] words, int at) {
        short damage = words.length > at + 2 ? Short.parseShort(words[at + 2]) : 0;
        return new ItemStack(material(words[at]), Integer.parseInt(words[at + 1]), damage);
    }

    private Block block(String[] words, int at) {
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private void look(Block block) {
        if (block.getState() instanceof Sign sign) {
            for (int i = 0; i < 4; i++) {
                Component line = sign.getSide(Side.FRONT).line(i);
                String colour = line.color() == null ? "none" : line.color().toString();
                out.println(i + " " + colour + " " + PlainTextComponentSerializer.plainText().serialize(line));
            }
            out.println("glowing " + sign.isGlowingText() + " waxed " + sign.isWaxed());
        } else if (block.getState() instanceof InventoryHolder holder) {
            print(holder.getInventory());
        } else {
            out.println(block.getType());
        }
    }

    private void print(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack == null) continue;
            int damage = ((Damageable) stack.getItemMeta()).getDamage();
            out.println(i + " " + stack.getType() + " " + stack.getAmount() + (damage > 0 ? " damage " + damage : ""));
        }
    }

    /** Runs in the working directory on lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo) System.out.println("> " + line);
            if (!server.run(line)) return;
        }
        server.stop();
    }
}
