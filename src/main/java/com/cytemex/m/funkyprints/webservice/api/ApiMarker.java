package com.cytemex.m.funkyprints.webservice.api;

/**
 * Declares no members, so implementing it adds a type and nothing else.
 */
public interface ApiMarker {
}
