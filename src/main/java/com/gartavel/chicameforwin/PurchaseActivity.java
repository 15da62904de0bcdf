/*
 * Sells and checks a monthly subscription through the Play Billing client and records the result
 * in the application object cast to GlobalVariable. onCreate builds the client with the purchase
 * listener and connects. Only after setup succeeds does it fetch the product details for
 * "month_subscription" and the subscriptions already owned. The fetched details are cached in
 * mProductDetailsList, which the purchase button needs before it can launch the billing flow. New
 * purchases arrive through purchasesUpdatedListener and are acknowledged in handlePurchase before
 * the subscription is flagged as bought; owned purchases found at startup set the same flag
 * directly.
 */
package com.gartavel.chicameforwin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends AppCompatActivity {

    AdView mAdView;
    private static final String TAG = "PurchaseActivity";
    /**
     * Lets the inner listener classes pass the activity itself to launchBillingFlow, where a plain
     * this would mean the listener object.
     */
    Activity activity = this;

    TextView textView1, textView2, textView3, textView4;

    Button purchaseButton;

    /**
     * Taken from getApplication() in onCreate; both the acknowledgement callback and the
     * owned-purchase query write the subscription flag through it.
     */
    private GlobalVariable globalVariable;

    private BillingClient billingClient;
    /**
     * Stays null until the product details query answers and may then be empty; onClick checks
     * both cases before calling get(0).
     */
    List<ProductDetails> mProductDetailsList;

    QueryProductDetailsParams queryProductDetailsParams;
    BillingFlowParams billingFlowParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puchase_activity);

        // The flags hide the navigation and status bars, let them show only briefly after a swipe,
        // and lay the content out as if the bars were absent.
        View decorView = getWindow().getDecorView();//全画面表示設定
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        globalVariable                   = (GlobalVariable)getApplication();

        // purchasesUpdatedListener is a field initialised before onCreate runs, so it is already
        // set here. enablePendingPurchases lets the client report purchases that are not yet paid,
        // which handlePurchase skips because their state is not PURCHASED.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Setup is asynchronous; the product and purchase queries run only from its success
        // callback, so no query is issued if setup fails.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }
            @Override
            public void onBillingSetupFinished(BillingResult initializePurchaseResult) {
                // Any code other than OK is only logged, which leaves mProductDetailsList null and
                // makes the purchase button do nothing.
                if (initializePurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG,"接続確認:onBillingSetupFinished() response"+ initializePurchaseResult.getResponseCode());
                    //サブスクリプションアイテム情報を取得
                    retrieveSubscriptionItems();
                    //現在所有済みのアイテムリストを取得
                    getPurchasedSubscriptionItems();
                } else {
                    Log.i(TAG,"接続確認:onBillingSetupFinished() error code"+ initializePurchaseResult.getResponseCode());
                }
            }
        });

        textView1 = (TextView) findViewById(R.id.purchase_text_1);
        textView2 = (TextView) findViewById(R.id.purchase_text_2);
        textView3 = (TextView) findViewById(R.id.purchase_text_3);
        textView4 = (TextView) findViewById(R.id.purchase_text_4);
        purchaseButton = (Button) findViewById(R.id.purchase_real_button);
        purchaseButton.setOnClickListener(new PurchaseActivity.purchaseButtonListener());
    }

    // 購入処理
    private class purchaseButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // 商品情報がまだ取得できていない場合は何もしない
            if (mProductDetailsList == null || mProductDetailsList.isEmpty()) {
                return;
            }
            // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(mProductDetailsList.get(0))
                                            .setOfferToken(mProductDetailsList.get(0).getSubscriptionOfferDetails().get(0).getOfferToken())
                                            .build()
                            )
                    )
                    .build();
            // Returns at once and only says whether the purchase screen could be shown; the
            // outcome of the purchase arrives later in purchasesUpdatedListener.
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

            // Both branches log the same text, so a failed launch can be told apart only by the
            // response code in the log.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG,"接続確認:launchBillingFlow() response" + billingResult.getResponseCode());
            } else {
                Log.i(TAG, "接続確認:launchBillingFlow() response" + billingResult.getResponseCode());
            }
        }}

    // 商品情報取得
    private void retrieveSubscriptionItems() {
        // Asks for a single subscription-type product, "month_subscription", the same ID that
        // getPurchasedSubscriptionItems compares owned purchases against.
        queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("month_subscription")
                                                .setProductType(BillingClient.SkuType.SUBS)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // The list is stored without checking the result code; the null and empty
                        // checks in onClick cover whatever comes back.
                        mProductDetailsList = productDetailsList;
                    }
                }
        );
    }

    // 商品の購入処理
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Only OK with a non-null list is processed; any other code leaves the flag untouched.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    };


    // 支払いを終了させる処理
    void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are neither acknowledged nor counted
        // here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The flag is set only after the acknowledgement succeeds; a failed
                        // acknowledgement leaves it unchanged.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            globalVariable.setPurchasedMonthSubscription(true);
                        }
                    }
                });

            }

        }
    }



    /**
     * Queries the owned subscriptions and sets the flag from each purchase's productId, which it
     * reads from the purchase's original JSON.
     */
    private void getPurchasedSubscriptionItems(){
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.SUBS)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG,"接続確認:onQueryPurchasesResponse() response"+ billingResult.getResponseCode());
                            // Each iteration overwrites the flag, so the last purchase decides.
                            // With owned products [month_subscription, other] the flag ends false,
                            // and with an empty list it is never touched.
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    Purchase items = (Purchase) list.get(i);
                                    JSONObject json = new JSONObject(items.getOriginalJson());
                                    // getString throws JSONException when the key is missing; that
                                    // purchase is then skipped and the flag keeps its previous
                                    // value.
                                    String productID = json.getString("productId");
                                    if (productID.equals("month_subscription")) {
                                        globalVariable.setPurchasedMonthSubscription(true);
                                    } else {
                                        globalVariable.setPurchasedMonthSubscription(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.i(TAG, "接続確認:onQueryPurchasesResponse() error code" + billingResult.getResponseCode());

                        }

                    }
                });
    }

}
