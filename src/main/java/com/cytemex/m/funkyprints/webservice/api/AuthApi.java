package com.cytemex.m.funkyprints.webservice.api;

/**
 * The print service's authentication API, created by Retrofit beside the others; the app calls
 * none of its methods, so it declares none.
 */
public interface AuthApi {
}
