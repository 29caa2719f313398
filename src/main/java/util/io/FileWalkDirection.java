/*
 * Names the two directions a file walk can take, top down or bottom up.
 */
package util.io;

public enum FileWalkDirection {

    TOP_DOWN, BOTTOM_UP;
}
