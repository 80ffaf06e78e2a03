package toa.tasks;

import lombok.AllArgsConstructor;
import net.runelite.api.Actor;
import net.runelite.api.Prayer;

@AllArgsConstructor
final  class BaboonAttack
{
    private final Actor baboon;
    private final Prayer style;

    public int hashCode() {
        int i = 1;
        Object actor = this.getBaboon();
        i = i * 59 + (actor == null ? 43 : actor.hashCode());
        Object prayer = this.getStyle();
        i = i * 59 + (prayer == null ? 43 : prayer.hashCode());
        return i;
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
            Object this$actor = this.getBaboon();
            Object other$actor = other.getBaboon();
            if (this$actor == null) {
                if (other$actor != null) {
                    return false;
                }
            } else if (!this$actor.equals(other$actor)) {
                return false;
            }

            Object this$prayer = this.getStyle();
            Object other$prayer = other.getStyle();
            if (this$prayer == null) {
                if (other$prayer != null) {
                    return false;
                }
            } else if (!this$prayer.equals(other$prayer)) {
                return false;
            }

            return true;
        }
    }

    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }
}
