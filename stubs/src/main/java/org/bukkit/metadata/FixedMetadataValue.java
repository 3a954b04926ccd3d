// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.value = value;
	}

	public int asInt() {
		return ((Number) value).intValue();
	}

	public String asString() {
		return String.valueOf(value);
	}
}
