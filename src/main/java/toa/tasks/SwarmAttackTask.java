package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Attacking swarms", priority = 15, blocking = true, register = true)
public class SwarmAttackTask extends SwarmTask
{
	private final Set<NPC> targetedNpcs = new HashSet<>();

	@Inject
	protected SwarmAttackTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config, TaskType.SWARM);
	}

	@Override
	protected boolean executeTick()
	{
		var swarmNpc = getNearestSwarmNpc();
		var swarm = NPCs.getAll(n -> n.getName().equals(decryptWithDigestKey("", "")) && !targetedNpcs.contains(n) && !n.isDead() && n.distanceTo(swarmNpc) > 3)
						.stream()
						.filter(n -> !swarmNpc.getWorldArea().isInMeleeDistance(n.getWorldLocation()))
						.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation())))
						.orElse(null);

		if (isNull(swarm))
		{
			return false;
		}

		if (swarm.distanceTo(Players.getLocal()) > 5)
		{
			Movement.setDestination(swarm.getWorldLocation());
			return true;
		}

		equipGear();
		swarm.interact(decryptWithDigestKey("", ""));

		return false;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetups()
	{
		return configHolder.kephriSwarm();
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned e)
	{
		var target = e.getProjectile().getInteracting();
		if (!isNotNull(target))
		{
			return;
		}
		if (target.getName().equals(decodeXor("", "")))
		{
			targetedNpcs.add((NPC) target);
		}
	}

	@Subscribe
	public void onNpcDespawned(NpcDespawned e)
	{
		targetedNpcs.remove(e.getNpc());
	}

	private static String decryptWithDigestKey(String encrypted, String digestKey)
	{
		try
		{
			byte[] digestBytes = MessageDigest.getInstance("").digest(digestKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(digestBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder data = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = 0, keyIndex = 0, charsLength = encoded.toCharArray().length; i < charsLength; i++, keyIndex++) {
			data.append((char) (encoded.toCharArray()[i] ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(data);
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}
}
