/*
 * Room row for the cloud account, keyed by the account's text userId rather than a generated
 * number. Because the key is the userId itself, two rows for the same userId cannot coexist; how a
 * repeated write is resolved depends on the insert's conflict strategy.
 */
package com.zalnotec.androidx.videoplayer.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in cloud account; the table holds one user, saved again under the same id.
 */
@Entity
public class PUserModel {
    @PrimaryKey
    @NonNull
    private String userId = "";
    private String email;
    private String firstName;
    private String lastName;
    private String profilePicture;

    public PUserModel() {
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
