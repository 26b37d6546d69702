package io.github.teldadex.signShopPaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in, loaded from plugin.yml by the stand-in server, with the server's typed lines. */
class SignShopPluginTest {
    /**
     * JUnit gives each test a new empty directory, so shops.yml never carries over between tests,
     * but a second start within one test reads what the first server saved there.
     */
    @TempDir
    File folder;
    /**
     * Messages, sounds and look/inv output from the server all land here, since the PrintStream is
     * created with autoflush.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // Constructing the server already enables the plug-in, so the enable message is in the
        // buffer before any run.
        server = new Server(folder, new PrintStream(output, true));
    }

    /** Carries out the lines and returns what they printed. */
    private String run(String... lines) {
        // Without the reset, text from earlier batches would satisfy the contains checks.
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString();
    }

    private void expect(String text, String... lines) {
        String printed = run(lines);
        // The whole printed text is the failure message, so a failing test shows what actually
        // came out.
        assertTrue(printed.contains(text), printed);
    }

    private Path shopsFile() {
        return folder.toPath().resolve("plugins/SignShop/shops.yml");
    }

    private String shops() throws IOException {
        return Files.readString(shopsFile());
    }

    /** Lines up to alice selecting the chest at 0 64 0 for the [Shop] sign above it. */
    private static String[] shop(String sell, String price) {
        // bob joins here too so later clicks by him find a known player; the final hoe click on
        // the chest selects it, and the caller still has to click the sign to link.
        return new String[] {"join alice", "join bob", "place 0 64 0 chest", "place 0 65 0 oak_sign [Shop]",
            "give alice wooden_hoe 1", "cmd alice signshop sell " + sell, "cmd alice signshop price " + price,
            "click alice 0 64 0"};
    }

    /** alice's shop selling 1 diamond for 2 emeralds, with 1 diamond in stock. */
    private String createShop() {
        run(shop("1 diamond", "2 emerald"));
        // Stock goes in before the linking click, and only the text of these two lines is
        // returned.
        return run("put 0 64 0 diamond 1", "click alice 0 65 0");
    }

    /** As if another plug-in cancelled it. */
    private void callCancelled(Cancellable event) {
        // Cancelled before dispatch, so the tests can check that the plug-in leaves its state
        // alone for events another listener cancelled.
        event.setCancelled(true);
        server.getPluginManager().callEvent(event);
    }

    @Test
    void enablesAndSavesOnDisable() throws IOException {
        // Read from the raw buffer, because no run has cleared it since start.
        assertTrue(output.toString().contains("SignShop enabled!"));
        run("stop");
        // With no shops, the saved file is an empty YAML map.
        assertEquals("{}\n", shops());
    }

    @Test
    void helpAndErrors() {
        expect("[alice] Usage:", "join alice", "cmd alice signshop");
        String unknown = run("cmd alice signshop open");
        assertTrue(unknown.contains("Unknown command! Available commands:"));
        assertTrue(unknown.contains("[alice] Usage: /signshop <sell|price|clear> ..."));
        // Exact equality: the console gets the refusal and nothing else.
        assertEquals("[CONSOLE] Players only!\n", run("cmd console signshop sell 1 diamond"));
    }

    @Test
    void sellTakesTheHeldItem() {
        // alice holds 3 pearls but the shop sells 16: the amount comes from the command, only the
        // item from the hand.
        expect("Set shop to sell: 16x [Ender Pearl]", "join alice", "give alice ender_pearl 3", "cmd alice signshop sell 16 hand");
    }

    @Test
    void priceCompletesTheConfiguration() {
        String printed = run("join alice", "cmd alice signshop sell 1 diamond", "cmd alice signshop price 5 EMERALD");
        assertTrue(printed.contains("Set price: 5x [Emerald]"), printed);
        assertTrue(printed.endsWith("Shop configured! Use wooden hoe to link chest and sign.\n"));
    }

    @Test
    void clearForgetsTheConfiguration() {
        run(shop("1 diamond", "2 emerald"));
        expect("Cleared shop configuration.", "cmd alice signshop clear");
        // Once cleared, the sign click fails with this message alone, and no shop is created.
        assertEquals("[alice] Configure shop first!\n", run("click alice 0 65 0"));
    }

    @Test
    void tabCompletion() {
        run("join alice");
        // An empty first argument offers all three subcommands; "P" shows matching ignores case.
        assertEquals("sell,price,clear\n", run("tab alice signshop "));
        assertEquals("price\n", run("tab alice signshop P"));
        // An empty amount offers nothing, printed as an empty line.
        assertEquals("\n", run("tab alice signshop sell "));
        assertEquals("diamond,diamond_sword\n", run("tab alice signshop price 1 dia"));
        assertEquals("hand\n", run("tab alice signshop sell 1 ha"));
        // Water also starts with w but is expected to be left out; the stub marks it as no item.
        assertEquals("wooden_hoe\n", run("tab alice signshop sell 1 W"));
    }

    @Test
    void linkingCreatesTheShop() throws IOException {
        assertTrue(createShop().contains("[alice] Shop created!"));
        String sign = run("look 0 65 0");
        assertTrue(sign.contains("1 black 1 [Diamond]\n") && sign.contains("3 black 2 [Emerald]\n"), sign);
        assertTrue(sign.endsWith("waxed true\n"));
        assertTrue(shops().contains("type: DIAMOND"));
    }

    @Test
    void buyingMovesItemsBothWays() {
        createShop();
        expect("[bob] Purchased!", "give bob emerald 3", "click bob 0 65 0");
        // bob paid 2 of his 3 emeralds, leaving 1 in slot 0, and the diamond went to slot 1; the
        // chest's slot 0 is now empty and slot 1 holds the 2 emeralds.
        assertEquals("0 EMERALD 1\n1 DIAMOND 1\n", run("inv bob"));
        assertEquals("1 EMERALD 2\n", run("look 0 64 0"));
    }

    @Test
    void signsRefreshEverySecond() {
        run(shop("1 diamond", "2 emerald"));
        // Linking happens before the diamond is put in, so the sign is first drawn for an empty
        // shop; 19 ticks are one short of the refresh period.
        run("click alice 0 65 0", "put 0 64 0 diamond 1", "tick 19");
        expect("0 red [Shop]", "look 0 65 0");
        // The 20th tick refreshes the sign, now that there is stock.
        String sign = run("tick", "look 0 65 0");
        assertTrue(sign.startsWith("0 black [Shop]\n1 black") && sign.contains("glowing true"), sign);
        // The chest has 27 slots: 1 diamond plus 26 unstackable swords fills all of them, and the
        // next refresh turns the sign red and unlit.
        sign = run("put 0 64 0 diamond_sword 26", "tick 20", "look 0 65 0");
        assertTrue(sign.startsWith("0 red [Shop]\n1 red") && sign.contains("glowing false"), sign);
    }

    @Test
    void joinAlertsTheOwnerOfFullShops() {
        createShop();
        // The 26 swords fill the chest, and the alert waits until alice joins again.
        String printed = run("put 0 64 0 diamond_sword 26", "quit alice", "join alice");
        assertEquals("[alice] [Shop Alert] 1 shop(s) have full containers!\n[alice] sound BLOCK_NOTE_BLOCK_BELL\n", printed);
        // bob owns no shop, so his join prints nothing.
        assertEquals("", run("join bob"));
    }

    @Test
    void breakingTheSignOrTheContainerRemovesTheShop() throws IOException {
        createShop();
        // A cancelled break of the container must keep the shop saved.
        callCancelled(new BlockBreakEvent(Bukkit.getWorld("world").getBlockAt(0, 64, 0)));
        assertTrue(shops().contains("type: DIAMOND"));
        // Breaking the sign removes the shop and saves at once, with no stop needed.
        run("break bob 0 65 0");
        assertEquals("{}\n", shops());
        // createShop places both blocks again, since the break left air behind.
        createShop();
        run("break bob 0 64 0");
        assertEquals("{}\n", shops());
    }

    @Test
    void shopsSurviveARestart() throws ReflectiveOperationException {
        createShop();
        run("stop");
        // A new Server on the same folder, so the plug-in loads the shops.yml just saved.
        start();
        // The stand-in keeps no world between starts, so the blocks are placed again.
        expect("[bob] Purchased!", "join bob", "place 0 64 0 chest", "place 0 65 0 oak_sign [Shop]",
            "put 0 64 0 diamond 1", "give bob emerald 2", "click bob 0 65 0");
    }

    @Test
    void sellAndPriceRejectBadArguments() {
        run("join alice");
        // Both subcommands share the same argument checks; alice's hand is empty here, so "hand"
        // fails.
        for (String sub : new String[] {"sell", "price"}) {
            String command = "cmd alice signshop " + sub;
            expect("Usage: /signshop " + sub + " <amount> <item|hand>", command);
            expect("Specify item: /signshop " + sub + " 2 <item|hand>", command + " 2");
            expect("Invalid amount! Must be a number.", command + " two diamond");
            expect("Invalid item: dirtt", command + " 2 dirtt");
            expect("You must hold an item!", command + " 2 hand");
        }
    }

    @Test
    void linkingIsRefusedWithoutContainerOrCompleteConfiguration() {
        run("join alice", "place 0 64 0 chest", "place 0 65 0 oak_sign [Shop]", "cmd alice signshop sell 1 diamond");
        // Built outside the server but named alice, so it gets the same name-derived UUID as the
        // joined alice.
        Player alice = new Player("alice", null);
        alice.getInventory().addItem(new ItemStack(Material.WOODEN_HOE));
        callCancelled(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, Bukkit.getWorld("world").getBlockAt(0, 64, 0)));
        // The cancelled hoe click selected nothing, so linking is refused.
        assertEquals("[alice] Select container first!\n", run("give alice wooden_hoe 1", "click alice 0 65 0"));
        run("click alice 0 64 0");
        assertEquals("[alice] Configure shop first!\n", run("click alice 0 65 0"));
    }

    @Test
    void purchaseIsRefusedWhenUnaffordableOutOfStockOrFull() {
        createShop();
        // 1 emerald is short of the price of 2.
        expect("[bob] Can't afford this!", "give bob emerald 1", "click bob 0 65 0");
        // Now bob has 2 and buys the only diamond, so the stock is 0.
        run("give bob emerald 1", "click bob 0 65 0");
        // bob keeps his 4 emeralds, since nothing was sold.
        expect("[bob] Out of stock!\n[alice] [Shop Alert] Out of stock!", "give bob emerald 4", "click bob 0 65 0");
        // Slot 1 holds 61 emeralds, the rest is filled: room for 3 emeralds, then 1.
        run("put 0 64 0 diamond 2", "put 0 64 0 emerald 59", "put 0 64 0 diamond_sword 25");
        // 35 stacks of 16 pearls plus the emerald stack leave carol no slot for a diamond, so she
        // keeps her 3 emeralds.
        expect("[carol] Inventory full!", "join carol", "give carol emerald 3", "give carol ender_pearl 560", "click carol 0 65 0");
        assertTrue(run("inv carol").startsWith("0 EMERALD 3\n"));
        // bob pays 2 of his 4 emeralds: the chest's 61 become 63, leaving room for 1.
        expect("[bob] Purchased!", "click bob 0 65 0");
        // The room for 1 emerald is less than the price of 2.
        expect("[bob] Container full!\n[alice] [Shop Alert] Container full!", "click bob 0 65 0");
    }

    @Test
    void damagedItemsNeverMatch() {
        // The shop sells and asks for the same damaged sword that is in stock and that bob offers.
        run("join alice", "join bob", "place 0 64 0 chest", "place 0 65 0 oak_sign [Shop]", "give alice diamond_sword 1 5",
            "cmd alice signshop sell 1 hand", "cmd alice signshop price 1 hand", "give alice wooden_hoe 1", "hold alice 1",
            "put 0 64 0 diamond_sword 1 5", "click alice 0 64 0", "click alice 0 65 0");
        // The damaged sword in the chest is not counted as stock, so the sign stays red.
        expect("0 red [Shop]", "look 0 65 0");
        // bob's sword, damaged the same way, is not accepted as payment either.
        expect("[bob] Can't afford this!", "give bob diamond_sword 1 5", "click bob 0 65 0");
    }

    @Test
    void loadingSkipsBadEntriesAndKeepsTheRest() throws Exception {
        createShop();
        run("stop");
        String where = "sign: {world: world}, container: {world: world}";
        // Entry 1 names a world the server does not have, entry 2 an unknown material, entry 3 an
        // owner that is not a UUID.
        Files.writeString(shopsFile(), "  '1': {sign: {world: nether}}\n  '2': {" + where + ", sellItemStack: {type: NOPE},"
            + " owner: 00000000-0000-0000-0000-000000000001}\n  '3': {" + where + ", owner: nobody}\n", StandardOpenOption.APPEND);
        output.reset();
        start();
        String log = output.toString();
        // Entries 2 and 3 are logged with their reason, while entry 1 is skipped without a log
        // line.
        assertTrue(log.contains("shop 2: Invalid ItemStack data") && log.contains("shop 3: Invalid UUID"), log);
        assertFalse(log.contains("shop 1"));
        // Only the shop from createShop is loaded.
        assertTrue(log.contains("Loaded 1 shops"));
        run("stop");
        // The unloaded entry in another world is written back on save, not dropped.
        assertTrue(shops().contains("nether"));
    }
}
