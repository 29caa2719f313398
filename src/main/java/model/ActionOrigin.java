/*
 * Tells whether an action was started by the app or by the user.
 */
package model;

public enum ActionOrigin {
    APP_ACTION,
    USER_ACTION
}
