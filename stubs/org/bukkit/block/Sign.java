// Paper API stand-in, not part of the plug-in.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final SignSide front = new SignSide(), back = new SignSide();
    private boolean waxed, glowingText;

    public SignSide getSide(Side side) {
        // A null side gives the back side here, while Paper rejects null.
        return side == Side.FRONT ? front : back;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public void setWaxed(boolean waxed) {
        this.waxed = waxed;
    }

    public boolean isGlowingText() {
        return glowingText;
    }

    public void setGlowingText(boolean glowingText) {
        this.glowingText = glowingText;
    }
}
