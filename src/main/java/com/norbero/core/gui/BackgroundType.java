/*
 * Each constant builds its texture key from its lowercased name, such as stone.png for STONE.
 */
package com.norbero.core.gui;

public enum BackgroundType {

    ADVENTURE, END, HUSBANDRY, NETHER, STONE;

    final String key = "minecraft:textures/gui/advancements/backgrounds/" + name().toLowerCase() + ".png";

}
