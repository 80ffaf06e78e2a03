/*
 * Three prayer choices as plain names, with no data or behaviour attached.
 */
package toa.tasks;

public enum PrayerStyle {
    NONE,
    FLICK,
    ALWAYS_ON
}
