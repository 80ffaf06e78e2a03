// Stand-in for the host: the client's login state.
package net.runelite.api;

/**
 * Only two of RuneLite's states.
 */
public enum GameState
{
	LOGGED_IN,
	LOADING
}
