package com.cytemex.m.funkyprints.ui.home;

/** Adds a recipient's address: the same form, looked up in contact mode and saved as type 1. */
public class AddContactActivity extends AddAddressActivity {

    @Override
    int addressType() {
        return 1;
    }
}
