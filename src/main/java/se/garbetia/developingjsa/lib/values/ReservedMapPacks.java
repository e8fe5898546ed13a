package se.garbetia.developingjsa.lib.values;

/*
 * Reserved names for map-packs. Map-packs may not have these names
 */

public class ReservedMapPacks {
	/**
	 * A map-pack whose name matches any entry here must be refused.
	 */
	public static final String[] reservedNames = {"tutorial","adventure","jsa"};
}
