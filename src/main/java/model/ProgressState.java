/*
 * Progress states NONE, NEW, START and FINISH, holding codes 0 to 3.
 */
package model;

public enum ProgressState {
    NONE(0),
    NEW(1),
    START(2),
    FINISH(3);

    private int code;

    ProgressState(int code) {
        this.code = code;
    }
}
