// Stand-in for the host: the chat dialog, open or not, with the options it offers.
package net.unethicalite.api.widgets;

import java.util.Objects;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog
{
	private Dialog()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isDialogOpen();
	}

	public static boolean isViewingOptions()
	{
		return isOpen() && !Static.getClient().getDialogOptions().isEmpty();
	}

	public static boolean canContinue()
	{
		return isOpen() && Static.getClient().getDialogOptions().isEmpty();
	}

	public static void continueSpace()
	{
		if (canContinue())
		{
			Static.getClient().click("dialog", "Continue", null);
			Static.getClient().setDialogOpen(false);
		}
	}

	/** Chooses the first offered option among those given; true when one was offered. */
	public static boolean chooseOption(String... options)
	{
		Client client = Static.getClient();
		if (!isViewingOptions() || options == null)
		{
			return false;
		}
		for (String option : options)
		{
			if (option != null && client.getDialogOptions().stream().anyMatch(o -> Objects.equals(o, option)))
			{
				client.click("dialog", option, null);
				client.getDialogOptions().clear();
				client.setDialogOpen(false);
				return true;
			}
		}
		return false;
	}
}
