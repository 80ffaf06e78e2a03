// Stand-in for the host: the interface a plugin's settings extend; ConfigManager.getConfig answers it.
package net.runelite.client.config;

public interface Config
{
}
