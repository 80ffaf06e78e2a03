/*
 * Drives every room task through one run() per tick. It checks the room's region and resets the
 * task once when the player leaves. It then picks one of three steps: the object step when the
 * room is over, the entry step until the phase is on, otherwise the per-tick step followed by a
 * gear swap. The hooks come in chains of names that fall through to a default, so a subclass
 * overrides whichever link it uses, and an override earlier in a chain hides the later ones. The
 * geared flag is shared between run() and prepareAttack so that gear is put on at most once per
 * tick.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Base of the room tasks. Each room base names the same hooks its own way (the region id is
 * getTaskId, getPriority, getId or getRange), so every name is declared here and each one falls
 * through to the next, the last giving the default: a base overrides its own name and run() reads
 * the first.
 */
public abstract class BaseTask2 extends ToaTask {
    /**
     * Used here by prepareAttack, which asks it for the setup ids of the chosen box and swaps to
     * them.
     */
    protected final ToaGearSwapper gearSwapper;

    protected final TOAConfig configHolder;

    // Whether the player was in this task's room when it last ran
    private boolean inRoom;

    // Whether the step put on its own gear in this tick
    private boolean geared;

    @Inject
    protected BaseTask2(final Client client, final ToaGearSwapper gearSwapper, final TOAConfig config) {
        super(client);
        this.gearSwapper = gearSwapper;
        this.configHolder = config;
    }

    @Override
    public boolean run() {
        // Checked first, so no other hook runs outside the room; the region id comes from the head
        // of the getTaskId chain, which is -1 when no link is overridden.
        if (!hasMapRegion(getTaskId())) {
            // The player has left the room: its state goes, once
            if (inRoom) {
                inRoom = false;
                reset();
            }
            return false;
        }
        inRoom = true;

        // Once the room is over, only the object step is left
        if (isRoomOver()) {
            // The room-over test comes before the phase test, so a finished room never falls back
            // to the entry step.
            return interactNearestObject();
        }

        // Until the phase is on, the entry step
        if (!isPhaseOn()) {
            return handleDialogAndInteract();
        }

        // The setup goes on in a tick in which the step acts, unless the step put on its own
        geared = false;
        // geared is cleared just before the step runs, so a prepareAttack call made by the step in
        // this tick sets it again and stops the second swap below; for example a step that calls
        // prepareAttack(npc, true) keeps its special gear instead of having equipGear swap to the
        // box that shouldUseSpecial picks. When the step does not act, no gear is put on at all.
        if (!canStart()) {
            return false;
        }
        if (!geared) {
            equipGear();
        }
        return true;
    }

    // Each base tells under its own names that its room is over: any of them says so
    private boolean isRoomOver() {
        // With every check at its default of false the room is never over; one base turning any of
        // them true is enough.
        return isChestNearby() || isComplete() || isDepleted() || isActive() || isObjectNearby() || isObeliskMissing()
                || isPersistent();
    }

    // Each base tells under its own names that its phase is on, or not yet: all of the first and none of the second
    private boolean isPhaseOn() {
        // With the defaults the positive checks are true and the negated ones false, so the phase
        // is on and run() goes to the per-tick step; turning one positive check false, or one
        // negated check true, sends run() to the entry step instead.
        return isChestObjectPresent() && isBlocked() && isFinished() && isDone() && isPresent() && isTargetPresent()
                && isNpcNearby() && hasMatchingState() && isIdleState() && hasReachableNpc() && anyObjectInteractable()
                && hasNineTileObjects() && hasNearbyTarget()
                && !(isNpcInteractable() || isAttackableNpcNearby() || canInteract() || isWaiting());
    }

    // ---- the room's region ----

    public int getTaskId() {
        // Falls to getPriority, then getId, then getRange; a base that overrides getTaskId, like
        // AkkhaTaskBase, cuts off the other three names.
        return getPriority();
    }

    public int getPriority() {
        return getId();
    }

    public int getId() {
        return getRange();
    }

    public int getRange() {
        return -1;
    }

    // ---- the per-tick step, true when it acted ----

    public boolean canStart() {
        // The chain runs canStart, canHandleWave, isAtSwarmSpot, doTask, lootChest, execute, and
        // its result decides whether run() puts gear on.
        return canHandleWave();
    }

    public boolean canHandleWave() {
        return isAtSwarmSpot();
    }

    public boolean isAtSwarmSpot() {
        return doTask();
    }

    public boolean doTask() {
        return lootChest();
    }

    public boolean lootChest() {
        return execute();
    }

    public boolean execute() {
        // With no link overridden the step never acts, so run() returns false and swaps no gear.
        return false;
    }

    // ---- the dialog and entry step, true when it acted ----

    public boolean handleDialogAndInteract() {
        // run() returns this chain's result unchanged, and no gear is swapped after the entry
        // step.
        return handleDialogAndNpc();
    }

    public boolean handleDialogAndNpc() {
        return handleDialogue();
    }

    public boolean handleDialogue() {
        return tryInteractNearest();
    }

    public boolean tryInteractNearest() {
        return handleDialog();
    }

    public boolean handleDialog() {
        return performStep();
    }

    public boolean performStep() {
        return tryInteractUnreachable();
    }

    public boolean tryInteractUnreachable() {
        return false;
    }

    // ---- the object step, true when it acted ----

    public boolean interactNearestObject() {
        // As with the entry step, run() returns this result as is, with no gear swap.
        return interactWithNearestObject();
    }

    public boolean interactWithNearestObject() {
        return useNearestObject();
    }

    public boolean useNearestObject() {
        return gatherItems();
    }

    public boolean gatherItems() {
        return false;
    }

    // ---- the gear box, null for none ----

    public ConfigStorageBox<EquipmentSetup> getAttackStyleConfig() {
        // The chain ends in null, and prepareAttack treats null as no swap.
        return getGearSwapBox();
    }

    public ConfigStorageBox<EquipmentSetup> getGearSwapBox() {
        return getGearSetups();
    }

    public ConfigStorageBox<EquipmentSetup> getGearSetups() {
        return getGearConfig();
    }

    public ConfigStorageBox<EquipmentSetup> getGearConfig() {
        return getObeliskGear();
    }

    public ConfigStorageBox<EquipmentSetup> getObeliskGear() {
        return getSetupStorage();
    }

    public ConfigStorageBox<EquipmentSetup> getSetupStorage() {
        return getFinalWardenGear();
    }

    public ConfigStorageBox<EquipmentSetup> getFinalWardenGear() {
        return getConfigBox();
    }

    public ConfigStorageBox<EquipmentSetup> getConfigBox() {
        return getEquipmentConfig();
    }

    public ConfigStorageBox<EquipmentSetup> getEquipmentConfig() {
        return getStyleConfig();
    }

    public ConfigStorageBox<EquipmentSetup> getStyleConfig() {
        return null;
    }

    // ---- the special attack gear box, null for none ----

    public ConfigStorageBox<EquipmentSetup> getSpecialStyleConfig() {
        // Read only when prepareAttack is asked for the special box; null here also means no swap,
        // even when shouldUseSpecial is true.
        return getSpecGearBox();
    }

    public ConfigStorageBox<EquipmentSetup> getSpecGearBox() {
        return getSpecialGear();
    }

    public ConfigStorageBox<EquipmentSetup> getSpecialGear() {
        return getFinalWardenSpec();
    }

    public ConfigStorageBox<EquipmentSetup> getFinalWardenSpec() {
        return getShadowStyleConfig();
    }

    public ConfigStorageBox<EquipmentSetup> getShadowStyleConfig() {
        return null;
    }

    // ---- the state checks; run() reads those of the room being over or its phase on or not yet ----

    public boolean shouldUseSpecial() {
        // Picks which box equipGear passes on: the special one when true.
        return false;
    }

    public boolean isBlocking() {
        return false;
    }

    public boolean isNpcInteractable() {
        return false;
    }

    public boolean isNpcNearby() {
        return true;
    }

    public boolean hasMatchingState() {
        return true;
    }

    public boolean isAttackWave() {
        return false;
    }

    public boolean isAttackableNpcNearby() {
        return false;
    }

    protected boolean isTargetPresent() {
        return true;
    }

    public boolean isObjectNearby() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public boolean isPresent() {
        return true;
    }

    public boolean isDone() {
        return true;
    }

    public boolean canInteract() {
        return false;
    }

    public boolean hasNearbyObject() {
        return false;
    }

    public boolean hasNearbyTarget() {
        return true;
    }

    public boolean isIdleState() {
        return true;
    }

    public boolean isComplete() {
        return false;
    }

    public boolean isBlocked() {
        return true;
    }

    public boolean isDepleted() {
        return false;
    }

    public boolean isFinished() {
        return true;
    }

    public boolean isChestNearby() {
        return false;
    }

    public boolean isChestObjectPresent() {
        return true;
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isWaiting() {
        return false;
    }

    public boolean hasReachableTarget() {
        return false;
    }

    public boolean hasReachableNpc() {
        return true;
    }

    public boolean anyObjectInteractable() {
        return true;
    }

    public boolean hasNineTileObjects() {
        return true;
    }

    public boolean isObeliskMissing() {
        return false;
    }

    // ---- reset and events ----

    public void reset() {
        // Called by run() once on leaving the room; onReset is the hook for subclasses, so
        // overriding reset itself skips onReset unless it calls super.
        onReset();
    }

    public void onReset() {
    }

    public void onChatMessage(ChatMessage event) {
    }

    public void walkExcludingObjects(WorldPoint worldPoint, Predicate<WorldPoint> validator) {
        moveTo(worldPoint, validator);
    }

    // ---- helpers ----

    // Walks to the NPC while it can't be reached from here; true when it walked
    protected boolean approach(NPC target) {
        // False means no walk was started, either because there is no target or because it can be
        // interacted with already.
        if (target == null || Reachable.isInteractable(target)) {
            return false;
        }
        // Walks to the NPC's own tile; only the destination is set, and the method returns without
        // waiting for the walk.
        Movement.setDestination(target.getWorldLocation());
        return true;
    }

    // Steps from under the NPC to the nearest walkable tile beside it; true when it stepped
    protected boolean stepOutFrom(NPC npc) {
        if (npc == null) {
            return false;
        }
        final WorldPoint local = Players.getLocal().getWorldLocation();
        final WorldArea area = npc.getWorldArea();
        // Only acts while the player stands inside the NPC's area.
        if (!area.contains(local)) {
            return false;
        }
        // offset(1) widens the area by one tile on each side, and dropping the area's own tiles
        // leaves the ring around it; for a 2x2 NPC the 4x4 box has 16 tiles, 12 of them form the
        // ring, and the walkable one closest to the player wins.
        final WorldPoint target = area.offset(1).toWorldPointList().stream()
                .filter(tile -> !area.contains(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(local)))
                .orElse(null);
        // No walkable ring tile means there is nowhere to step to, so nothing is done.
        if (target == null) {
            return false;
        }
        Movement.setDestination(target);
        return true;
    }

    // A tile of this room's region, given in region coordinates, as the nearest instance tile
    public WorldPoint toWorldPoint(Point point) {
        // Plane 0 is always used; for example the Akkha origin (32, 32) in region 14676 gives the
        // nearest instance copy of that region's middle tile.
        return regionChecker.toNearestWorldPoint(new RegionPoint(point.getX(), point.getY(), 0, getTaskId()));
    }

    public boolean isAnyNpcNearby(int... ids) {
        return NPCs.getNearest(ids) != null;
    }

    public boolean isTargetable(NPC npc) {
        // Dead and unreachable NPCs are both ruled out, and null gives false rather than throwing.
        return npc != null && !npc.isDead() && Reachable.isInteractable(npc);
    }

    // Puts on the gear box of the moment: the special one when the special attack is to be used
    public void equipGear() {
        prepareAttack(null, shouldUseSpecial());
    }

    public void prepareAttack(NPC npc, boolean special) {
        // Set before the null check, so even a call that finds no box stops run() from swapping
        // again this tick.
        geared = true;
        final ConfigStorageBox<EquipmentSetup> box = special ? getSpecialStyleConfig() : getAttackStyleConfig();
        if (box != null) {
            gearSwapper.trySwapGear(gearSwapper.getSetupIds(box));
        }
    }

    public void interactWith(NPC npc, String action, int ticks) {
        // npc must not be null; the action is sent first, then the wait of the given number of
        // ticks.
        npc.interact(action);
        sleep(ticks);
    }
}
