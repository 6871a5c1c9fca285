/*
 * Stand-in for Google Play services' Google+ people API (Plus.PeopleApi; not part of this
 * project). It holds the signed-in user's profile (me), the people visible to them (visible) and
 * those of them who use this app (appUsers), which a test or the start fills. A client that is not connected gets
 * no profile, and its people loads fail with SIGN_IN_REQUIRED.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class People {
    /** The result of a people load: its status and the people loaded. */
    public interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }

    public static volatile Person me;
    public static final List<Person> visible = new CopyOnWriteArrayList<>();
    public static final List<Person> appUsers = new CopyOnWriteArrayList<>();

    People() {
    }

    /** The signed-in user's profile. */
    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? me : null;
    }

    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client) {
        return load(client, visible);
    }

    public PendingResult<LoadPeopleResult> loadConnected(GoogleApiClient client) {
        return load(client, appUsers);
    }

    private static PendingResult<LoadPeopleResult> load(GoogleApiClient client, List<Person> people) {
        boolean connected = client.isConnected();
        Status status = new Status(connected ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
        PersonBuffer buffer = new PersonBuffer(connected ? new ArrayList<>(people) : new ArrayList<>());
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public PersonBuffer getPersonBuffer() {
                return buffer;
            }
        });
    }
}
