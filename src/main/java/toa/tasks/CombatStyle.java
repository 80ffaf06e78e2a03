/*
 * Three style names with no data or behaviour attached.
 */
package toa.tasks;

public enum CombatStyle {
    ATTACK,
    WAVE,
    JUG
}
