// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER(-1), SKELETON(51), ZOMBIE(54), PIG(90);
	private short id;

	EntityType(int id) {
		this.id = (short) id;
	}

	public short getTypeId() {
		return id;
	}

	public static EntityType fromId(int id) {
		for (EntityType type : values()) if (type.id == id) return type;
		return null;
	}
}
