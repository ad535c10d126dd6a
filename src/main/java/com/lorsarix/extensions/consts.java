/*
 * Lists the products for sale as parallel arrays, so one index gives a store id, telecom alias,
 * price text, numeric price and amount; index 1 gives coins_large, TOOL2, 6.00, 6.0 and 800.
 */
package com.lorsarix.extensions;

/**
 * The products on sale. The arrays are parallel by index.
 */
public class consts {
    public static final String[] product_ids = {"coins_small", "coins_large", "remove_ads"};
    public static final String[] product_telecom_ids = {"TOOL1", "TOOL2", "TOOL3"};
    public static final String[] product_prices = {"2.00", "6.00", "10.00"};
    public static final double[] product_prices_double = {2.0, 6.0, 10.0};
    public static final int[] product_amounts = {200, 800, 1};
}
