// Stand-in for the host: one tile of the scene and the objects on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

public class Tile
{
	private final List<GameObject> gameObjects = new ArrayList<>();
	private GroundObject groundObject;

	/**
	 * Holds no null entries, unlike RuneLite's fixed-size array padded with nulls.
	 */
	public GameObject[] getGameObjects()
	{
		return gameObjects.toArray(new GameObject[0]);
	}

	public GroundObject getGroundObject()
	{
		return groundObject;
	}

	void addGameObject(GameObject object)
	{
		gameObjects.add(object);
	}

	void setGroundObject(GroundObject object)
	{
		this.groundObject = object;
	}
}
