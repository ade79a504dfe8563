/*
 * Serializable print product settings: six option slots, plus a price and a product id for each of
 * six print sizes. The constructor sets built-in defaults, then overrides them from AppConfig's
 * price map and productIds, keyed by size strings such as "6*4".
 */
package com.cytemex.m.funkyprints.ui.prints;

import java.io.Serializable;
import java.util.Map;

import com.cytemex.m.funkyprints.config.AppConfig;

public final class ProductConfig implements Serializable {
  public String name;
  public ProductConfig.ProductOption coverOption;
  public ProductConfig.ProductOption frontOption;
  public ProductConfig.ProductOption backOption;
  public ProductConfig.ProductOption spineOption;
  public ProductConfig.ProductOption jacketOption;
  public ProductConfig.ProductOption extrasOption;

  public double price6x4;
  public double price7x5;
  public double price10x8;

  public double price5x5;
  public double price4x4;
  public double price8x6;

  public int id6x4;
  public int id7x5;
  public int id10x8;

  public int id5x5;
  public int id4x4;
  public int id8x6;

  public boolean selected;

  /**
   * Starts at -1, which is outside every valid list index.
   */
  public int selectedIndex;

  public ProductConfig() {
    name = "";
    coverOption = new ProductConfig.ProductOption();
    frontOption = new ProductConfig.ProductOption();
    backOption = new ProductConfig.ProductOption();
    spineOption = new ProductConfig.ProductOption();
    jacketOption = new ProductConfig.ProductOption();
    extrasOption = new ProductConfig.ProductOption();

    price6x4 = 0.10;
    price7x5 = 0.20;
    price10x8 = 0.70;
    price5x5 = 0.15;
    price4x4 = 0.30;
    price8x6 = 0.30;

    selectedIndex = -1;

    id6x4 = 87;
    id7x5 = 89;
    id10x8 = 90;
    id5x5 = 88;
    id4x4 = 130;
    id8x6 = 131;

    // The price map is read when the object is built, so each new instance picks up whatever
    // AppConfig holds at that moment.
    Map<String, Double> prices = AppConfig.getInstance().prices;

    // A missing key keeps that field's default, and a missing price map keeps every default.
    try {
      price6x4 = prices.getOrDefault("6*4", price6x4);
      price7x5 = prices.getOrDefault("7*5", price7x5);
      price10x8 = prices.getOrDefault("10*8", price10x8);
      price5x5 = prices.getOrDefault("5*5", price5x5);
      price4x4 = prices.getOrDefault("4*4", price4x4);
      price8x6 = prices.getOrDefault("8*6", price8x6);

      // An exception stops the remaining assignments but keeps those already made. If prices loads
      // but productIds is null, the prices come from config while every id keeps its default.
      id6x4 = AppConfig.productIds.getOrDefault("6*4", id6x4);
      id7x5 = AppConfig.productIds.getOrDefault("7*5", id7x5);
      id10x8 = AppConfig.productIds.getOrDefault("10*8", id10x8);
      id5x5 = AppConfig.productIds.getOrDefault("5*5", id5x5);
      id4x4 = AppConfig.productIds.getOrDefault("4*4", id4x4);
      id8x6 = AppConfig.productIds.getOrDefault("8*6", id8x6);
    } catch (Exception ignored) {
    }
  }

  /**
   * Each option starts with empty strings, a count of 0 and a value of the string "0".
   */
  public final class ProductOption implements Serializable {
    public String label;
    public String description;
    public String code;
    public String notes;
    public int count;
    public String value;

    public ProductOption() {
      label = "";
      description = "";
      code = "";
      notes = "";
      count = 0;
      value = "0";
    }
  }
}
