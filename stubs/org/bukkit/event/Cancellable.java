// Paper API stand-in, not part of the plug-in.
package org.bukkit.event;

/** An interface in Paper; a class here, so that events share the flag. */
public abstract class Cancellable {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
