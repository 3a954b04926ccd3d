// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	RED('c');
	private char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code letter's case, unlike Bukkit, which lowercases it.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
