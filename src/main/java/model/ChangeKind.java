/*
 * Kinds of change: none, scale, selection or input.
 */
package model;

public enum ChangeKind {
    NONE,
    CHANGE_SCALE,
    CHANGE_SELECT,
    CHANGE_INPUT
}
