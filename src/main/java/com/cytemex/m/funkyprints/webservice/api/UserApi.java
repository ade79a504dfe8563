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

import e.b_2;
import e.c.a_2;
import e.c.k;
import e.c.o;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface UserApi {

    /**
     * These four calls all return LoginResponse, so callers can share one handler for its
     * serverCommunication and user.
     */
    @o(a = "account1.svc/Authentication")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> authenticate(@a_2 SocialLoginRequest loginRequest);

    @o(a = "account1.svc/UserRegistration")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> register(@a_2 NewUserInfo userInfo);

    @o(a = "account1.svc/AssociateNewAccount")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> associateNewAccount(@a_2 SignUpRequest signUpRequest);

    @o(a = "account1.svc/ConfirmNewAccount")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<LoginResponse> confirmNewAccount(@a_2 SocialCheckRequest signUpRequest);

    @o(a = "account1.svc/UserUpdatePassword")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<PasswordUpdateResponse> updatePassword(@a_2 NewPassword password);

    @o(a = "account1.svc/GetHistoryProductOrders")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<OrderHistoryResponse> getHistoryOrders(@a_2 AuthToken token);

    /**
     * This is the detail counterpart of getHistoryOrders, and it takes a HistoryOrderRequest
     * instead of a bare AuthToken.
     */
    @o(a = "account1.svc/GetHistoryBasketDetail")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<BasketDetailResponse> getHistoryOrderDetails(@a_2 HistoryOrderRequest historyOrderRequest);

    /**
     * Returns b_2 of JSONObject, the only such call in this interface.
     */
    @o(a = "account1.svc/UserUpdateDetail")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    b_2<JSONObject> updateDetails(@a_2 NewUserDetails userDetails);

    /**
     * Returns UserResponse, though LoginResponse has the same two fields; the two types aren't
     * interchangeable in code.
     */
    @o(a = "account1.svc/UserLogin")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<UserResponse> login(@a_2 UserLogin userLogin);

    /**
     * Returns FacebookLoginResponse, which adds socialMediaEmail and accountStatus to the usual
     * pair and is Serializable.
     */
    @o(a = "account1.svc/UserLoginViaFacebook")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<FacebookLoginResponse> userLoginViaFacebook(@a_2 FacebookLoginRequest userLogin);

    /**
     * This is the only call here that sends Connection: close, and the only one under
     * PayPalEngine1.svc; it takes a ready-made String body.
     */
    @k(a = {"Accept: application/json", "App-Version: 1.0", "Connection: close"})
    @o(a = "PayPalEngine1.svc/GetPayPalLogin")
    Observable<PayPalLoginResponse> userLoginViaPayPal(@a_2 String json);
}
