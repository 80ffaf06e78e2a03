// Stand-in for the host: the event bus. It calls each registered @Subscribe method whose parameter type
// takes the posted event, and catches and logs a handler's exception, as the client does.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus
{
	private record Subscriber(Object target, Method method)
	{
	}

	private final List<Subscriber> subscribers = new ArrayList<>();

	public synchronized void register(Object object)
	{
		Set<String> seen = new HashSet<>();
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				// Methods with other than one parameter are skipped silently; RuneLite's bus
				// throws on them.
				if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1
					&& seen.add(m.getName() + ":" + m.getParameterTypes()[0].getName()))
				{
					m.setAccessible(true);
					subscribers.add(new Subscriber(object, m));
				}
			}
		}
	}

	public synchronized void unregister(Object object)
	{
		subscribers.removeIf(s -> s.target == object);
	}

	/** Whether any of the object's handlers are on the bus. */
	public synchronized boolean isRegistered(Object object)
	{
		return subscribers.stream().anyMatch(s -> s.target == object);
	}

	public void post(Object event)
	{
		List<Subscriber> snapshot;
		synchronized (this)
		{
			snapshot = new ArrayList<>(subscribers);
		}
		for (Subscriber s : snapshot)
		{
			// Handlers declared for a supertype run too; RuneLite's bus matches only the event's
			// exact class.
			if (s.method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					s.method.invoke(s.target, event);
				}
				catch (InvocationTargetException e)
				{
					System.err.println("Exception in event handler " + s.method + ": " + e.getCause());
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
