// Stand-in for the host: a spell that can be selected.
package net.unethicalite.api.magic;

public interface Spell
{
}
