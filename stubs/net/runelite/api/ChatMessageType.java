// Stand-in for the host: the kind of a chat line.
package net.runelite.api;

public enum ChatMessageType
{
	/**
	 * Only this kind exists here; RuneLite's enum has many.
	 */
	GAMEMESSAGE
}
