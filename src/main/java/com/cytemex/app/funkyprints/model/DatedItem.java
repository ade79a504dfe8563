/*
 * Named item ordered by its date, so sorting a list of them puts earlier dates first; toString
 * shows only the name.
 */
package com.cytemex.app.funkyprints.model;

import java.io.Serializable;
import java.util.Date;

public final class DatedItem implements Serializable, Comparable {
    public String name;
    private Date date;

    public DatedItem(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    @Override
    public int compareTo(Object o) {
        // A non-DatedItem argument throws ClassCastException, and a null date on either side
        // throws NullPointerException.
        DatedItem other = (DatedItem) o;
        return this.date.compareTo(other.date);
    }

    @Override
    public String toString() {
        return name;
    }
}
