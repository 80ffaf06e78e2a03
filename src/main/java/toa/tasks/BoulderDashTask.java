package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Doing boulder dash", priority = 100, blocking = true, register = true)
public class BoulderDashTask extends BaseTask
{
	@SuppressWarnings("DeclarationOrder")
	private static final Point[] waypoints = new Point[7];

	private static final int BOULDER_NPC_ID = 11783;
	private static final int BOULDER_ANIMATION = 9749;

	static
	{
		initLabels();

		waypoints[0] = new Point(28, 32);
		waypoints[1] = new Point(30, 32);
		waypoints[2] = new Point(32, 34);
		waypoints[3] = new Point(32, 32);
		waypoints[4] = new Point(32, 30);
		waypoints[5] = new Point(40, 29);
		waypoints[6] = new Point(40, 35);
	}

	private final Set<NPC> killedNpcs = new HashSet<>();
	private final Set<NPC> ignoredNpcs;
	private int lastProgressTier = 0;
	private boolean returning = false;
	private NPC targetNpc;
	private int waitTicks = 0;
	private int animationTick;
	private static final int[] boulderIds = new int[]{11782, 11783};

	@Inject
	protected BoulderDashTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, SquireAutoTOA squireAutoTOA)
	{
		super(client, gearSwapper, config);

		ignoredNpcs = new HashSet<>();
		this.autoTOA = squireAutoTOA;
	}

	@Override
	public boolean isBlocking()
	{
		return true;
	}

	@Subscribe
	public void onStatChanged(StatChanged e)
	{
		if (targetNpc != null)
		{
			killedNpcs.add(targetNpc);
		}
	}

	@Override
	public void reset()
	{
		targetNpc = null;
		ignoredNpcs.clear();
		killedNpcs.clear();
		returning = false;
		waitTicks = 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getAttackStyleConfig()
	{
		return configHolder.babaBoulderAttackStyle();
	}

	@Override
	public boolean checkReady()
	{
		NPC closestBoulder = findNearestNpc();

		if (closestBoulder == null)
		{
			reset();
			return false;
		}

		// Drink ranging potions every tick
		drinkRangingPotion();

		// Wait out the remaining ticks
		if (waitTicks > 0)
		{
			waitTicks--;
			// Keep waiting while within 4 tiles of the boulder
			if (targetNpc == null || targetNpc.distanceTo(Players.getLocal()) < 4)
			{
				return true;
			}
		}

		if (lastProgressTier == 2 && getProgressTier() == 3 || lastProgressTier == 1 && getProgressTier() == 2)
		{
			returning = true;
		}

		WorldPoint myLoc = Players.getLocal().getWorldLocation();
		lastProgressTier = getProgressTier();

		// Retreat
		if (returning && closestBoulder.getId() != 11780)
		{
			if (!Movement.isRunEnabled())
			{
				Movement.toggleRun();
			}

			WorldPoint southSpot = toWorldPoint(new Point(22, 29));
			WorldPoint northSpot = toWorldPoint(new Point(22, 35));

			WorldPoint me = Players.getLocal().getWorldLocation();
			WorldPoint destination =
				southSpot.distanceTo2DHypotenuse(me) > northSpot.distanceTo2DHypotenuse(me) ? northSpot : southSpot;
			Movement.setDestination(destination);
			return true;
		}

		// Graphic 245 on the player switches to returning
		if (Players.getLocal().getGraphic() == 245)
		{
			returning = true;
		}

		if (!returning)
		{
			return false;
		}

		// With red X enabled and the boulder at or behind the player, step one tile east until past waypoint 5
		if (closestBoulder.getWorldArea().getX() <= myLoc.getWorldX() && configHolder.redX())
		{
			if (toWorldPoint(waypoints[5]).getWorldX() >= myLoc.getWorldX())
			{
				Movement.setDestination(myLoc.dx(1));
				return true;
			}

			returning = false;
			return false;
		}

		equipGear();

		if (!Movement.isRunEnabled())
		{
			Movement.toggleRun();
		}

		List<NPC> boulders = getBoulderNpcs();
		WorldPoint startingTile = toWorldPoint(waypoints[0]);

		if (startingTile.getWorldX() > myLoc.getWorldX())
		{
			Movement.setDestination(startingTile);
			return true;
		}

		List<WorldPoint> finalStretch = List.of(
			toWorldPoint(waypoints[3]),
			toWorldPoint(waypoints[2]),
			toWorldPoint(waypoints[4])
		);
		List<WorldPoint> safeSpots = List.of(toWorldPoint(waypoints[5]),
			toWorldPoint(waypoints[6]));
		int boulderCount = NPCs.getAll(boulderIds).size();

		if (boulders.isEmpty())
		{
			WorldPoint target = toWorldPoint(waypoints[1]);

			// Use the closest safe spot when there are 8 boulders, or when standing in the last target's area with more than 5 boulders
			if (boulderCount == 8 || targetNpc != null && targetNpc.getWorldArea().contains(myLoc) && boulderCount > 5)
			{
				target = safeSpots.stream()
					.min(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(myLoc)))
					.orElse(null);
			}

			if (target.getWorldX() > myLoc.getWorldX())
			{
				Movement.setDestination(target);
			}

			return true;
		}

		// Get a live boulder that isn't ignored or already targeted
		NPC boulder = boulders.stream()
			.filter(x -> x.getId() == BOULDER_NPC_ID && !x.isDead())
			.filter(b -> !ignoredNpcs.contains(b))
			.filter(b -> b != targetNpc)
			.findFirst()
			.orElse(null);

		if (boulder == null)
		{
			// Final stretch spots
			WorldPoint wp1 = toWorldPoint(waypoints[3]);
			WorldPoint wp2 = toWorldPoint(waypoints[2]);
			WorldPoint wp3 = toWorldPoint(waypoints[4]);

			if (targetNpc == null)
			{
				return false;
			}

			WorldArea targetArea = targetNpc.getWorldArea();

			WorldPoint targetWp = Stream.of(wp1, wp2, wp3)
				.min(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(targetArea.getCenter())))
				.orElse(null);

			// If all parts of the final stretch are smaller than or equal to the player x
			if (finalStretch.stream().allMatch(f -> f.getWorldX() <= myLoc.getWorldX()))
			{
				// if already in a spot move over one
				if (finalStretch.contains(myLoc))
				{
					targetWp = myLoc.dx(1);
				}
				else if (targetArea.contains(myLoc) && boulderCount > 5)
				{
					// Switch to safe spot
					targetWp = safeSpots.stream()
						.min(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(myLoc)))
						.orElse(null);
				}
				else if (Math.abs(targetArea.getCenter().getWorldY() - myLoc.getWorldY()) > 1)
				{
					// Go to an x position near there first
					targetWp = new WorldPoint(myLoc.getWorldX() + 2, targetArea.getCenter().getWorldY(), client.getPlane());
				}
				else
				{
					if (boulderCount <= 5)
					{
						return true;
					}

					targetWp = targetArea.getCenter();
				}
			}

			Movement.setDestination(targetWp);
			return true;
		}

		boulder.interact(labels[0]);
		if (Equipment.contains(item -> item.getName().contains(labels[3])))
		{
			waitTicks = 1;
		}

		targetNpc = boulder;
		return true;
	}

	private static String[] labels;

	private static void initLabels()
	{
		labels = new String[4];
		labels[0] = decryptBlowfish("", "");
		labels[1] = decryptDes("", "");
		labels[2] = decryptBlowfish("", "");
		labels[3] = decryptBlowfish("", "");
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptBlowfish(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private void drinkRangingPotion()
	{
		String itemName = labels[2];
		String action = labels[1];

		Item rangePot = Inventory.getFirst(x -> x.getName().toLowerCase().contains(itemName));

		if (rangePot == null)
		{
			return;
		}

		int rangeBoost = BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);

		if (Skills.getBoostedLevel(Skill.RANGED) > Skills.getLevel(Skill.RANGED) + rangeBoost - 3)
		{
			return;
		}

		rangePot.interact(action);
	}

	// Boulders in the first column at or east of the player with no same-id boulder fully between it and the player
	private List<NPC> getBoulderNpcs()
	{
		List<NPC> allBoulders = NPCs.getAll(boulderIds);
		int playerX = Players.getLocal().getWorldX();
		int boulderX = allBoulders.stream()
			.filter(npc -> npc.getWorldLocation().getX() >= playerX)
			.filter(b -> NPCs.getAll(p ->
				p.getId() == b.getId()
					&& p.getWorldLocation().getX() != b.getWorldLocation().getX()
					&& p.getWorldArea().getX() + p.getWorldArea().getWidth() < b.getWorldLocation().getX()
					&& p.getWorldArea().getX() >= playerX
			).isEmpty())
			.map(b -> b.getWorldLocation().getX())
			.findFirst()
			.orElse(playerX);

		return allBoulders.stream()
			.filter(n -> n.getWorldLocation().getX() == boulderX)
			.collect(Collectors.toList());
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged e)
	{
		if (e.getActor() == findNearestNpc() && e.getActor().getAnimation() == BOULDER_ANIMATION)
		{
			animationTick = Static.getClient().getTickCount();
		}
	}
}
