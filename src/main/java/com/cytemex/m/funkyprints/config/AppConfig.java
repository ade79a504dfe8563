package com.cytemex.m.funkyprints.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Product settings the server gives at start: book and upgrade prices, print prices and product ids
 * keyed by size ("6*4"), and the number of photos in the book being edited.
 */
public final class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static Map<String, Integer> productIds = new HashMap<>();

    public String bookPrice;
    public String upgradePrice;
    public Map<String, Double> prices = new HashMap<>();
    public int itemCount;

    public static AppConfig getInstance() {
        return instance;
    }
}
