/*
 * Pairs each of the four paths with one object id, read back through getId.
 */
package toa.tasks;

public enum Callback
{
    SCABARAS(46155),
    APMEKEN(46158),
    CRONDIS(46161),
    HET(46164);

    // Object id of the path's entrance in the Nexus
    private final int id;

    Callback(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }
}
