// Paper API stand-in, not part of the plug-in.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BELL, ENTITY_VILLAGER_NO, ENTITY_PLAYER_LEVELUP, UI_STONECUTTER_SELECT_RECIPE
}
