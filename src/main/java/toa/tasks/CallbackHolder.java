package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class CallbackHolder
{
    private final Set<Callback> paths = new HashSet<>();
    private Callback current;

    public void reset()
    {
        this.paths.clear();
        this.current = null;
    }

    public Callback getCurrent()
    {
        return this.current;
    }

    public void setCurrent(Callback current)
    {
        this.current = current;
    }

    public void register(Callback callback)
    {
        this.paths.add(callback);
    }
}
