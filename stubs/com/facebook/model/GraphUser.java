/* Stand-in for the Facebook SDK's Graph user: a profile's fields, null when missing. */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getFirstName();

    String getMiddleName();

    String getLastName();

    String getLink();

    String getUsername();

    String getBirthday();
}
