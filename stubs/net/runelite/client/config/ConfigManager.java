// Stand-in for the host: the settings store. getConfig returns a proxy that answers each method
// with the value stored under its name, or else with the interface's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T getConfig(Class<T> type)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return type.getSimpleName();
				}
			}
			if (values.containsKey(method.getName()))
			{
				return values.get(method.getName());
			}
			return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
		});
	}

	public void setConfiguration(String key, Object value)
	{
		values.put(key, value);
	}
}
