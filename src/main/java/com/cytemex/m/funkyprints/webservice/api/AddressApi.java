/*
 * Retrofit interface for postal-address calls; each method POSTs a Gson-ready body to a path that
 * Retrofit resolves against its base URL, with fixed Accept and App-Version headers.
 */
package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.DeleteAddressRequest;
import com.cytemex.app.funkyprints.webservice.request.NewAddress;
import com.cytemex.app.funkyprints.webservice.request.PostCode;
import com.cytemex.app.funkyprints.webservice.response.AddressesResponse;
import com.cytemex.app.funkyprints.webservice.response.UserAddressesResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AddressApi {

    /**
     * Add and delete return a Call of JSONObject, while the two lookups return Observables of typed replies,
     * so callers can't treat all four alike.
     */
    @POST("account1.svc/AddOrUpdatePostalAddress")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Call<JSONObject> addOrUpdateUserAddress(@Body NewAddress address);


    /**
     * The RxJava adapter sends this request only on subscription, and sends it again on each new
     * subscription.
     */
    @POST("account1.svc/GetAddressesForPostcode")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<AddressesResponse> getAddressForPostcode(@Body PostCode postcode);

    @POST("account1.svc/GetPostalAddresses")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Observable<UserAddressesResponse> getUserAddresses(@Body AuthToken token);

    /**
     * Deletion is a POST with a request body, not an HTTP DELETE; the returned Call does nothing
     * until the caller executes or enqueues it.
     */
    @POST("account1.svc/DeletePostalAddress")
    @Headers({"Accept: application/json", "App-Version: 1.0"})
    Call<JSONObject> deleteUserAddress(@Body DeleteAddressRequest request);
}
