/*
 * Carries a password change request, holding the old and new password with the user ID and auth
 * token, as an immutable Gson-serialisable value.
 */
package com.cytemex.app.funkyprints.webservice.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok makes the four-argument constructor, in the order userId, authToken, oldPassword,
 * newPassword.
 */
@Data
public final class NewPassword {
    @SerializedName("user_id")         private final int userId;
    @SerializedName("auth_token")      private final String authToken;
    @SerializedName("old_password")    private final String oldPassword;
    @SerializedName("new_password")    private final String newPassword;

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "NewPassword(user_id=" + userId + ", auth_token=" + authToken + ", old_password=" + oldPassword
                + ", new_password=" + newPassword + ")";
    }
}
