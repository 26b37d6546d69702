/*
 * Runs sign shops where each registered sign sells goods out of a linked container in exchange for
 * a payment item. A player builds a pending configuration with the sell and price subcommands,
 * then right-clicks a container and a sign with a wooden hoe to join them into shopRegistry, keyed
 * by the sign block. A plain right-click on a registered sign runs processPurchase, which moves
 * the payment from buyer to container and the goods from container to buyer. A repeating task
 * recolours every sign by its stock and room. The registry is loaded on enable and saved through
 * SignShopSaveManager on each shop creation, block break and disable.
 */
package io.github.teldadex.signShopPaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class SignShopPlugin extends JavaPlugin implements Listener, TabCompleter {
	
	/**
	 * Per-player partial setup written by the sell and price subcommands; removed by clear or once
	 * a shop is linked.
	 */
	private final Map<UUID, ShopConfig> pendingShops = new HashMap<>();
	/**
	 * Container chosen by each player's last hoe click; a later click replaces it, and it is
	 * removed only when a shop is linked.
	 */
	private final Map<UUID, Block> linkingMode = new HashMap<>();
	/**
	 * Linked shops keyed by the sign block, so lookups depend on Block equality for the clicked or
	 * broken block.
	 */
	private final Map<Block, ShopData> shopRegistry = new HashMap<>();
	private SignShopSaveManager saveManager;
	
	@Override
	public void onEnable() {
		getLogger().info("SignShop initializing...");
		
		saveManager = new SignShopSaveManager(this);
		
		getServer().getPluginManager().registerEvents(this, this);
		// Loaded after listeners are registered and before the timer is scheduled, so the first
		// refresh already sees the saved shops.
		saveManager.loadShops(shopRegistry);
		
		// First run after 20 ticks, then every 20 ticks, which is once per second at the normal
		// tick rate.
		new BukkitRunnable() {
			@Override
			public void run() {
				checkAllShops();
			}
		}.runTaskTimer(this, 20L, 20L);
		
		// getCommand returns null when the command is not declared for the plugin, so enabling
		// fails here in that case.
		Objects.requireNonNull(getCommand("signshop")).setTabCompleter(this);
		
		getLogger().info("SignShop enabled!");
	}
	
	@Override
	public void onDisable() {
		saveManager.saveShops(shopRegistry);
		getLogger().info("SignShop disabled!");
	}
	
	private void checkAllShops() {
		// Entries whose block is no longer a sign are skipped but stay in the registry.
		for (Map.Entry<Block, ShopData> entry : shopRegistry.entrySet()) {
			Block signBlock = entry.getKey();
			if (signBlock.getState() instanceof Sign sign) {
				updateSignEffects(sign, entry.getValue());
			}
		}
	}
	
	// Exact item matching - damaged items never match
	private boolean itemsMatchExactly(ItemStack stack1, ItemStack stack2) {
		if (stack1 == null || stack2 == null) return false;
		if (stack1.getType() != stack2.getType()) return false;
		
		// For items with durability, check damage separately
		if (stack1.getType().getMaxDurability() > 0) {
			if (stack1.getItemMeta() instanceof Damageable d1 && stack2.getItemMeta() instanceof Damageable d2) {
				if (d1.getDamage() == 0 && d2.getDamage() == 0) {
					// Both undamaged, use isSimilar
					return stack1.isSimilar(stack2);
				}
				// Any damage on either item = no match
				return false;
			}
		}
		
		return stack1.isSimilar(stack2);
	}
	
	/**
	 * Returns false only for an unknown subcommand, which makes Bukkit also send the command's
	 * declared usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player player)) {
			sender.sendMessage(Component.text("Players only!", NamedTextColor.RED));
			return true;
		}
		
		if (args.length == 0) {
			player.sendMessage(Component.text("Usage:", NamedTextColor.YELLOW));
			player.sendMessage(Component.text("  /signshop sell <amount> <item|hand>", NamedTextColor.GRAY));
			player.sendMessage(Component.text("  /signshop price <amount> <item|hand>", NamedTextColor.GRAY));
			player.sendMessage(Component.text("  /signshop clear", NamedTextColor.GRAY));
			return true;
		}
		
		if (args[0].equalsIgnoreCase("sell")) {
			if (args.length < 2) {
				player.sendMessage(Component.text("Usage: /signshop sell <amount> <item|hand>", NamedTextColor.RED));
				player.sendMessage(Component.text("Example: /signshop sell 1 hand", NamedTextColor.GRAY));
				player.sendMessage(Component.text("Example: /signshop sell 64 diamond", NamedTextColor.GRAY));
				return true;
			}
			if (args.length < 3) {
				player.sendMessage(Component.text("Specify item: /signshop sell " + args[1] + " <item|hand>", NamedTextColor.RED));
				return true;
			}
			
			int amount;
			try {
				// Zero and negative numbers parse and are stored, but isComplete rejects them, so
				// the shop cannot be linked until a positive amount is set.
				amount = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage(Component.text("Invalid amount! Must be a number.", NamedTextColor.RED));
				return true;
			}
			
			ItemStack sellStack;
			if (args[2].equalsIgnoreCase("hand")) {
				ItemStack heldItem = player.getInventory().getItemInMainHand();
				if (heldItem.getType() == Material.AIR) {
					player.sendMessage(Component.text("You must hold an item!", NamedTextColor.RED));
					return true;
				}
				// The held stack is copied with its meta (names, enchantments) so matching later
				// demands the same meta; the amount is forced to 1 because quantity is kept in
				// sellAmount.
				sellStack = heldItem.clone();
				sellStack.setAmount(1);
			} else {
				// Looks the material up by name, ignoring case.
				Material material = Material.matchMaterial(args[2]);
				if (material == null) {
					player.sendMessage(Component.text("Invalid item: " + args[2], NamedTextColor.RED));
					player.sendMessage(Component.text("Tip: Use 'hand' to sell the item you're holding", NamedTextColor.GRAY));
					return true;
				}
				// A fresh stack has no custom meta, so only plain items of this type will match.
				sellStack = new ItemStack(material);
			}
			
			// computeIfAbsent lets sell and price be given in either order and keeps whichever
			// side was set earlier.
			ShopConfig config = pendingShops.computeIfAbsent(player.getUniqueId(), k -> new ShopConfig());
			config.sellAmount = amount;
			config.sellItemStack = sellStack;
			player.sendMessage(Component.text("✓ Set shop to sell: " + amount + "x ", NamedTextColor.GREEN)
				.append(sellStack.displayName()));
			if (config.isComplete()) {
				player.sendMessage(Component.text("✓ Shop configured! Use wooden hoe to link chest and sign.", NamedTextColor.YELLOW));
			} else {
				player.sendMessage(Component.text("→ Next: /signshop price <amount> <item|hand>", NamedTextColor.YELLOW));
			}
			return true;
			
		} else if (args[0].equalsIgnoreCase("price")) {
			if (args.length < 2) {
				player.sendMessage(Component.text("Usage: /signshop price <amount> <item|hand>", NamedTextColor.RED));
				player.sendMessage(Component.text("Example: /signshop price 10 hand", NamedTextColor.GRAY));
				player.sendMessage(Component.text("Example: /signshop price 5 emerald", NamedTextColor.GRAY));
				return true;
			}
			if (args.length < 3) {
				player.sendMessage(Component.text("Specify item: /signshop price " + args[1] + " <item|hand>", NamedTextColor.RED));
				return true;
			}
			
			int amount;
			try {
				amount = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage(Component.text("Invalid amount! Must be a number.", NamedTextColor.RED));
				return true;
			}
			
			ItemStack priceStack;
			if (args[2].equalsIgnoreCase("hand")) {
				ItemStack heldItem = player.getInventory().getItemInMainHand();
				if (heldItem.getType() == Material.AIR) {
					player.sendMessage(Component.text("You must hold an item!", NamedTextColor.RED));
					return true;
				}
				priceStack = heldItem.clone();
				priceStack.setAmount(1);
			} else {
				Material material = Material.matchMaterial(args[2]);
				if (material == null) {
					player.sendMessage(Component.text("Invalid item: " + args[2], NamedTextColor.RED));
					player.sendMessage(Component.text("Tip: Use 'hand' to use the item you're holding", NamedTextColor.GRAY));
					return true;
				}
				priceStack = new ItemStack(material);
			}
			
			ShopConfig config = pendingShops.computeIfAbsent(player.getUniqueId(), k -> new ShopConfig());
			config.priceAmount = amount;
			config.priceItemStack = priceStack;
			player.sendMessage(Component.text("✓ Set price: " + amount + "x ", NamedTextColor.GREEN)
				.append(priceStack.displayName()));
			if (config.isComplete()) {
				player.sendMessage(Component.text("✓ Shop configured! Use wooden hoe to link chest and sign.", NamedTextColor.YELLOW));
			} else {
				player.sendMessage(Component.text("→ Next: /signshop sell <amount> <item|hand>", NamedTextColor.YELLOW));
			}
			return true;
			
		} else if (args[0].equalsIgnoreCase("clear")) {
			// Only the pending configuration is dropped; a container already selected with the hoe
			// stays selected.
			pendingShops.remove(player.getUniqueId());
			player.sendMessage(Component.text("✓ Cleared shop configuration.", NamedTextColor.GREEN));
			return true;
		}
		
		player.sendMessage(Component.text("Unknown command! Available commands:", NamedTextColor.RED));
		player.sendMessage(Component.text("  /signshop sell <amount> <item|hand>", NamedTextColor.GRAY));
		player.sendMessage(Component.text("  /signshop price <amount> <item|hand>", NamedTextColor.GRAY));
		player.sendMessage(Component.text("  /signshop clear", NamedTextColor.GRAY));
		return false;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		List<Block> fullShops = new ArrayList<>();
		
		// Counts the joining player's shops whose container cannot take one more payment; shops
		// whose container block no longer holds an inventory are skipped.
		for (Map.Entry<Block, ShopData> entry : shopRegistry.entrySet()) {
			ShopData shop = entry.getValue();
			if (shop.ownerUuid.equals(player.getUniqueId())) {
				Block containerBlock = shop.containerPos.getBlock();
				if (containerBlock.getState() instanceof InventoryHolder holder) {
					if (isContainerFull(holder.getInventory(), shop)) {
						fullShops.add(entry.getKey());
					}
				}
			}
		}
		
		if (!fullShops.isEmpty()) {
			player.sendMessage(Component.text("[Shop Alert] " + fullShops.size() + " shop(s) have full containers!",
				NamedTextColor.RED, TextDecoration.BOLD));
			player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 0.7f, 1f);
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		
		// Left clicks and air clicks pass through untouched, so breaking a shop sign still works.
		if (block == null || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		
		ItemStack item = player.getInventory().getItemInMainHand();
		
		if (item.getType() == Material.WOODEN_HOE) {
			// Cancelled so the hoe neither tills the ground nor opens a container or the sign
			// editor.
			event.setCancelled(true);
			
			// Any block whose state holds an inventory qualifies, not only chests.
			if (block.getState() instanceof InventoryHolder) {
				linkingMode.put(player.getUniqueId(), block);
				player.sendMessage(Component.text("Container selected! Right-click shop sign.", NamedTextColor.GREEN));
				return;
			}
			
			if (block.getState() instanceof Sign sign) {
				Component firstLine = sign.getSide(Side.FRONT).line(0);
				// A substring test on the component's string form, so "[Shop]" may appear anywhere
				// in that form of the first front line.
				String lineText = firstLine.toString();
				
				if (lineText.contains("[Shop]")) {
					Block containerBlock = linkingMode.get(player.getUniqueId());
					ShopConfig config = pendingShops.get(player.getUniqueId());
					
					// The container must be selected before the configuration is checked; both
					// must exist before anything is written.
					if (containerBlock == null) {
						player.sendMessage(Component.text("Select container first!", NamedTextColor.RED));
						return;
					}
					
					if (config == null || !config.isComplete()) {
						player.sendMessage(Component.text("Configure shop first!", NamedTextColor.RED));
						return;
					}
					
					ShopData shopData = new ShopData(
						config.sellAmount, config.sellItemStack.clone(),
						config.priceAmount, config.priceItemStack.clone(),
						containerBlock.getLocation(), player.getUniqueId()
					);
					
					// put replaces any shop already registered on this sign with the new one.
					shopRegistry.put(block, shopData);
					linkingMode.remove(player.getUniqueId());
					pendingShops.remove(player.getUniqueId());
					
					updateSignDisplay(sign, shopData);
					// Waxing stops players from editing the sign text after the shop is made.
					sign.setWaxed(true);
					sign.update();
					// Saved at once, so a new shop survives a crash before onDisable runs.
					saveManager.saveShops(shopRegistry);
					player.sendMessage(Component.text("Shop created!", NamedTextColor.GREEN));
				}
			}
			// A hoe click never buys, even on a registered shop sign.
			return;
		}
		
		if (block.getState() instanceof Sign sign) {
			Component firstLine = sign.getSide(Side.FRONT).line(0);
			String lineText = firstLine.toString();
			
			// Needs both the text and a registry entry; an unregistered sign reading "[Shop]"
			// behaves like any sign.
			if (lineText.contains("[Shop]") && shopRegistry.containsKey(block)) {
				// Cancelled so the sign editor does not open on a purchase click.
				event.setCancelled(true);
				ShopData shop = shopRegistry.get(block);
				processPurchase(player, shop, sign);
			}
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Breaking a sign drops its shop, and breaking a container drops every shop linked to it.
		shopRegistry.remove(block);
		shopRegistry.entrySet().removeIf(entry -> entry.getValue().containerPos.getBlock().equals(block));
		// Saves after every block break, including breaks that touched no shop.
		saveManager.saveShops(shopRegistry);
	}
	
	private void updateSignDisplay(Sign sign, ShopData shop) {
		@NotNull SignSide front = sign.getSide(Side.FRONT);
		front.line(1, Component.text(shop.sellAmount + " ").append(shop.sellItemStack.displayName())
						  .color(NamedTextColor.BLACK));
		front.line(3, Component.text(shop.priceAmount + " ").append(shop.priceItemStack.displayName())
						  .color(NamedTextColor.BLACK));
		sign.update();
		updateSignEffects(sign, shop);
	}
	
	private void updateSignEffects(Sign sign, ShopData shop) {
		Block containerBlock = shop.containerPos.getBlock();
		// With no container at the stored location the sign is left exactly as it is.
		if (!(containerBlock.getState() instanceof InventoryHolder holder)) return;
		
		// Stock means the container holds one full sale, e.g. 16 cobblestone for a shop selling
		// 16.
		ItemStack required = shop.sellItemStack.clone();
		required.setAmount(shop.sellAmount);
		
		boolean hasStock = hasEnoughItemsExact(holder.getInventory(), required);
		boolean isFull = isContainerFull(holder.getInventory(), shop);
		
		@NotNull SignSide front = sign.getSide(Side.FRONT);
		if (hasStock && !isFull) {
			sign.setGlowingText(true);
			front.line(0, Component.text("[Shop]").color(NamedTextColor.BLACK));
			for (int i = 1; i < 4; i++) {
				Component current = front.line(i);
				front.line(i, current.color(NamedTextColor.BLACK));
			}
		} else {
			sign.setGlowingText(false);
			for (int i = 0; i < 4; i++) {
				Component current = front.line(i);
				front.line(i, current.color(NamedTextColor.RED));
			}
		}
		sign.update();
	}
	
	// Full when one more payment of the price doesn't fit.
	private boolean isContainerFull(Inventory inv, ShopData shop) {
		// E.g. price 5 emeralds with every slot taken by other items except one 62-emerald stack
		// gives room 2, less than 5, so the container counts as full.
		ItemStack priceStack = shop.priceItemStack.clone();
		priceStack.setAmount(shop.priceAmount);
		return !hasRoomFor(inv, priceStack);
	}
	
	/**
	 * Checks run in order: buyer can pay, container has stock, container can take the payment;
	 * only the last two alert the owner and refresh the sign, since the buyer's inventory does not
	 * affect the sign's state.
	 */
	private void processPurchase(Player player, ShopData shop, Sign sign) {
		Block containerBlock = shop.containerPos.getBlock();
		if (!(containerBlock.getState() instanceof InventoryHolder holder)) {
			player.sendMessage(Component.text("Container not found!", NamedTextColor.RED, TextDecoration.BOLD));
			return;
		}
		
		Inventory container = holder.getInventory();
		ItemStack sellStack = shop.sellItemStack.clone();
		sellStack.setAmount(shop.sellAmount);
		ItemStack priceStack = shop.priceItemStack.clone();
		priceStack.setAmount(shop.priceAmount);
		
		if (!hasEnoughItemsExact(player.getInventory(), priceStack)) {
			player.sendMessage(Component.text("Can't afford this!", NamedTextColor.RED, TextDecoration.BOLD));
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.7f, 1f);
			return;
		}
		
		if (!hasEnoughItemsExact(container, sellStack)) {
			player.sendMessage(Component.text("Out of stock!", NamedTextColor.RED, TextDecoration.BOLD));
			notifyOwner(shop, "out of stock");
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.7f, 1f);
			updateSignEffects(sign, shop);
			return;
		}
		
		if (isContainerFull(container, shop)) {
			player.sendMessage(Component.text("Container full!", NamedTextColor.RED, TextDecoration.BOLD));
			notifyOwner(shop, "container full");
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.7f, 1f);
			updateSignEffects(sign, shop);
			return;
		}
		
		// Payment is taken before checking the buyer's room, so slots it frees count; paying a
		// full stack of 64 emeralds frees one slot for the goods.
		removeItemsExact(player.getInventory(), priceStack);
		if (!hasRoomFor(player.getInventory(), sellStack)) {
			// Puts the payment back when the goods will not fit, leaving both inventories
			// unchanged.
			addItemsExact(player.getInventory(), priceStack);
			player.sendMessage(Component.text("Inventory full!", NamedTextColor.RED, TextDecoration.BOLD));
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.7f, 1f);
			return;
		}
		// The deposit is safe before the goods leave because isContainerFull already confirmed the
		// payment fits.
		addItemsExact(container, priceStack);
		removeItemsExact(container, sellStack);
		addItemsExact(player.getInventory(), sellStack);
		
		player.sendMessage(Component.text("Purchased!", NamedTextColor.GREEN));
		player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1f);
		updateSignEffects(sign, shop);
	}
	
	/**
	 * Sums matching stacks over storage slots; e.g. stacks of 4 and 7 emeralds give 11, enough for
	 * a required 10.
	 */
	private boolean hasEnoughItemsExact(Inventory inv, ItemStack required) {
		int count = 0;
		ItemStack template = required.clone();
		template.setAmount(1);
		
		for (ItemStack stack : inv.getStorageContents()) {
			if (stack != null && itemsMatchExactly(stack, template)) {
				count += stack.getAmount();
			}
		}
		return count >= required.getAmount();
	}
	
	private void removeItemsExact(Inventory inv, ItemStack toRemove) {
		int remaining = toRemove.getAmount();
		// The template has amount 1 and is only used for matching; the target quantity is taken
		// from toRemove beforehand.
		ItemStack template = toRemove.clone();
		template.setAmount(1);
		
		// Walks slots from 0, reducing each matching stack in place until nothing remains; with 10
		// to take from stacks of 4 and 7, the first drops to 0 and the second to 1. A shortfall is
		// not reported, so callers check hasEnoughItemsExact first.
		for (int i = 0; i < inv.getSize() && remaining > 0; i++) {
			ItemStack stack = inv.getItem(i);
			if (stack != null && itemsMatchExactly(stack, template)) {
				int toTake = Math.min(remaining, stack.getAmount());
				stack.setAmount(stack.getAmount() - toTake);
				remaining -= toTake;
			}
		}
	}
	
	private boolean hasRoomFor(Inventory inv, ItemStack toAdd) {
		int room = 0;
		for (ItemStack stack : inv.getStorageContents()) {
			// An empty slot counts a whole stack of the added item; a matching stack counts its
			// free space. E.g. 20 cobblestone against one 50-stack and one empty slot gives 14 +
			// 64 = 78, enough.
			if (stack == null || stack.getType() == Material.AIR) {
				room += toAdd.getMaxStackSize();
			} else if (itemsMatchExactly(stack, toAdd)) {
				room += stack.getMaxStackSize() - stack.getAmount();
			}
		}
		return room >= toAdd.getAmount();
	}
	
	private void addItemsExact(Inventory inv, ItemStack toAdd) {
		// The copy keeps the shop's template out of the inventory; the items addItem reports as
		// not fitting are not used, so callers check hasRoomFor first.
		inv.addItem(toAdd.clone());
	}
	
	private void notifyOwner(ShopData shop, String reason) {
		// Only an online owner is told; any reason other than "out of stock" produces the
		// container-full message.
		Player owner = Bukkit.getPlayer(shop.ownerUuid);
		if (owner != null && owner.isOnline()) {
			if (reason.equals("out of stock")) {
				owner.sendMessage(Component.text("[Shop Alert] Out of stock!", NamedTextColor.YELLOW, TextDecoration.BOLD));
			} else {
				owner.sendMessage(Component.text("[Shop Alert] Container full!", NamedTextColor.RED, TextDecoration.BOLD));
			}
			owner.playSound(owner.getLocation(), Sound.UI_STONECUTTER_SELECT_RECIPE, 0.7f, 1f);
		}
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		// Returning null for another command leaves completion to Bukkit's default.
		if (!command.getName().equalsIgnoreCase("signshop")) return null;
		
		List<String> completions = new ArrayList<>();
		
		if (args.length == 1) {
			completions.add("sell");
			completions.add("price");
			completions.add("clear");
			return filterCompletions(completions, args[0]);
		}
		
		if (args.length == 2 && (args[0].equalsIgnoreCase("sell") || args[0].equalsIgnoreCase("price"))) {
			// No suggestions for amounts
			return filterCompletions(completions, args[1]);
		}
		
		if (args.length == 3 && (args[0].equalsIgnoreCase("sell") || args[0].equalsIgnoreCase("price"))) {
			// Offers "hand" plus the lowercase name of every material that is an item, filtered by
			// the typed prefix.
			completions.add("hand");
			// Add all item material names
			for (Material mat : Material.values()) {
				if (mat.isItem()) {
					completions.add(mat.name().toLowerCase());
				}
			}
			return filterCompletions(completions, args[2]);
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Case-insensitive prefix match; an empty input keeps every entry.
	 */
	private List<String> filterCompletions(List<String> completions, String input) {
		List<String> filtered = new ArrayList<>();
		for (String s : completions) {
			if (s.toLowerCase().startsWith(input.toLowerCase())) {
				filtered.add(s);
			}
		}
		return filtered;
	}
	
	/**
	 * Stacks hold amount 1 and the quantities sit in the int fields; isComplete needs both stacks
	 * set and both amounts above zero.
	 */
	public static class ShopConfig {
		int sellAmount = 0;
		ItemStack sellItemStack = null;
		int priceAmount = 0;
		ItemStack priceItemStack = null;
		
		boolean isComplete() {
			return sellItemStack != null && priceItemStack != null && sellAmount > 0 && priceAmount > 0;
		}
	}
	
	/**
	 * One sale gives sellAmount of sellItemStack for priceAmount of priceItemStack, drawn from the
	 * container at containerPos; ownerUuid selects who receives the shop alerts.
	 */
	public static class ShopData {
		int sellAmount;
		ItemStack sellItemStack;
		int priceAmount;
		ItemStack priceItemStack;
		Location containerPos;
		UUID ownerUuid;
		
		public ShopData(int sellAmount, ItemStack sellItemStack, int priceAmount, ItemStack priceItemStack,
						Location containerPos, UUID ownerUuid) {
			this.sellAmount = sellAmount;
			this.sellItemStack = sellItemStack;
			this.priceAmount = priceAmount;
			this.priceItemStack = priceItemStack;
			this.containerPos = containerPos;
			this.ownerUuid = ownerUuid;
		}
	}
}
