// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.material;

public class MaterialData {
	private byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
