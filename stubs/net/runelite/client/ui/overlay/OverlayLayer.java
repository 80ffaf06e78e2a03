// Stand-in for the host: where an overlay draws relative to the interface.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	UNDER_WIDGETS
}
