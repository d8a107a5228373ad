package com.lorsatia.app.application.intelligence.model;

/**
 * The kind of intelligence contract a screen works with. Screens pass it to each other as its
 * ordinal, so keep this order.
 */
public enum ContractType {
    Store,
    Usage
}
