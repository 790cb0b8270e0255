/*
 * Payment states, declared as pending, paid, refunded and closed in that order.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayStatusEnum {
    PENDING,
    PAID,
    REFUNDED,
    CLOSED
}
