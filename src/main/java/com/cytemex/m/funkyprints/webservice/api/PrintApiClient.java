/*
 * Builds the networking layer for the print service and routes each server reply back to the
 * screen that asked for it. The constructor picks a base URL from the app's "EndPoint" manifest
 * meta-data and stores it in ApiConfig.baseUrl. It then builds one Retrofit instance with Gson
 * conversion and RxJava 2 call adapters and creates five API interfaces from it. Most call methods
 * run their request on the io scheduler, deliver the result on the Android main thread and store
 * the Disposable in the shared subscription field. Observers read serverCommunication.statusCode,
 * where 0 means success. updateDetails and saveAddress use Retrofit enqueue callbacks instead of
 * Rx.
 */
package com.cytemex.m.funkyprints.webservice.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PayPalRequest;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.app.funkyprints.model.AddressDetails;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.m.funkyprints.ui.home.AddAddressActivity;
import com.cytemex.m.funkyprints.ui.home.AddContactActivity;
import com.cytemex.m.funkyprints.ui.home.AddressActivity;
import com.cytemex.m.funkyprints.ui.home.HomeActivity;
import com.cytemex.m.funkyprints.ui.home.sample.SampleData;
import com.cytemex.m.funkyprints.ui.login.LoginActivity;
import com.cytemex.m.funkyprints.ui.prints.BasketActivity;
import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.FacebookLoginRequest;
import com.cytemex.app.funkyprints.webservice.request.NewAddress;
import com.cytemex.app.funkyprints.webservice.request.PostCode;
import com.cytemex.app.funkyprints.webservice.request.PrepayRequest;
import com.cytemex.app.funkyprints.webservice.request.TokenBody;
import com.cytemex.app.funkyprints.webservice.request.UserLogin;
import com.cytemex.app.funkyprints.webservice.response.AddressesResponse;
import com.cytemex.app.funkyprints.webservice.response.BasketResponse;
import com.cytemex.app.funkyprints.webservice.response.FacebookLoginResponse;
import com.cytemex.app.funkyprints.webservice.response.PaymentTokenResponse;
import com.cytemex.app.funkyprints.webservice.response.UserAddressesResponse;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;
import com.cytemex.app.funkyprints.webservice.request.NewBasketItem;
import com.cytemex.app.funkyprints.webservice.request.NewPassword;
import com.cytemex.app.funkyprints.webservice.request.NewUserDetails;
import com.cytemex.app.funkyprints.webservice.request.NewUserInfo;
import com.cytemex.app.funkyprints.webservice.request.SignUpRequest;
import com.cytemex.app.funkyprints.webservice.request.SocialCheckRequest;
import com.cytemex.app.funkyprints.webservice.request.SocialLoginRequest;
import com.cytemex.m.funkyprints.ui.home.ChangePasswordActivity;
import com.cytemex.m.funkyprints.ui.login.LinkNewActivity;
import com.cytemex.m.funkyprints.ui.login.LinkOldActivity;
import com.cytemex.m.funkyprints.ui.login.RegisterActivity;
import com.cytemex.m.funkyprints.ui.prints.UploadActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.urbanairship.UAirship;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class PrintApiClient {
    /**
     * Screens held between a request and its reply: lookupPostcode sets one of the first two and
     * loadAddresses sets the third. The observers read these fields when the reply arrives, so
     * they use whichever screen was stored last, not necessarily the one that started that
     * request.
     */
    AddContactActivity addContactActivity;
    AddAddressActivity addAddressActivity;
    AddressActivity addressActivity;
    /**
     * Code derived in the constructor from the EndPoint meta-data: 0 for "live", 1 for "dev", 3
     * for "staging", 4 for any value starting with "http", and 2 for anything else.
     */
    public int endPoint;
    /**
     * Handle of the most recent Rx request started through this client. Each call overwrites it,
     * so disposing it cancels only the latest request.
     */
    public Disposable subscription;
    private AuthApi authApi;

    public UserApi userApi;
    public AddressApi addressApi;
    public BasketApi basketApi;
    public PaymentApi paymentApi;
    private LruCache<Class<?>, Observable<?>> serviceMethodCache = new LruCache<>(20);

    public PrintApiClient() {
        String endPointName;

        // Urban Airship is started here if needed, because its static package manager and package
        // name are read just below.
        if(!UAirship.isFlying())
            UAirship.takeOff(PhotoBooksApp.getInstance());

        // Reads the EndPoint string from the application's manifest meta-data bundle.
        try {
            endPointName = UAirship.getPackageManager().getApplicationInfo(UAirship.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("EndPoint");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the client falls back to the dev endpoint name, which
            // maps to code 1.
            endPointName = "dev";

        }

        // Matching is exact and case-sensitive. For example, "Live" matches none of the first
        // three names and does not start with "http", so it maps to 2.
        if(endPointName.equals("live"))
            endPoint = 0;
        else if(endPointName.equals("dev"))
            endPoint = 1;
        else if(endPointName.equals("staging"))
            endPoint = 3;
        else if(endPointName.startsWith("http"))
            endPoint = 4;
        else
            endPoint = 2;

        // Code 4 uses the meta-data value itself as the base URL. Codes 0 and 2 share the final
        // branch, so an unrecognised name gets the same URL as "live".
        if(endPoint == 4) {
            ApiConfig.baseUrl = endPointName;
        }
        else if(endPoint == 1) {
            ApiConfig.baseUrl = "http://203.0.113.10/photoprint.wcf/";
        }
        else if(endPoint == 3) {
            ApiConfig.baseUrl =
                    "https://staging.print-service.example/photoprint.wcf/";
        }
        else {
            ApiConfig.baseUrl =
                    "https://print-service.example/photoprint.wcf/";
        }

        // ApiConfig.baseUrl is static, so every new client rewrites it for all readers. Retrofit
        // requires a base URL ending in "/", so a URL taken directly from the meta-data must end
        // that way or the builder throws.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Interfaces returning Observable are adapted by RxJava2CallAdapterFactory, while
        // Call-returning methods such as the ones used with enqueue fall back to Retrofit's
        // built-in adapter.
        userApi = retrofit.create(UserApi.class);
        authApi = retrofit.create(AuthApi.class);
        addressApi = retrofit.create(AddressApi.class);
        basketApi = retrofit.create(BasketApi.class);
        paymentApi = retrofit.create(PaymentApi.class);
    }

    /* USER API CALLS */
    public final void login(UserLogin user, Activity activity, int type) {
        // The type argument only chooses the analytics login_type label and has no effect on the
        // request itself.
        subscription =  userApi.login(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createLoginCallback(activity,type));
    }

    /**
     * Builds the observer for a password login. On status 0 the session's userDetails is replaced
     * before the screen is notified, so showUser reads the newly logged-in user.
     */
    private DisposableObserver<UserResponse> createLoginCallback(final Activity activity,
                                                        final int type){
        return new DisposableObserver<UserResponse>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(UserResponse response) {
                if (response.serverCommunication.statusCode == 0) {
                    PhotoBooksApp.getSession().userDetails = new UserDetails(response.user.userId, response.user.title,
                            response.user.firstName, response.user.lastName, response.user.email,
                            response.user.emailNewsletter, response.user.authToken, response.user.accountBalance);
                    // Types 0, 1 and 2 map to the three login_type labels. Any other value still
                    // logs the "login" event, but with an empty bundle.
                    Bundle params = new Bundle();
                    if(type==0)
                        params.putString("login_type","Printly");
                    else if(type==1)
                        params.putString("login_type","Printly Fingerprint");
                    else if(type==2)
                        params.putString("login_type","Printly Pin");

                    // Only HomeActivity and LoginActivity get a result. For any other activity the
                    // session is still updated, but nothing is shown or logged.
                    if(activity instanceof HomeActivity){
                        ((HomeActivity)activity).showUser(PhotoBooksApp.getSession().getUser());
                        ((HomeActivity)activity).firebaseAnalytics.logEvent("login", params);
                    }
                    else if(activity instanceof LoginActivity) {
                        ((LoginActivity)activity).onLoginSuccess(response.user);
                        ((LoginActivity)activity).firebaseAnalytics.logEvent("login", params);
                    }
                }
                else if(activity instanceof LoginActivity)
                    ((LoginActivity)activity).loginObserver().onNext(response);
                else if(activity instanceof HomeActivity)
                    Toast.makeText(activity, response.serverCommunication.msgForUser, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures are forwarded to the login screen's own observer,
                // while HomeActivity only shows a generic toast.
                if(activity instanceof LoginActivity)
                    ((LoginActivity)activity).loginObserver().onError(e);
                else if(activity instanceof HomeActivity)
                    Toast.makeText(activity, "Server Error", Toast.LENGTH_LONG).show();
            }
        };
    }


    public final void loginViaFacebook(FacebookLoginRequest user, final LoginActivity loginActivity){
        subscription = userApi.userLoginViaFacebook(user).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(createFacebookLoginCallback(loginActivity));
    }

    /**
     * On status 0 the whole response is handed on with the "facebook" login type. A non-zero
     * status shows the server's user message, and a transport error shows a fixed text.
     */
    private DisposableObserver<FacebookLoginResponse> createFacebookLoginCallback(final LoginActivity loginActivity){
        return new DisposableObserver<FacebookLoginResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(FacebookLoginResponse response) {
                if (response.serverCommunication.statusCode == 0) {
                    loginActivity.onSocialLoginSuccess(response,"facebook");

                }
                else
                    loginActivity.showError(response.serverCommunication.msgForUser);

            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error", e.toString());
                loginActivity.showError("Server Error");
            }
        };
    }

    /**
     * Reply handling lives in RegisterCallback, which receives this client as well as the screen.
     */
    public final void register(NewUserInfo user, RegisterActivity registerActivity) {
        subscription = userApi.register(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RegisterCallback(this, registerActivity));
    }

    /**
     * The loginType string is passed through unchanged to AuthenticateCallback together with this
     * client and the screen.
     */
    public final void authenticate(SocialLoginRequest request, String loginType, LinkOldActivity linkOldActivity) {
        subscription = userApi.authenticate(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AuthenticateCallback(this, loginType, linkOldActivity));
    }

    public final void associateNewAccount(SignUpRequest request, String loginType, LinkNewActivity linkNewActivity) {
        subscription = userApi.associateNewAccount(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AssociateNewAccountCallback(this, loginType, linkNewActivity));
    }

    /**
     * Uses the same pattern as associateNewAccount, but sends a SocialCheckRequest to
     * confirmNewAccount with its own callback.
     */
    public final void confirmNewAccount(SocialCheckRequest request, String loginType, LinkNewActivity linkNewActivity) {
        subscription = userApi.confirmNewAccount(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConfirmNewAccountCallback(this, loginType, linkNewActivity));
    }

    /**
     * Takes a ready-made JSON string instead of a request object.
     */
    public final void loginViaPayPal(String json, LoginActivity loginActivity) {
        subscription = userApi.userLoginViaPayPal(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new UserLoginViaPayPalCallback(this, loginActivity));
    }

    public final void updateDetails(NewUserDetails userDetails) {
        // Uses enqueue rather than Rx, so subscription is not replaced and this request cannot be
        // cancelled through it.
        userApi.updateDetails(userDetails).enqueue(new UpdateDetailsCallback(this));
    }

    public final void updatePassword(NewPassword password, ChangePasswordActivity changePasswordActivity) {
        subscription = userApi.updatePassword(password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new UpdatePasswordCallback(this, changePasswordActivity));
    }

    /** ADDRESS API CALLS */
    public final void lookupPostcode(Context context, String postcode, final boolean contactOrNot)
            throws IOException{
        // The cast decides where the result goes. If contactOrNot is true the context must be an
        // AddContactActivity, otherwise an AddAddressActivity; any other context throws
        // ClassCastException before the request is sent.
        if(contactOrNot)
            addContactActivity = (AddContactActivity) context;
        else
            addAddressActivity = (AddAddressActivity) context;
        // The screen is stored before subscribing so that the observer can reach it when the reply
        // arrives.
        subscription = addressApi.getAddressForPostcode(new PostCode(postcode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createPostcodeCallback(contactOrNot));
    }

    private DisposableObserver<AddressesResponse> createPostcodeCallback(final boolean contactOrNot){
        return new DisposableObserver<AddressesResponse>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AddressesResponse response) {
                if (response.serverCommunication.statusCode == 0){
                    if(contactOrNot) {
                        AddContactActivity addContactActivity = PrintApiClient.this.addContactActivity;
                        ArrayList<AddressDetails> contacts = new ArrayList<>();
                        // Each server address is copied into an AddressDetails built from only
                        // city, county, the two address lines and postcode.
                        for(int i=0; i<response.addresses.size(); i++)
                            contacts.add(new AddressDetails(response.addresses.get(i).city,
                                    response.addresses.get(i).county, response.addresses.get(i).line1,
                                    response.addresses.get(i).line2, response.addresses.get(i).postcode));
                        ArrayList<SampleData.SampleItem> items = new ArrayList<>();
                        for (int i=0; i<contacts.size(); i++){
                            AddressDetails contact = contacts.get(i);
                            // Each list item gets zero for both numeric fields, names taken from
                            // the AddressDetails as built, and the postcode upper-cased.
                            items.add(new SampleData.SampleItem(0,0,contact.firstName, contact.lastName,
                                    contact.line1, contact.line2, contact.city, contact.county,contact.postcode.toUpperCase()));
                        }
                        // An empty result leaves the list hidden and unchanged, but the keyboard
                        // is still dismissed below.
                        if(contacts.size()>0){
                            addContactActivity.addressAdapter.setItems(items);
                            addContactActivity.addressListView.setVisibility(View.VISIBLE);
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                addContactActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // The focus check avoids calling getWindowToken on a null view when
                        // nothing has focus.
                        inputMethodManager.hideSoftInputFromWindow(addContactActivity.getCurrentFocus()==null? null : addContactActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    else{
                        ArrayList<AddressDetails> addresses = new ArrayList<>();
                        for(int i=0; i<response.addresses.size(); i++)
                            addresses.add(new AddressDetails(response.addresses.get(i).city,
                                    response.addresses.get(i).county, response.addresses.get(i).line1,
                                    response.addresses.get(i).line2, response.addresses.get(i).postcode));
                        // The address screen receives the list even when it is empty.
                        addAddressActivity.showAddresses(addresses);
                    }
                }
                else {
                    // A non-zero status is only logged, and neither screen is told.
                    Log.e("ERROR", response.serverCommunication.serverError);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error", e.toString());

            }
        };
    }

    public final void saveAddress(NewAddress body, final int type,
                                  final FirebaseAnalytics firebaseAnalytics) throws IOException{

        // Success is judged only by the HTTP status, not by any serverCommunication code. Type 0
        // or 1 picks the analytics event, and a null firebaseAnalytics skips logging.
        addressApi.addOrUpdateUserAddress(
                body).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    if (firebaseAnalytics != null) {
                        if(type==0)
                            firebaseAnalytics.logEvent("add_address", null);
                        else if(type==1)
                            firebaseAnalytics.logEvent("add_recipient_address", null);
                    }
                    Log.e("SUCCESS", response.message());
                }
                else
                    Log.e("ERROR", response.message());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable ex) {
                // String.valueOf turns a null exception message into the text "null", because Log
                // needs a non-null message.
                Log.d("ASYNC ERROR", String.valueOf(ex.getMessage()));
            }
        });
    }

    public final void loadAddresses(Context context)throws IOException{
        // The cast requires an AddressActivity. The field is set before the request so that onNext
        // and onError can reach the screen.
        addressActivity = (AddressActivity) context;
        // The user id and auth token are read from the session at call time, so they reflect the
        // current login.
        subscription = addressApi.getUserAddresses(new AuthToken(PhotoBooksApp.getSession().getUserId(),
                PhotoBooksApp.getSession().getAuthToken()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createAddressesCallback());
    }

    private DisposableObserver<UserAddressesResponse> createAddressesCallback(){
        return new DisposableObserver<UserAddressesResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(UserAddressesResponse response) {

                // Status 100 and every other non-zero code make the same showError call, passing
                // serverError as both texts plus the code. Only status 0 builds the address list.
                if (response.serverCommunication.statusCode == 100) {
                    addressActivity.showError(response.serverCommunication.serverError,
                            response.serverCommunication.serverError, response.serverCommunication.statusCode);
                } else if (response.serverCommunication.statusCode == 0) {
                    AddressActivity addressActivity = PrintApiClient.this.addressActivity;
                    ArrayList<AddressDetails> addresses = new ArrayList<>();
                    for (int i = 0; i < response.addressList.size(); i++) {
                        // This eleven-argument AddressDetails constructor keeps the ids, names,
                        // country and isUserAddress, unlike the five-field copy used for postcode
                        // lookups.
                        addresses.add(new AddressDetails(response.addressList.get(i).addressId, response.addressList.get(i).city,
                                response.addressList.get(i).contactId, response.addressList.get(i).country,
                                response.addressList.get(i).county, response.addressList.get(i).firstName,
                                response.addressList.get(i).lastName, response.addressList.get(i).isUserAddress,
                                response.addressList.get(i).line1, response.addressList.get(i).line2,
                                response.addressList.get(i).postcode));
                    }
                    addressActivity.showAddresses(addresses);
                } else {
                    addressActivity.showError(response.serverCommunication.serverError,
                            response.serverCommunication.serverError, response.serverCommunication.statusCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures pass a fixed message, the exception text and code 0 to
                // showError.
                addressActivity.showError("Unable to retrieve the Addresses from the server.", e.toString(), 0);

            }
        };
    }

    /** BASKET API CALLS */
    public final void loadBasket(final BasketActivity basketActivity){
        // Uses the same session credentials as loadAddresses, read at call time.
        subscription = basketApi.GetBasket(new AuthToken(PhotoBooksApp.getSession().getUserId(),
                PhotoBooksApp.getSession().getAuthToken())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(createBasketCallback(basketActivity));
    }

    private DisposableObserver<BasketResponse> createBasketCallback(final BasketActivity basketActivity){
        return new DisposableObserver<BasketResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BasketResponse response) {
                // Status 100 shows the empty basket with the server's text. Other non-zero codes
                // are only logged and leave the screen as it was, and 0 shows the basket.
                if (response.serverCommunication.statusCode == 100) {
                    basketActivity.showEmptyBasket(response.serverCommunication.serverError);
                } else if (response.serverCommunication.statusCode != 0) {
                    Log.e("ERROR", response.serverCommunication.serverError);
                } else {
                    Log.e("SUCCESS", "Ref - " + response.orderRef);
                    basketActivity.showBasket(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A transport failure lets the screen react through onBasketLoadFailed rather than
                // leaving it waiting.
                basketActivity.onBasketLoadFailed();
            }
        };
    }

    /**
     * Returned for the caller to subscribe itself. Reading response.string() consumes the body,
     * and the basket is reloaded even if that read throws.
     */
    public final DisposableObserver<ResponseBody> createDeleteLineCallback(final BasketActivity basketActivity){
        return new DisposableObserver<ResponseBody>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResponseBody response) {
                try {
                    Log.e("SUCCESS DELETE LINE", response.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                basketActivity.reloadBasket();
            }

            @Override
            public void onError(Throwable e) {
                // A failed delete only prints the trace, and the basket is not reloaded.
                e.printStackTrace();
            }
        };

    }

    public final void requestPaymentToken(final BasketActivity
                                          basketActivity, PrepayRequest request,
                                          final boolean usePayPal) {
        // usePayPal decides, once the token arrives, whether the PayPal path or the card path
        // runs.
        subscription = paymentApi.getPaymentToken(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createPaymentTokenCallback(basketActivity, usePayPal));
    }

    private DisposableObserver<PaymentTokenResponse> createPaymentTokenCallback(final BasketActivity
                                                                               basketActivity,
                                                                       final boolean usePayPal){
        return new DisposableObserver<PaymentTokenResponse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PaymentTokenResponse response) {
                // Only status 0 continues. Any other code ends here with nothing shown or logged.
                if (response.serverCommunication.statusCode == 0) {
                    Log.e("GET PAYMENT TOKEN", response.serverCommunication.msgForUser);

                    Log.e("PAYMENTTOKEN", response.token == null ? "none" : "received");
                    Log.e("Token Received", "Token");
                    // The token is stored on the screen before either payment path starts.
                    basketActivity.paymentToken = response.token;
                    if (usePayPal) {
                        try {
                            // PayPal path: a Braintree fragment is created from the vzero client
                            // token, then a one-time "authorize" request in GBP is sent for the
                            // basket total. For example, a totalPrice of 12.5 becomes the amount
                            // string "12.5".
                            basketActivity.braintreeFragment = BraintreeFragment.newInstance(basketActivity,
                                    response.vzeroClientToken);
                            PayPalRequest payPalRequest = new PayPalRequest(Double.toString(basketActivity.totalPrice))
                                    .currencyCode("GBP").intent("authorize");
                            PayPal.requestOneTimePayment(basketActivity.braintreeFragment, payPalRequest);
                        } catch (InvalidArgumentException e) {
                            // an invalid client token leaves the payment unstarted
                        }
                        // Returning here stops the card payment below from also running.
                        return;
                    }
                    // card payments go through a fresh client
                    PrintApiClient client = new PrintApiClient();
                    // The new client runs its own constructor, which rewrites ApiConfig.baseUrl.
                    // The card request's handle is stored in that client's subscription, not this
                    // one's.
                    client.subscription = client.paymentApi.creditCardPayment(new TokenBody(response.token)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CreditCardPaymentCallback(client, basketActivity));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed, and the basket screen is not told.
                e.printStackTrace();
            }
        };
    }

    public final void addToBasket(NewBasketItem request, String type, double value, double price,
                                  UploadActivity uploadActivity) {
        // The request, type, value and price are all handed to AddToBasketCallback along with this
        // client and the upload screen.
        subscription = basketApi.AddToBasket(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AddToBasketCallback(this, request, type, value, price, uploadActivity));
    }
}
