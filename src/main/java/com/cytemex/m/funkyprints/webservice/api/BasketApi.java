/*
 * Retrofit interface for basket, reorder and product-info calls across basket1.svc, basket2.svc
 * and products1.svc; every method POSTs a body with the same three fixed headers. Observable
 * methods send their request on subscription, while UploadImage and GetProductInfo return Call
 * objects the caller must execute or enqueue. A ResponseBody reply is the raw body, which the
 * caller must read and close.
 */
package com.cytemex.m.funkyprints.webservice.api;

import com.cytemex.app.funkyprints.webservice.request.AddBasketLineRequest;
import com.cytemex.app.funkyprints.webservice.request.AuthToken;
import com.cytemex.app.funkyprints.webservice.request.CreateOrderRequest;
import com.cytemex.app.funkyprints.webservice.request.DeleteBasketImageRequest;
import com.cytemex.app.funkyprints.webservice.request.DeleteBasketLineRequest;
import com.cytemex.app.funkyprints.webservice.request.LineItemRequest;
import com.cytemex.app.funkyprints.webservice.request.NewBasketItem;
import com.cytemex.app.funkyprints.webservice.request.OrderRequest;
import com.cytemex.app.funkyprints.webservice.request.PromoRequest;
import com.cytemex.app.funkyprints.webservice.request.UpgradeRequest;
import com.cytemex.app.funkyprints.webservice.response.AddToBasketResponse;
import com.cytemex.app.funkyprints.webservice.response.BasketResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BasketApi {

    /**
     * The reply maps to AddToBasketResponse, giving the order id and reference; orderId reads 0 if
     * the server omits it.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/AddToBasket")
    Observable<AddToBasketResponse> AddToBasket(@Body NewBasketItem basketItem);

    /**
     * Takes a RequestBody directly and returns a Call of Object, not one of the typed replies used elsewhere.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/AddProductOrderImageToBasket")
    Call<Object> UploadImage(@Body RequestBody request);

    /**
     * The only body is the AuthToken, so the basket returned matches whichever token is sent.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/GetBasket")
    Observable<BasketResponse> GetBasket(@Body AuthToken authToken);

    /**
     * Shares its path with DeleteBasketLineBook; the two differ only in body type,
     * DeleteBasketLineRequest here and AddBasketLineRequest there.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/DeleteBasketLine")
    Observable<ResponseBody> DeleteBasketLine(@Body DeleteBasketLineRequest request);

    /**
     * Posts to basket2.svc, not basket1.svc, with an OrderRequest body; the caller parses the raw
     * reply.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket2.svc/ReBuyProductOrder")
    Observable<ResponseBody> ReAddFromOrderHistory(@Body OrderRequest orderRequest);

    /**
     * Sends a LineItemRequest to UpdateBasketLineAddress and returns the body unparsed.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/UpdateBasketLineAddress")
    Observable<ResponseBody> UpdateBasketLineAddress(@Body LineItemRequest request);

    /**
     * Maps to the DeleteOrderImageItem path, which differs from the method name.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/DeleteOrderImageItem")
    Observable<ResponseBody> DeleteBasketImage(@Body DeleteBasketImageRequest basketImageRequest);

    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/DeleteBasketLine")
    Observable<ResponseBody> DeleteBasketLineBook(@Body AddBasketLineRequest basketLineRequest);

    /**
     * The caller must read any result from the raw body.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket1.svc/SetUpgradeOption")
    Observable<ResponseBody> SetUpgradeOption(@Body UpgradeRequest upgradeRequest);

    /**
     * Also on basket2.svc; with no typed reply, the caller parses the promotion outcome itself.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket2.svc/ApplyPromotionCode")
    Observable<ResponseBody> ApplyPromotionCode(@Body PromoRequest promoRequest);

    /**
     * The only products1.svc call here. Its body is a prebuilt String rather than a request
     * object, so the caller owns the JSON format, and it returns a Call, not an Observable.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("products1.svc/GetProductInfo")
    Call<ResponseBody> GetProductInfo(@Body String json);

    /**
     * basket2.svc path taking a CreateOrderRequest body; returns the raw body.
     */
    @Headers({
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @POST("basket2.svc/DuplicateBasketProductOrderItem")
    Observable<ResponseBody> DuplicateBasketItem(@Body CreateOrderRequest request);
}
