// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.metadata;

public interface MetadataValue {
	int asInt();

	String asString();
}
