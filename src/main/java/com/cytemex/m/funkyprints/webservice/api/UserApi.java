/*
 * Retrofit interface for account calls on account1.svc, plus one login call on another service;
 * each POSTs a body with fixed Accept and App-Version headers. Most return Observables that Gson
 * maps into reply types whose ServerCommunication block carries status and messages; updateDetails
 * returns a Call instead.
 */
package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.FacebookLoginRequest;
import com.cytemex.app.funkyprints.webservice.request.HistoryOrderRequest;
import com.cytemex.app.funkyprints.webservice.request.NewPassword;
import com.cytemex.app.funkyprints.webservice.request.NewUserDetails;
import com.cytemex.app.funkyprints.webservice.request.NewUserInfo;
import com.cytemex.app.funkyprints.webservice.request.SignUpRequest;
import com.cytemex.app.funkyprints.webservice.request.SocialCheckRequest;
import com.cytemex.app.funkyprints.webservice.request.SocialLoginRequest;
import com.cytemex.app.funkyprints.webservice.request.UserLogin;
import com.cytemex.app.funkyprints.webservice.response.BasketDetailResponse;
import com.cytemex.app.funkyprints.webservice.response.FacebookLoginResponse;
import com.cytemex.app.funkyprints.webservice.response.LoginResponse;
import com.cytemex.app.funkyprints.webservice.response.OrderHistoryResponse;
import com.cytemex.app.funkyprints.webservice.response.PasswordUpdateResponse;
import com.cytemex.app.funkyprints.webservice.response.PayPalLoginResponse;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * authenticate, register, associateNewAccount and confirmNewAccount all map to LoginResponse,
     * so callers read the same status block and user fields from each.
     */
    @POST("account1.svc/Authentication")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> authenticate(@Body SocialLoginRequest loginRequest);

    @POST("account1.svc/UserRegistration")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> register(@Body NewUserInfo userInfo);

    @POST("account1.svc/AssociateNewAccount")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> associateNewAccount(@Body SignUpRequest signUpRequest);

    @POST("account1.svc/ConfirmNewAccount")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> confirmNewAccount(@Body SocialCheckRequest socialCheckRequest);

    /**
     * The reply holds only ServerCommunication, with no user data.
     */
    @POST("account1.svc/UserUpdatePassword")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<PasswordUpdateResponse> updatePassword(@Body NewPassword password);

    /**
     * Lists past orders with their references and totals; getHistoryOrderDetails below returns the
     * items of one order as a BasketDetailResponse.
     */
    @POST("account1.svc/GetHistoryProductOrders")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<OrderHistoryResponse> getHistoryOrders(@Body AuthToken token);

    @POST("account1.svc/GetHistoryBasketDetail")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<BasketDetailResponse> getHistoryOrderDetails(@Body HistoryOrderRequest historyOrderRequest);

    /**
     * Returns a Call of JSONObject, the only such call in this interface.
     */
    @POST("account1.svc/UserUpdateDetail")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Call<JSONObject> updateDetails(@Body NewUserDetails userDetails);

    /**
     * Maps to UserResponse rather than LoginResponse, but both hold a status block and UserDetails
     * under the same keys, so parsing code can treat them alike.
     */
    @POST("account1.svc/UserLogin")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<UserResponse> login(@Body UserLogin userLogin);

    /**
     * The reply adds socialMediaEmail and accountStatus to the user details, and its type is
     * Serializable end to end.
     */
    @POST("account1.svc/UserLoginViaFacebook")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<FacebookLoginResponse> userLoginViaFacebook(@Body FacebookLoginRequest facebookLoginRequest);

    /**
     * The only call here that adds Connection: close, so OkHttp does not reuse the connection; the
     * body is a String the caller builds.
     */
    @Headers({"Accept: application/json", "App-Version: 1.0", "Connection: close"})
    @POST("PayPalEngine1.svc/GetPayPalLogin")
    Observable<PayPalLoginResponse> userLoginViaPayPal(@Body String json);
}
