package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

public final class UpgradeOption {

    /**
     * An int, not a boolean, and it stays zero when never assigned.
     */
    @c_2( a = "has_selected" )
    public int hasSelected;
}
