/*
 * Holds an immutable pairing of an Actor with a Prayer, whose equality and hash depend on both
 * fields together. Two instances built from equal actors and equal prayers therefore count as one
 * entry in hash-based collections.
 */
package toa.tasks;

import lombok.AllArgsConstructor;
import net.runelite.api.Actor;
import net.runelite.api.Prayer;

/**
 * Lombok generates the constructor, taking baboon then style in field declaration order.
 */
@AllArgsConstructor
final  class BaboonAttack
{
    private final Actor baboon;
    private final Prayer style;

    public int hashCode() {
        int result = 1;
        Object actor = this.getBaboon();
        // Each field is folded in as result * 59 plus its hash, with 43 used for null; two null
        // fields give (1*59+43)*59+43 = 6061.
        result = result * 59 + (actor == null ? 43 : actor.hashCode());
        Object prayer = this.getStyle();
        result = result * 59 + (prayer == null ? 43 : prayer.hashCode());
        return result;
    }

    public Actor getBaboon() {
        return baboon;
    }

    public Prayer getStyle() {
        return style;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BaboonAttack)) {
            return false;
        } else {
            BaboonAttack other = (BaboonAttack)o;
            Object thisBaboon = this.getBaboon();
            Object otherBaboon = other.getBaboon();
            // A null field matches only another null; otherwise Actor.equals decides, and Prayer
            // is compared the same way below.
            if (thisBaboon == null) {
                if (otherBaboon != null) {
                    return false;
                }
            } else if (!thisBaboon.equals(otherBaboon)) {
                return false;
            }

            Object thisStyle = this.getStyle();
            Object otherStyle = other.getStyle();
            if (thisStyle == null) {
                if (otherStyle != null) {
                    return false;
                }
            } else if (!thisStyle.equals(otherStyle)) {
                return false;
            }

            return true;
        }
    }

    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }
}
