/*
 * Single-constant enum naming the one set type, SKANWORD_SET_TYPE.
 */
package model;

public enum SetType {
    SKANWORD_SET_TYPE;
}
