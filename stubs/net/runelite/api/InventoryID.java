// Stand-in for the host: item containers the plugin reads.
package net.runelite.api;

/**
 * Only two of RuneLite's containers.
 */
public enum InventoryID
{
	EQUIPMENT,
	TOA_REWARD_CHEST
}
