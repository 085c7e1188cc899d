/*
 * Backend stand-in (the app's server, not rebuilt): the demand product.
 */
package com.valrolio.simplefinance.standin;

import java.time.LocalDate;
import java.util.TreeMap;

/**
 * The demand product with its seven-day annualised yield (percent), one rate a day.
 */
public class Product {

    public final String id;
    public final String name;
    public final TreeMap<LocalDate, Double> rates = new TreeMap<LocalDate, Double>();
    /** When the sale opens (ms); before it the product can only be reserved. 0: open. */
    public long startTime;
    /** The amount on sale in all (yuan); what the users hold is taken from it. */
    public double quota = 10000000;
    /** The least one buy (yuan). */
    public double minInvest = 1;

    public Product(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The rate of the latest day. */
    public double latestRate() {
        return rates.lastEntry().getValue();
    }
}
