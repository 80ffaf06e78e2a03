package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class AbstractZebakTask extends BaseTask2
{
	
	
	public Set<WorldPoint> getHazardTiles(int cycles)
	{
		Set<WorldPoint> tiles = new HashSet<>();
		client.getGraphicsObjects().forEach(gfx -> {
			if (isEqual(gfx.getId(), hazardObjectId) && isGreater(gfx.getFrame(), cycles))
			{
				tiles.add(WorldPoint.fromLocal(client, gfx.getLocation()));
			}
		});
		return tiles;
	}
	
	@Override
	public boolean hasNearbyObject()
	{
		return isNull(TileObjects.getNearest(tileObjectId)) && isNonPositive(getVarpValue());
	}
	
	public Set<WorldPoint> getDefaultHazardTiles()
	{
		return getHazardTiles(6);
	}
	
	@Override
	public int getRange()
	{
		return regionId;
	}
	
	@Override
	public boolean isIdleState()
	{
		int npcId = getVarpValue();
		// true when the current id is one of the four warden NPC ids
		return !(isNotEqual(npcId, constants[4]) &&
				isNotEqual(npcId, constants[5]) &&
				isNotEqual(npcId, constants[6]) &&
				!isEqual(npcId, constants[7]));
	}
	@Override
	public boolean isBlocking()
	{
		return constants[2] != 0;
	}
	
	public boolean isWithinRange()
	{
		return !(isNotEqual(getVarpValue(), constants[6]) &&
				!isEqual(getVarpValue(), constants[7]));
	}
	
	public boolean isNpcAnimating()
	{
		NPC npc = getNearestNpc();
		return isNotNull(npc) &&
			isEqual(npc.getAnimation(), attackAnimationId);
	}
	
	public NPC getNearestNpc()
	{
		return NPCs.getNearest(constants[4], constants[5], constants[6], constants[7]);
	}
	
	@Inject
	protected AbstractZebakTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getFinalWardenSpec()
	{ return config.finalWardenSpec(); }
	
	@Override
	public ConfigStorageBox<EquipmentSetup> getFinalWardenGear()
	{ return config.finalWardenGear(); }
	
	private static final int attackAnimationId;
	private static final int tileObjectId;
	private static final int hazardObjectId;
	private static final int regionId;
	private static int[] constants;
	
	
	static
	{
		initConstants();
		regionId = constants[0];
		attackAnimationId = constants[11];
		hazardObjectId = constants[13];
		tileObjectId = constants[3];
		
	}
	
	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = 15696;
		constants[1] = 1;
		constants[2] = 0;
		constants[3] = 44942;
		constants[4] = 11761;
		constants[5] = 11762;
		constants[6] = 11763;
		constants[7] = 11764;
		constants[8] = 4;
		constants[9] = 2;
		constants[10] = 3;
		constants[11] = 9685;
		constants[12] = 6;
		constants[13] = 2251;
	}
	
	private static boolean isNull(final Object c)
	{
		return c == null;
	}
	
	private static boolean isGreater(final int o, final int a)
	{
		return o > a;
	}
	
	private static boolean isNotNull(final Object l)
	{
		return l != null;
	}
	
	private static boolean isEqual(final int c, final int d)
	{
		return c == d;
	}
	
	private static boolean isNonPositive(final int i)
	{
		return i <= 0;
	}
	
	private static boolean isNotEqual(final int o, final int h)
	{
		return o != h;
	}
	
}
