// Stand-in for Braintree's InvalidArgumentException (payment service, not rebuilt).
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
