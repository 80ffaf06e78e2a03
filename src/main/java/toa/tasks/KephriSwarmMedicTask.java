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

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class KephriSwarmMedicTask extends SwarmTask
{
	private final Set<NPC> hitNpcs = new HashSet<>();
	private NPC targetNpc;

	@Inject
	protected KephriSwarmMedicTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config, TaskType.ATTACK);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetups()
	{
		return configHolder.gearSwapZebak();
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
	{
		if(intEquals(projectileSpawned.getProjectile().getId(), intConstants[0])) {

			if(isNotNull(targetNpc)) {
				hitNpcs.add(targetNpc);
				targetNpc = null;
			}
		}
	}

	@Override
	protected boolean executeTick()
	{
		if(isSwarming()) return intConstants[1] != 0;

		NPC scarab = getNearestSwarmNpc();

		NPC swarm = NPCs.getAll(e ->
				e.getName().equals(stringConstants[intConstants[2]]) &&
				!hitNpcs.contains(e) && !e.isDead() &&
				e.distanceTo(scarab) > intConstants[2])
			.stream()
			.filter(swarmNpc -> !scarab.getWorldArea().isInMeleeDistance(swarmNpc.getWorldLocation()))
			.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation())))
			.orElse(null);

		if(swarm == null) return intConstants[1] != 0;

		equipGear();
		swarm.interact(stringConstants[intConstants[1]]);
		targetNpc = swarm;
		return !(isSpotAnimated() || isSwarming()) && (intConstants[2] != 0);
	}
	
	/* ============ Constant pool ============ */
	private static int[] intConstants;
	private static String[] stringConstants;
	
	static {
		initInts();
		initStrings();
	}
	
	private static void initInts() {
		intConstants = new int[4];
		intConstants[0] = 0x782;
		intConstants[1] = false ? 1 : 0;
		intConstants[2] = true ? 1 : 0;
		intConstants[3] = 1+1;
	}
	
	private static void initStrings() {
		stringConstants = new String[intConstants[3]];
		stringConstants[intConstants[1]] = decryptDes(
			"",
			""
		);
		stringConstants[intConstants[2]] = decodeXor(
			"",
			""
		);
	}
	
	private static String decryptDes(String input, String secret) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			
			SecretKeySpec key = new SecretKeySpec(keyBytes, "");
			
			Cipher decryptCipher = Cipher.getInstance("");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
			
			return new String(decryptCipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	private static String decodeXor(String s, String k) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder b = new StringBuilder();
		char[] key = k.toCharArray();

		/* For the keypos*/
		int l = 0;

		for(char c : s.toCharArray())
			b.append((char) (c ^ key[l++ % key.length]));

		return String.valueOf(b);
	}
	
	private static boolean intEquals(int param0, int param1) {
		return param0 == param1;
	}
	
	private static boolean isNotNull(Object param0) {
		return param0 != null;
	}
	
}
