/*
 * Stand-in for Google Play services' Google+ person buffer (not part of this project): the people of
 * one load, released by close().
 */
package com.google.android.gms.plus.model.people;

import java.util.Collections;
import java.util.List;

public class PersonBuffer {
    private List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int index) {
        return people.get(index);
    }

    public void close() {
        people = Collections.emptyList();
    }
}
