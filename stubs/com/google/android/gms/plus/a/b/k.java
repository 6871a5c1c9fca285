/*
 * Stand-in for Google Play services' Google+ person buffer, under the obfuscated name the project
 * uses (not part of this project): the people of one load, released by close().
 */
package com.google.android.gms.plus.a.b;

import java.util.Collections;
import java.util.List;

public class k {
    private List<a_2> people;

    public k(List<a_2> people) {
        this.people = people;
    }

    public int getCount() {
        return people.size();
    }

    public a_2 a(int index) {
        return people.get(index);
    }

    public void close() {
        people = Collections.emptyList();
    }
}
