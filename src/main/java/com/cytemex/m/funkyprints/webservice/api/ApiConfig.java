/*
 * baseUrl is static and mutable, and it stays null until some code assigns it.
 */
package com.cytemex.m.funkyprints.webservice.api;

public final class ApiConfig {

    public static String baseUrl;
}
