/*
 * Gathers the details for registering a new user, to be serialised by Gson under the keys given.
 * The one handwritten constructor takes only the six basic fields and fills the rest with fixed
 * defaults. Lombok's @Data still adds getters, equals and hashCode, and toString is written by
 * hand.
 */
package com.cytemex.app.funkyprints.webservice.request;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@SuppressWarnings("unused")
@Data
public final class NewUserInfo {
    @SerializedName("title")                        private final String  title;
    @SerializedName("first_name")                   private final String  firstName;
    @SerializedName("last_name")                    private final String  lastName;
    @SerializedName("email")                        private final String  email;
    @SerializedName("password")                     private final String  password;
    @SerializedName("security_question")            private final int     securityQuestion;
    @SerializedName("security_question_answer")     private final String  securityQuestionAnswer;
    @SerializedName("email_newslatter")             private final boolean emailNewsletter;
    @SerializedName("email_alerts")                 private final boolean emailAlerts;
    @SerializedName("tel")                          private final String  tel;
    /**
     * Uses Android's Address class directly, so Gson serialises it by reflection over that class's
     * fields.
     */
    @SerializedName("default_address")              private final Address defaultAddress;

    public NewUserInfo(String title, String firstName, String lastName, String email, String password, boolean emailNewsletter) {
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.emailNewsletter = emailNewsletter;

        // Remaining entries take default values
        this.securityQuestion = 0;
        // Empty strings rather than nulls, so Gson writes these keys out as "" and does not skip
        // them as null.
        this.securityQuestionAnswer = "";
        this.emailAlerts = false;
        this.tel = "";
        // Left null, so with Gson's default settings the default_address key is left out of the
        // JSON.
        this.defaultAddress = null;
    }

    // Uses the JSON keys as labels
    @Override
    public final String toString() {
        return "NewUserInfo(title=" + title + ", first_name=" + firstName + ", last_name=" + lastName + ", email="
                + email + ", password=" + password + ", security_question=" + securityQuestion
                + ", security_question_answer=" + securityQuestionAnswer + ", email_newslatter=" + emailNewsletter
                + ", email_alerts=" + emailAlerts + ", tel=" + tel + ", default_address=" + defaultAddress + ")";
    }
}
