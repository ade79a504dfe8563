/*
 * Immutable user profile with public final fields. @Data adds getters, equals, hashCode and
 * toString but no constructor, because both constructors are written out here.
 */
package com.cytemex.app.funkyprints.model;

import lombok.Data;

@Data
public final class UserDetails {

    public final String mTitle;
    public final String mFirstName;
    public final String mSurName;
    public final String mEmail;
    public final boolean mEmailNewsletter;
    public final String mToken;
    public final int mUserId;
    public final double mUserBalance;
    public final String mAvatar;

    /**
     * The parameter order differs from the field order: userId comes first and the balance comes
     * after the token. This form sets mAvatar to an empty string, so it is never null from here.
     */
    public UserDetails(int userId, String mTitle, String mFirstName, String mSurName, String mEmail, boolean mEmailNewsletter, String mToken, double mUserBalance) {
        this.mUserId = userId;
        this.mTitle = mTitle;
        this.mFirstName = mFirstName;
        this.mSurName = mSurName;
        this.mEmail = mEmail;
        this.mEmailNewsletter = mEmailNewsletter;
        this.mToken = mToken;
        this.mUserBalance = mUserBalance;
        this.mAvatar = "";
    }

    /**
     * Works like the constructor above but takes the avatar as a ninth argument and stores it as
     * given, even if it is null.
     */
    public UserDetails(int userId, String mTitle, String mFirstName, String mSurName, String mEmail, boolean mEmailNewsletter, String mToken, double mUserBalance, String avatar) {
        this.mUserId = userId;
        this.mTitle = mTitle;
        this.mFirstName = mFirstName;
        this.mSurName = mSurName;
        this.mEmail = mEmail;
        this.mEmailNewsletter = mEmailNewsletter;
        this.mToken = mToken;
        this.mUserBalance = mUserBalance;
        this.mAvatar = avatar;
    }
}
