// Paper API stand-in, not part of the plug-in.
package org.bukkit.event;

public interface Listener {
}
