/*
 * Screen for buying a single subscription product. It builds a MySubscription with a fixed license
 * key, product id and callback, then reacts to that callback as setup, product details and
 * purchase results arrive. The price label and buy button start invisible and only the details
 * callback reveals them, while the loading bar is hidden once initialization reports back. A
 * stored purchase flag decides whether the label shows thanks or the price, both at start and when
 * details arrive.
 */
package com.galvilor.common.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvilor.common.R;
import com.galvilor.common.inapp.MyInApp;
import com.galvilor.common.inapp.MySubscription;
import com.galvilor.common.utils.MySignalV2;

public class Activity_Subscription extends AppCompatActivity
{
    private MySubscription mySubscription;
    String LICENSE_KEY = "YOUR_LICENSE_KEY";
    String PRODUCT_ID = "pro_subscription";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.subscription_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySignalV2.getInstance().touched();
                onBackPressed();
            }
        });
        findViews();
        initViews();
        start();

    }

    /**
     * Must run after findViews because it writes buy_LBL_price. The label is still invisible here,
     * so this text only appears once the details callback makes it visible.
     */
    private void start() {
        mySubscription = new MySubscription(this, LICENSE_KEY, PRODUCT_ID, callBack_myInApp);
        if(mySubscription.getPurchaseValueFromPref())
            buy_LBL_price.setText(getText(R.string.thanks_for_your_subscription));
        else
            buy_LBL_price.setText("- -");

    }

    @Override
    protected void onDestroy() {
        // mySubscription is always created by start() inside onCreate, so it is non-null here.
        mySubscription.destroy();
        super.onDestroy();
    }

    private void initViews() {
        buy_BTN_buy.setVisibility(View.INVISIBLE);
        buy_LBL_info.setVisibility(View.INVISIBLE);
        buy_LBL_price.setVisibility(View.INVISIBLE);
        buy_BTN_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void findViews() {
        buy_BTN_buy = findViewById(R.id.buy_BTN_buy);
        buy_BTN_back = findViewById(R.id.buy_BTN_back);
        buy_LBL_info = findViewById(R.id.buy_LBL_info);
        buy_LBL_desc = findViewById(R.id.buy_LBL_desc);
        buy_LBL_price = findViewById(R.id.buy_LBL_price);
        buy_PRG_loading = findViewById(R.id.buy_PRG_loading);
    }

    private Button buy_BTN_buy;
    private Button buy_BTN_back;
    private TextView buy_LBL_info;
    private TextView buy_LBL_desc;
    private TextView buy_LBL_price;
    private ProgressBar buy_PRG_loading;


    /**
     * Created with the activity instance, before onCreate. Its methods read mySubscription, which
     * start() assigns before any callback can be delivered through it.
     */
    private MyInApp.CallBack_MyInApp callBack_myInApp = new MyInApp.CallBack_MyInApp() {

        @Override
        public void initialized(boolean success) {
            Log.d("ptttT","I-"+Thread.currentThread().getName());
            if(success){
                // Details are requested only after a successful setup. On failure the loader still
                // disappears, but the price label and buy button stay hidden.
                mySubscription.getInAppDetails();
            }

            buy_PRG_loading.setVisibility(View.INVISIBLE);
        }

        @Override
        public void successfullyPurchased(boolean success, String productID) {
            Log.d("ptttT","S-"+Thread.currentThread().getName());
            // The thanks text is set before the product id and success checks, so it appears for
            // any purchase report.
            buy_LBL_price.setText(getText(R.string.thanks_for_your_subscription));

            if(productID.equals(PRODUCT_ID)){
                if(success) {

                    MySignalV2.getInstance().showToast("Thanks for subscription");
                    // Recreating reruns onCreate, so a new MySubscription reads the stored
                    // purchase flag again and shows the thanks text.
                    recreate();
                }
            }

        }

        @Override
        public void purchaseFailed(String productID, int errorCode, String errorMessage) {
            Log.d("ptttT","F-"+Thread.currentThread().getName());

            buy_LBL_price.setText(productID+" Failed: "+errorCode+" "+errorMessage);
        }

        @Override
        public void details(boolean success, String productTitle, String productDescription, String productPrice) {
            if (success) {
                buy_LBL_price.setVisibility(View.VISIBLE);
                // The stored flag is checked again here, so a user who already subscribed never
                // sees the buy button, even when details load.
                if (mySubscription.getPurchaseValueFromPref()) {
                    buy_LBL_price.setText(getText(R.string.thanks_for_your_subscription));
                } else {
                    buy_BTN_buy.setVisibility(View.VISIBLE);
                    buy_LBL_price.setText(productPrice);
                    buy_BTN_buy.setText(getText(R.string.subscribe));
                    buy_BTN_buy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The buy button's click calls consume() on the subscription helper.
                            mySubscription.consume();
                        }
                    });
                }

            }else{

                // Failed detail loading still reveals the label, so the user sees "Error" instead
                // of an empty screen.
                buy_LBL_price.setVisibility(View.VISIBLE);
                buy_LBL_price.setText("Error");
            }


        }
    };
}
