/*
 * Three label modes, NONE, POINTS and VIEW; ordinals follow this order.
 */
package unnamed;

public enum LabelMode {
    NONE,
    POINTS,
    VIEW
}
