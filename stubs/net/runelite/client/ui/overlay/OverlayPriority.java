// Stand-in for the host: the order overlays draw in.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW,
	HIGH
}
