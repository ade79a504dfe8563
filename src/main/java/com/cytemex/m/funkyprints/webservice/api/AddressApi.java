package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.DeleteAddressRequest;
import com.cytemex.app.funkyprints.webservice.request.NewAddress;
import com.cytemex.app.funkyprints.webservice.request.PostCode;
import com.cytemex.app.funkyprints.webservice.response.AddressesResponse;
import com.cytemex.app.funkyprints.webservice.response.UserAddressesResponse;

import e.b_2;
import e.c.a_2;
import e.c.k;
import e.c.o;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface AddressApi {

    /**
     * Add and delete return b_2 of JSONObject, while the two lookups return e_2 of typed replies,
     * so callers can't treat all four alike.
     */
    @o(a = "account1.svc/AddOrUpdatePostalAddress")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    b_2<JSONObject> addOrUpdateUserAddress(@a_2 NewAddress address);


    /**
     * The reply holds PostalAddress entries, which carry no ids, unlike the entries
     * getUserAddresses returns.
     */
    @o(a = "account1.svc/GetAddressesForPostcode")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<AddressesResponse> getAddressForPostcode(@a_2 PostCode postcode);

    @o(a = "account1.svc/GetPostalAddresses")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    Observable<UserAddressesResponse> getUserAddresses(@a_2 AuthToken token);

    @o(a = "account1.svc/DeletePostalAddress")
    @k(a = {"Accept: application/json", "App-Version: 1.0"})
    b_2<JSONObject> deleteUserAddress(@a_2 DeleteAddressRequest request);
}
