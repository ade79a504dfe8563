// Stand-in for the Facebook SDK's LoginResult under its obfuscated name (sign-in service, not rebuilt).
package com.facebook.login;

public class o {
}
