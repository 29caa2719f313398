/*
 * Four plain direction constants with no fields or behavior.
 */
package model;

public enum Direction {
    TOP_DIRRECTION,
    CURRECT_DIRRECTION,
    PREVIOUS_DIRRECTION,
    NEXT_DIRRECTION
}
