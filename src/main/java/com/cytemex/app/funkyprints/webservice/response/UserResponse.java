package com.cytemex.app.funkyprints.webservice.response;

import com.google.a.a.c_2;

import java.io.Serializable;

public final class UserResponse {

    @c_2( a = "server_communication" )
    public ServerCommunication serverCommunication;

    @c_2( a = "user" )
    public UserDetails user;

    /**
     * Serializable with no serialVersionUID, so adding or removing a field changes the computed id
     * and older serialized copies no longer read back.
     */
    public static final class UserDetails implements Serializable {

        @c_2( a = "account_balance" )
        public double accountBalance;
        @c_2( a = "auth_token" )
        public String authToken;
        @c_2( a = "avatar" )
        public String avatar;
        @c_2( a = "email" )
        public String email;
        @c_2( a = "email_newsletter" )
        public boolean emailNewsletter;
        @c_2( a = "first_name" )
        public String firstName;
        @c_2( a = "last_name" )
        public String lastName;
        @c_2( a = "title" )
        public String title;
        @c_2( a = "user_id" )
        public int userId;
    }
}
