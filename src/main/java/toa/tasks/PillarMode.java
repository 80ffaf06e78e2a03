/*
 * Two modes as plain names, with no data or behaviour attached.
 */
package toa.tasks;

public enum PillarMode {
    PILLARS,
    VENTS
}
