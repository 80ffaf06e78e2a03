// Stand-in for the host: the game client. It holds the game state that a test or the example sets,
// answers the plugin's lookups from it and records what the plugin does (clicks, walks).
package net.runelite.api;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client
{
	/** One click the plugin made: the target, the action and, for "use on", the other target. */
	public record Click(Object target, String action, Object with)
	{
	}

	private final Canvas canvas = new Canvas();
	private Player localPlayer;
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> objects = new ArrayList<>();
	private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final List<Item> bank = new ArrayList<>();
	private final Map<InventoryID, ItemContainer> containers = new EnumMap<>(InventoryID.class);
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, Integer> varps = new HashMap<>();
	private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final Set<Prayer> activePrayers = new HashSet<>();
	private final Set<WorldPoint> blockedTiles = new HashSet<>();
	private final Set<WorldPoint> floodedTiles = new HashSet<>();
	private final Map<Integer, Integer> prices = new HashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private final List<Click> clicks = new ArrayList<>();
	private final List<String> dialogOptions = new ArrayList<>();
	private int[] mapRegions = new int[0];
	/**
	 * Starts logged in here, whereas a real RuneLite client starts before login.
	 */
	private GameState gameState = GameState.LOGGED_IN;
	private boolean instanced;
	private boolean bankOpen;
	private boolean bankPinOpen;
	private boolean dialogOpen;
	private boolean hopperOpen;
	private World currentWorld;
	private WorldPoint destination;
	private int tickCount;
	private int gameCycle;
	private int plane;
	private int runEnergy = 10000;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;

	public Client()
	{
		containers.put(InventoryID.EQUIPMENT, new ItemContainer(14));
		// a key event on the canvas resets the keyboard idle ticks
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
		{
			if (e.getSource() == canvas)
			{
				keyboardIdleTicks = 0;
			}
			return false;
		});
	}

	// ---- what the plugin calls ----

	public Canvas getCanvas()
	{
		return canvas;
	}

	public Player getLocalPlayer()
	{
		return localPlayer;
	}

	public int getTickCount()
	{
		return tickCount;
	}

	public int getGameCycle()
	{
		return gameCycle;
	}

	public int getPlane()
	{
		return plane;
	}

	public int[] getMapRegions()
	{
		return mapRegions;
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public List<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjects;
	}

	public ItemContainer getItemContainer(InventoryID id)
	{
		return containers.get(id);
	}

	public int getBoostedSkillLevel(Skill skill)
	{
		return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
	}

	public int getRealSkillLevel(Skill skill)
	{
		return realLevels.getOrDefault(skill, 1);
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public int getVarpValue(int varp)
	{
		return varps.getOrDefault(varp, 0);
	}

	/**
	 * Neither idle count grows with tick() here. Only setIdleTicks, or a key event on the canvas
	 * resetting the keyboard count to 0, changes them, whereas RuneLite's counts rise while no
	 * input comes.
	 */
	public int getKeyboardIdleTicks()
	{
		return keyboardIdleTicks;
	}

	public int getMouseIdleTicks()
	{
		return mouseIdleTicks;
	}

	public Scene getScene()
	{
		return new Scene(this);
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	/** A menu action sent by identifier and opcode: recorded as a click on the identified NPC, or on the identifier itself. */
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Object target = npcs.stream().filter(n -> n.getIndex() == identifier).findFirst().orElse(null);
		clicks.add(new Click(target != null ? target : identifier, "opcode " + opcode, null));
	}

	// ---- state a test or the example puts in, and reads back ----

	public void setLocalPlayer(Player player)
	{
		this.localPlayer = player;
	}

	public List<NPC> getNpcs()
	{
		return npcs;
	}

	public List<TileObject> getObjects()
	{
		return objects;
	}

	public List<Projectile> getProjectiles()
	{
		return projectiles;
	}

	public List<TileItem> getTileItems()
	{
		return tileItems;
	}

	public List<Item> getInventory()
	{
		return inventory;
	}

	public List<Item> getBank()
	{
		return bank;
	}

	public Map<Integer, Integer> getPrices()
	{
		return prices;
	}

	public List<World> getWorlds()
	{
		return worlds;
	}

	public List<Click> getClicks()
	{
		return clicks;
	}

	public List<String> getDialogOptions()
	{
		return dialogOptions;
	}

	public Set<Prayer> getActivePrayers()
	{
		return activePrayers;
	}

	public Set<WorldPoint> getBlockedTiles()
	{
		return blockedTiles;
	}

	/** Flooded tiles: not walkable, though no object blocks them. */
	public Set<WorldPoint> getFloodedTiles()
	{
		return floodedTiles;
	}

	/** A container such as the reward chest exists once its interface has been opened. */
	public void setItemContainer(InventoryID id, ItemContainer container)
	{
		containers.put(id, container);
	}

	public void setWidget(int group, int child, Widget widget)
	{
		widgets.put(group << 16 | child, widget);
	}

	public Widget getWidget(int group, int child)
	{
		return widgets.get(group << 16 | child);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	public void setVarp(int varp, int value)
	{
		varps.put(varp, value);
	}

	public void setSkill(Skill skill, int real, int boosted)
	{
		realLevels.put(skill, real);
		boostedLevels.put(skill, boosted);
	}

	public void setMapRegions(int... regions)
	{
		this.mapRegions = regions;
	}

	public void setInstanced(boolean instanced)
	{
		this.instanced = instanced;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	public void setGameState(GameState gameState)
	{
		this.gameState = gameState;
	}

	public void setPlane(int plane)
	{
		this.plane = plane;
	}

	public int getRunEnergy()
	{
		return runEnergy;
	}

	public void setRunEnergy(int runEnergy)
	{
		this.runEnergy = runEnergy;
	}

	public void setIdleTicks(int keyboard, int mouse)
	{
		this.keyboardIdleTicks = keyboard;
		this.mouseIdleTicks = mouse;
	}

	public boolean isBankOpen()
	{
		return bankOpen;
	}

	public void setBankOpen(boolean bankOpen)
	{
		this.bankOpen = bankOpen;
	}

	public boolean isBankPinOpen()
	{
		return bankPinOpen;
	}

	public void setBankPinOpen(boolean bankPinOpen)
	{
		this.bankPinOpen = bankPinOpen;
	}

	public boolean isDialogOpen()
	{
		return dialogOpen;
	}

	public void setDialogOpen(boolean dialogOpen)
	{
		this.dialogOpen = dialogOpen;
	}

	public boolean isHopperOpen()
	{
		return hopperOpen;
	}

	public void setHopperOpen(boolean hopperOpen)
	{
		this.hopperOpen = hopperOpen;
	}

	public World getCurrentWorld()
	{
		return currentWorld;
	}

	public void setCurrentWorld(World world)
	{
		this.currentWorld = world;
	}

	/** Where the player was last sent to walk; it stands there after the next tick when a path reaches it. */
	public WorldPoint getDestination()
	{
		return destination;
	}

	public void setDestination(WorldPoint destination)
	{
		this.destination = destination;
	}

	/** One game tick: the tick count and game cycle advance and the player reaches its destination if a path does; else it stays. */
	public void tick()
	{
		tickCount++;
		gameCycle += 30;
		if (destination != null && localPlayer != null)
		{
			if (!localPlayer.getWorldLocation().pathTo(this, destination).isEmpty())
			{
				localPlayer.setWorldLocation(destination);
			}
			destination = null;
		}
	}

	// ---- the loaded scene: the loaded map regions, laid from the south-west corner of the lowest ----

	public int getBaseX()
	{
		int base = Integer.MAX_VALUE;
		for (int r : mapRegions)
		{
			base = Math.min(base, (r >> 8) << 6);
		}
		return mapRegions.length == 0 ? 0 : base;
	}

	public int getBaseY()
	{
		int base = Integer.MAX_VALUE;
		for (int r : mapRegions)
		{
			base = Math.min(base, (r & 0xff) << 6);
		}
		return mapRegions.length == 0 ? 0 : base;
	}

	public boolean isLoaded(WorldPoint point)
	{
		for (int r : mapRegions)
		{
			if (r == point.getRegionID())
			{
				return true;
			}
		}
		return false;
	}

	public void click(Object target, String action, Object with)
	{
		clicks.add(new Click(target, action, with));
	}
}
