// Paper API stand-in, not part of the plug-in.
package org.bukkit.block.sign;

import net.kyori.adventure.text.Component;

public class SignSide {
    private final Component[] lines = {Component.empty(), Component.empty(), Component.empty(), Component.empty()};

    public Component line(int index) {
        return lines[index];
    }

    public void line(int index, Component line) {
        lines[index] = line;
    }
}
