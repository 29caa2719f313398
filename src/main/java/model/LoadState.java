/*
 * Load states, each holding a numeric code from 0 to 4 in declaration order.
 */
package model;

public enum LoadState {
    START(0),
    LOAD(1),
    OK(2),
    EMPTY(3),
    ERROR(4);

    private int code;

    LoadState(int code) {
        this.code = code;
    }
}
