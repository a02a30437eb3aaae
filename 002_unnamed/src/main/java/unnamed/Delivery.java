package unnamed;

/**
 * How a packet is delivered: once and unconfirmed, resent until acknowledged, or resent and also
 * handed over in send order.
 */
public enum Delivery {
    NON_GUARANTEED,
    GUARANTEED,
    GUARANTEED_ORDER
}
