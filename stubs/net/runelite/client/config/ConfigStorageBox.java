// Stand-in for the host: a stored choice among saved setups; selected(..) gives the one chosen, or null.
package net.runelite.client.config;

public class ConfigStorageBox<T>
{
	private T selected;

	public ConfigStorageBox()
	{
	}

	public ConfigStorageBox(T selected)
	{
		this.selected = selected;
	}

	public <S> S selected(Class<S> type)
	{
		return type.isInstance(selected) ? type.cast(selected) : null;
	}
}
