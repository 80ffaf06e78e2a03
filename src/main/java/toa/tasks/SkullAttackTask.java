package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Blocking task: while it returns true, it keeps control. Every shown return path gives true
 * except the two "false" branches reached when no skull is found outside range.
 */
@TaskDesc(name = "Attacking skulls", priority = 100, blocking = true, register = true)
public class SkullAttackTask extends AbstractZebakTask
{
	/**
	 * Filled by the static block before any other static is built, since the points and string
	 * pool read from it.
	 */
	private static int[] intPool;

	private static final Point searchCenter;


	private static final Point idlePoint;

	private static final Point retreatPoint;

	private static String[] stringPool;

	@Subscribe
	public void onNpcSpawned(final NpcSpawned event)
	{
		if (intEquals(event.getNpc().getId(), intPool[6]))
		{
			lastSpawnTick = client.getTickCount();
		}
	}
	private int lastSpawnTick;
	/**
	 * Skulls already struck. A stat change other than Hitpoints while a target is set counts as a
	 * hit on that target.
	 */
	private final Set<NPC> struckSkulls;
	/**
	 * Set when a skull despawns and a retreat walk starts. It holds the task until the player
	 * stops moving, or until the player leaves range.
	 */
	private boolean pendingMove;
	private NPC target;

	@Subscribe
	public void onStatChanged(final StatChanged event)
	{
		if (isNull(target))
		{
			return;
		}
		// Hitpoints changes are ignored, so only other stat changes mark a hit.
		if (isSameRef(event.getSkill(), Skill.HITPOINTS))
		{
			return;
		}
		struckSkulls.add(target);
	}

	@Override
	public boolean execute()
	{
		// The phase check only resets state; execution carries on afterwards.
		if (!intNotEquals(getVarpValue(), intPool[0]) || intEquals(getVarpValue(), intPool[1]))
		{
			reset();
		}


		final int inRange = (isWithinRange() ? intPool[5] : intPool[2]);
		if (isZero(inRange))
		{
			pendingMove = intPool[2] != 0;
		}

		// While a retreat walk is pending, keep blocking until the player stops, then release.
		if (pendingMove)
		{
			if (!Players.getLocal().isMoving())
			{
				pendingMove = intPool[2] != 0;
			}

			return pendingMove;
		}


		// Nearest live skull not yet struck, measured from searchCenter rather than the player.
		NPC nearest = NPCs.getNearest(toWorldPoint(searchCenter), new Predicate<NPC>()
		{
			public boolean test(final NPC npc)
			{
				int match;
				if (intEquals(npc.getId(), intPool[6]) && !struckSkulls.contains(npc) &&
					!npc.isDead())
				{
					match = intPool[5];
				}
				else
				{
					match = intPool[2];
				}

				return (match & 1) != 0;
			}
		});

		int stillInRange = (isWithinRange() ? intPool[5] : intPool[2]);
		// Within range the task never attacks: it only repositions and returns true.
		if (isNonZero(stillInRange))
		{
			if (isNull(nearest))
			{
				if (!pendingMove)
				{
					WorldPoint point = toWorldPoint(new Point(intPool[3], intPool[4]));

					if (isPositive(point.distanceTo(Players.getLocal())))
					{
						// Never walk onto a hazard tile; still return true so no other task moves
						// the player meanwhile.
						if (getDefaultHazardTiles().contains(point))
						{
							return intPool[5] != 0;
						}

						Movement.setDestination(point);
					}
				}

				return intPool[5] != 0;
			}
			else
			{
				WorldPoint point = toWorldPoint(idlePoint);

				if (!Players.getLocal().getWorldLocation().equals(point))
				{
					if (getDefaultHazardTiles().contains(point))
					{
						return intPool[5] != 0;
					}

					Movement.setDestination(point);
				}

				return intPool[5] != 0;
			}
		}

		if (isNull(nearest))
		{
			// Every live skull has been struck; retry without the struck filter. A hit clears the
			// set so a new round starts.
			nearest = NPCs.getNearest(new Predicate<NPC>()
			{
				public boolean test(final NPC npc)
				{
					int match;
					if (intEquals(npc.getId(), intPool[6]) && !npc.isDead())
					{
						match = intPool[5];
					}
					else
					{
						match = intPool[2];
					}

					return (match & 1) != 0;
				}
			});

			if (isNull(nearest))
			{
				// One-element id array. This lookup by id alone also matches dead skulls.
				int[] npcIds = new int[intPool[5]];
				npcIds[intPool[2]] = intPool[6];




				if (isNull(NPCs.getNearest(npcIds)))
				{
					WorldPoint point = toWorldPoint(new Point(intPool[3], intPool[7]));

					if (isPositive(point.distanceTo(Players.getLocal())) && isWithinRange())
					{
						Movement.setDestination(point);
						return intPool[5] != 0;
					}

					return intPool[2] != 0;
				}

				WorldPoint point = toWorldPoint(new Point(intPool[3], intPool[4]));

				if (isPositive(point.distanceTo(Players.getLocal())))
				{
					Movement.setDestination(point);
					return intPool[5] != 0;
				}

				return intPool[2] != 0;
			}
			else
			{
				struckSkulls.clear();
			}
		}

		// Attack with the first decoded action string. Remember the target so onStatChanged can
		// credit the hit.
		nearest.interact(stringPool[intPool[2]]);
		target = nearest;

		return intPool[5] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getFinalWardenGear()
	{
		return configHolder.skullsGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getFinalWardenSpec()
	{
		return null;
	}

	@Inject
	protected SkullAttackTask(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config)
	{
		super(client, gearSwapper, config);
		struckSkulls = new HashSet<>();
	}

	@Override
	public void reset()
	{
		super.reset();
		struckSkulls.clear();
	}

	@Subscribe
	public void onNpcDespawned(final NpcDespawned event)
	{
		if (intEquals(event.getNpc().getId(), intPool[6]))
		{
			Log.info(stringPool[intPool[5]]);
			// Walk away once a skull despawns. pendingMove makes execute wait for that walk to
			// finish.
			Movement.setDestination(toWorldPoint(retreatPoint));
			pendingMove = intPool[5] != 0;
		}
	}

	private static boolean isNull(Object obj)

	{
		return obj == null;
	}

	private static boolean isNonZero(int val)

	{
		return val != 0;
	}

	private static boolean isZero(int val)

	{
		return val == 0;
	}

	private static boolean isPositive(int val)

	{
		return val > 0;
	}

	private static boolean intNotEquals(int a, int b)

	{
		return a != b;
	}

	private static boolean isSameRef(Object a, Object b)

	{
		return a == b;
	}

	// Blowfish-decrypts a Base64 string using the MD5 digest of the key
	private static String decryptString(String encrypted, String key)

	{
		try
		{
			SecretKeySpec keySpec =
				new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// intPool[13] is 2, the value of Cipher.DECRYPT_MODE. Any failure yields null after a
			// printed stack trace.
			cipher.init(intPool[13], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	static
	{
		// Order matters: the int pool must exist before strings are decrypted and points are
		// built.
		initIntPool();
		initStringPool();
		searchCenter = new Point(intPool[8], intPool[9]);
		idlePoint = new Point(intPool[10], intPool[11]);
		retreatPoint = new Point(intPool[12], intPool[11]);
	}

	private static boolean intEquals(int a, int b)

	{
		return a == b;
	}

	

	private static void initIntPool()

	{
		intPool = new int[14];
		intPool[0] = -(~0x4d8 & 0x16d9) & (~0 & 0x3ff3);
		intPool[1] = -(~0x29a1 & 0x6ba5) & (~0x1000 & 0x7ff7);
		intPool[2] = (0x30 ^ 0x46 ^ (0x68 ^ 0x4a)) & (160 + 152 - 182 + 70 ^ 100 + 74 - 35 + 17 ^ -" ".length());
		intPool[3] = 0x59 ^ 0x79;
		intPool[4] = 0xb7 ^ 0x92;
		intPool[5] = " ".length();
		intPool[6] = -(~0x3208 & 0x720c) & (~0 & 0x6dff);
		intPool[7] = 0x93 ^ 0xba;
		intPool[8] = 0x2e ^ 2 ^ (0x62 ^ 0x59);
		intPool[9] = 0x71 ^ 0x41;
		intPool[10] = 0x18 ^ 0x2e ^ (0xb9 ^ 0xa9);
		intPool[11] = 0x74 ^ 0x5e;
		intPool[12] = 0x35 ^ 0x79 ^ (0x12 ^ 0x7c);
		intPool[13] = "  ".length();
	}

	private static void initStringPool()

	{
		stringPool = new String[intPool[13]];
		stringPool[intPool[2]] = decryptString("W+Ag6PTEXyQ=", "pDujQ");
		stringPool[intPool[5]] = decryptString("tXSIP79rvDMwCsfa8P5lZAhQ2nmuMVVa", "avzKg");
	}

	

}
