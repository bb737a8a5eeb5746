/*
 * Drives one Gui through the plugin's GuiManager on the console host and records, in order, what
 * each of its handlers is told.
 */
package io.obrilin.advancedshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbero.core.gui.Gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The core Gui's handlers, told through the plugin's own GuiManager. */
class CoreGuiTest extends HostTest {

    private final List<String> told = new ArrayList<>();
    private boolean allowDrop;

    /** The player drops a held diamond outside the window; true when the drop goes through. */
    private boolean drop(Player player) {
        // Raw slot -999 has no clicked inventory, so the click counts as outside the window, which
        // is the case GuiManager passes to the Gui's Droppable.
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), -999, ClickType.LEFT);
        event.setCursor(new ItemStack(Material.DIAMOND));
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    @Test
    void guiTellsEachHandlerAndDropsOnlyWhatItsDroppableAllows() {
        Gui gui = new Gui();
        gui.setRows(1);
        gui.setOnOpen(event -> told.add("open"));
        gui.setButton(2, new ItemStack(Material.STONE), event -> told.add("click " + event.clickType + " " + event.slot));
        gui.setOnDrop(event -> {
            told.add("drop " + event.item.getType());
            return allowDrop;
        });
        gui.setOnPage(event -> told.add("page " + event.lastPage + " to " + event.page));
        gui.setOnClose(event -> told.add("close " + event.player.getName()));
        Player bea = player("Bea");
        AdvancedShops.getInstance().getGuiManager().showGUI(bea, gui);

        // Slot 2 holds the button and reports its click; slot 3 has none, so its click adds
        // nothing to the record.
        run("click Bea 2 SHIFT_RIGHT", "click Bea 3");
        // allowDrop starts false, so the Droppable refuses and the click stays cancelled; both
        // drops still reach it, hence two drop entries.
        assertFalse(drop(bea));
        allowDrop = true;
        assertTrue(drop(bea));
        // Pages start at 1, so turning to 2 is recorded as page 1 to 2.
        gui.changePage(bea, 2);
        run("close Bea");
        assertEquals(List.of("open", "click SHIFT_RIGHT 2", "drop DIAMOND", "drop DIAMOND", "page 1 to 2", "close Bea"), told);
    }

}
