package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class WardenPhaseTask extends BaseTask2
{

	protected static final int REGION_ID  = 14162;
	protected final        PhaseState phaseState;

	protected WardenPhaseTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config, PhaseState phaseState)
	{
		super(client, gearSwapper, config);
		this.phaseState = phaseState;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSetupStorage()
	{
		return configHolder.rangedP2Warden();
	}

	// The column of the step's target: each puzzle names it getTargetX or getNextWorldX
	public int getTargetX()
	{
		return getNextWorldX();
	}

	public int getNextWorldX()
	{
		return 0;
	}

	@Override
	public void onReset()
	{
		phaseState.reset();
	}

	@Override
	public boolean isComplete()
	{
		return false;
	}

	@Override
	public boolean isBlocked()
	{
		return !isComplete();
	}

	@Override
	public int getId()
	{
		return REGION_ID;
	}

	@Override
	public boolean tryInteractUnreachable()
	{
		TileObject warden = TileObjects.getNearest(INTERACT_OBJECT_NAME);
		if (warden != null && Reachable.isInteractable(warden))
		{
			warden.interact(INTERACT_OBJECT_ACTION);
			return true;
		}
		return false;
	}

	@Override
	public boolean doTask()
	{
		TileObject target = TileObjects.getNearest(object -> object.getName().equals(TARGET_OBJECT_NAME) && object.hasAction(TARGET_REQUIRED_ACTION) && object.getWorldX() > client.getLocalPlayer().getWorldX());
		if (target != null)
		{
			target.interact(TARGET_INTERACT_ACTION);
			return true;
		}

		TileObject columnObject = TileObjects.getNearest(obj -> obj.getId() == OBJECT_ID && obj.getWorldX() > client.getLocalPlayer().getWorldX());
		if (columnObject == null)
		{
			return false;
		}

		// Only record the column when no other object with this id shares it
		if (TileObjects.getNearest(obj -> obj.getId() == OBJECT_ID && obj.getWorldX() == columnObject.getWorldX() && obj != columnObject) == null)
		{
			Log.info(LOG_FORMAT, columnObject.getWorldX());
			phaseState.recordWorldX(columnObject.getWorldX());
		}

		if (getTargetX() <= phaseState.getPhase())
		{
			return false;
		}

		return execute();
	}

	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			char c = chars[i];
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static String decodeAes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(DIGEST_ALGORITHM).digest(key.getBytes(StandardCharsets.UTF_8)), KEY_ALGORITHM);
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String[] strings;

	private static void initializeArrays()
	{
		strings = new String[0x90 ^ 0x96];
		strings[0] = decodeXor("", "");
		strings[1] = decodeAes("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decodeXor("", "");
		strings[4] = decodeXor("", "");
		strings[5] = decodeAes("", "");
	}

	static
	{
		initializeArrays();
	}

	private static final String  DIGEST_ALGORITHM       = "";
	private static final String  KEY_ALGORITHM          = "";
	private static final String  CIPHER_TRANSFORMATION  = "";
	private static final int     OBJECT_ID              = 45335;
	private static final String  TARGET_INTERACT_ACTION = strings[0];
	private static final String  LOG_FORMAT             = strings[1];
	private static final String  INTERACT_OBJECT_NAME   = strings[2];
	private static final String  INTERACT_OBJECT_ACTION = strings[3];
	private static final String  TARGET_OBJECT_NAME     = strings[4];
	private static final String  TARGET_REQUIRED_ACTION = strings[5];
}
