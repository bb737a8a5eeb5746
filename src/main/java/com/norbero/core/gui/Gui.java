package com.norbero.core.gui;

import com.norbero.core.gui.events.GuiClickEvent;
import com.norbero.core.gui.events.GuiCloseEvent;
import com.norbero.core.gui.events.GuiDropItemEvent;
import com.norbero.core.gui.events.GuiOpenEvent;
import com.norbero.core.gui.events.GuiPageEvent;
import com.norbero.core.gui.methods.Clickable;
import com.norbero.core.gui.methods.Closable;
import com.norbero.core.gui.methods.Droppable;
import com.norbero.core.gui.methods.Openable;
import com.norbero.core.gui.methods.Pageable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A menu of rows x 9 slots, shown by a GuiManager. Each slot holds an item, a button (an item with
 * a Clickable) or else the default item. Changes made while it is shown appear at once.
 */
public class Gui {

    /** The shown inventory; null until GuiManager.showGUI makes it. */
    protected Inventory inventory;
    /**
     * Rows and title are read only when the inventory is made, so changing them later has no
     * effect until the next showGUI.
     */
    private int rows = 6;
    private String title = "";
    /**
     * Null leaves slots without an item of their own empty.
     */
    private ItemStack defaultItem;
    /**
     * Items and buttons share slot keys; a button always has its item under the same key.
     */
    private final Map<Integer, ItemStack> items = new HashMap<>();
    private final Map<Integer, Clickable> buttons = new HashMap<>();
    private Openable opener;
    private Closable closer;
    private Droppable dropper;
    private Pageable pager;
    private GuiManager manager;
    private int page = 1;

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultItem(ItemStack item) {
        this.defaultItem = item;
        update();
    }

    /** A plain item: it replaces any button on that slot. */
    public void setItem(int slot, ItemStack item) {
        items.put(slot, item);
        buttons.remove(slot);
        update();
    }

    public void setButton(int slot, ItemStack item, Clickable clickable) {
        items.put(slot, item);
        buttons.put(slot, clickable);
        update();
    }

    /**
     * Sets the item at row/column and at its mirror images across the middle row and/or column.
     */
    public void mirrorFill(int row, int column, boolean mirrorRow, boolean mirrorColumn, ItemStack item) {
        // With 6 rows, row 1 column 2 (slot 11) mirrors to slots 38, 15 and 42. On the middle
        // column (4) the mirror is the same slot, set twice.
        int mirroredRow = rows - 1 - row;
        int mirroredColumn = 8 - column;
        setItem(row * 9 + column, item);
        if (mirrorRow) {
            setItem(mirroredRow * 9 + column, item);
        }
        if (mirrorColumn) {
            setItem(row * 9 + mirroredColumn, item);
        }
        if (mirrorRow && mirrorColumn) {
            setItem(mirroredRow * 9 + mirroredColumn, item);
        }
    }

    public void setOnOpen(Openable opener) {
        this.opener = opener;
    }

    public void setOnClose(Closable closer) {
        this.closer = closer;
    }

    public void setOnDrop(Droppable dropper) {
        this.dropper = dropper;
    }

    public void setOnPage(Pageable pager) {
        this.pager = pager;
    }

    /** Moves to the page and tells the Pageable, with the player who turned it. */
    public void changePage(Player player, int page) {
        // The event is sent even when the page does not change. Nothing is redrawn here; the
        // Pageable does that.
        int lastPage = this.page;
        this.page = page;
        if (pager != null) {
            pager.onPageChange(new GuiPageEvent(manager, this, player, lastPage, page));
        }
    }

    /** Closes the menu for whoever views it. */
    public void close() {
        if (inventory != null) {
            // Copied, since closing removes the viewer from the list being walked.
            for (Player viewer : new ArrayList<>(inventory.getViewers())) {
                viewer.closeInventory();
            }
        }
    }

    public void onClose(GuiManager manager, Player player) {
        if (closer != null) {
            closer.onClose(new GuiCloseEvent(manager, this, player));
        }
    }

    Inventory createInventory(GuiManager manager) {
        this.manager = manager;
        inventory = Bukkit.createInventory(null, rows * 9, title);
        update();
        return inventory;
    }

    void onOpen(Player player) {
        if (opener != null) {
            opener.onOpen(new GuiOpenEvent(manager, this, player));
        }
    }

    void onClick(Player player, ClickType clickType, int slot) {
        Clickable button = buttons.get(slot);
        if (button != null) {
            button.onClick(new GuiClickEvent(manager, this, player, clickType, slot));
        }
    }

    /** Whether the item may be dropped: only when a Droppable allows it. */
    boolean onDrop(Player player, ItemStack item) {
        // Without a Droppable, nothing is dropped.
        return dropper != null && dropper.onDrop(new GuiDropItemEvent(manager, this, player, item));
    }

    private void update() {
        if (inventory == null) {
            return;
        }
        // Only slots the inventory has: items keyed past rows * 9 are kept but not shown.
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, items.getOrDefault(slot, defaultItem));
        }
    }

}
