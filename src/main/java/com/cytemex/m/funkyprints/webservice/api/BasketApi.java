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

import e.b_2;
import e.c.a_2;
import e.c.k;
import e.c.o;

import io.reactivex.Observable;

import okhttp3.aa;
import okhttp3.ac;

/**
 * Every call repeats the same three-header block, so a header change must be made in each method.
 */
public interface BasketApi {

    /**
     * This Accept header names utf-8, while the other interfaces send plain application/json.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/AddToBasket")
    Observable<AddToBasketResponse> AddToBasket(@a_2 NewBasketItem basketItem);

    /**
     * Takes aa directly and returns b_2 of Object, not one of the typed replies used elsewhere.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/AddProductOrderImageToBasket")
    b_2<Object> UploadImage(@a_2 aa request);

    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/GetBasket")
    Observable<BasketResponse> GetBasket(@a_2 AuthToken authToken);

    /**
     * DeleteBasketLineBook posts to this same path with an AddBasketLineRequest body, so only the
     * request type differs.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/DeleteBasketLine")
    Observable<ac> DeleteBasketLine(@a_2 DeleteBasketLineRequest request);

    /**
     * Paths mix basket1.svc, basket2.svc and products1.svc, so keep each prefix exactly as
     * written.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket2.svc/ReBuyProductOrder")
    Observable<ac> ReAddFromOrderHistory(@a_2 OrderRequest orderRequest);

    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/UpdateBasketLineAddress")
    Observable<ac> UpdateBasketLineAddress(@a_2 LineItemRequest request);

    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/DeleteOrderImageItem")
    Observable<ac> DeleteBasketImage(@a_2 DeleteBasketImageRequest basketImageRequest);

    /**
     * Same path as DeleteBasketLine; which one to call depends on which request type the caller
     * holds.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/DeleteBasketLine")
    Observable<ac> DeleteBasketLineBook(@a_2 AddBasketLineRequest basketLineRequest);

    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket1.svc/SetUpgradeOption")
    Observable<ac> SetUpgradeOption(@a_2 UpgradeRequest upgradeRequest);

    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket2.svc/ApplyPromotionCode")
    Observable<ac> ApplyPromotionCode(@a_2 PromoRequest promoRequest);

    /**
     * Takes a ready-made String rather than a request object, so the caller builds the body text.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "products1.svc/GetProductInfo")
    b_2<ac> GetProductInfo(@a_2 String json);

    /**
     * Goes to basket2.svc, like ReBuyProductOrder and ApplyPromotionCode.
     */
    @k(a = {
            "Accept: application/json; charset=utf-8",
            "App-Version: 1.0",
            "User-Agent: Android-Test"
    })
    @o(a = "basket2.svc/DuplicateBasketProductOrderItem")
    Observable<ac> DuplicateBasketItem(@a_2 CreateOrderRequest request);
}
