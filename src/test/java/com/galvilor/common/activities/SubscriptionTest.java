package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.galvilor.common.AppTestBase;
import com.galvilor.common.R;
import com.galvilor.common.inapp.MySubscription;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SubscriptionTest extends AppTestBase {

    /**
     * Key under which MySubscription keeps the purchase flag in the MyInApp preferences.
     */
    private static final String PRODUCT = "pro_subscription";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String price(Activity screen) {
        return ((TextView) screen.findViewById(R.id.buy_LBL_price)).getText().toString();
    }

    @Test
    public void showsStorePriceAndUnpaidTapFails() {
        Activity_Subscription screen = Robolectric.buildActivity(Activity_Subscription.class).setup().get();
        idle();
        // The label shows the price from the billing stub's SKU details, which arrive only after
        // the idle above.
        assertEquals(BillingClient.STAND_IN_PRICE, price(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_LBL_price).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_BTN_buy).getVisibility());

        screen.findViewById(R.id.buy_BTN_buy).performClick();
        idle();
        // With grants off the stub answers BILLING_UNAVAILABLE, and the label turns to a failure
        // message.
        assertTrue(price(screen), price(screen).contains("Failed"));
        assertFalse(MySubscription.getPurchaseValueFromPref(app(), PRODUCT));
    }

    @Test
    public void grantedTapSavesFlagAndScreenThanks() {
        BillingClient.grantPurchasesForTests(true);
        ActivityController<Activity_Subscription> controller =
                Robolectric.buildActivity(Activity_Subscription.class).setup();
        Activity before = controller.get();
        idle();
        before.findViewById(R.id.buy_BTN_buy).performClick();
        idle();

        assertTrue(MySubscription.getPurchaseValueFromPref(app(), PRODUCT));
        Activity screen = controller.get();
        // A successful purchase recreates the activity, so views must be read from the new
        // instance.
        assertNotSame(before, screen);
        assertEquals(screen.getString(R.string.thanks_for_your_subscription), price(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_LBL_price).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.buy_BTN_buy).getVisibility());
    }

    @Test
    public void savedFlagIsRefreshedFromStoreOnConnection() {
        // A stale saved flag must be cleared when the store reports no owned purchase on
        // connection.
        app().getSharedPreferences("MyInApp", Context.MODE_PRIVATE).edit().putBoolean(PRODUCT, true).commit();
        Robolectric.buildActivity(Activity_Splash.class).setup();
        idle();
        assertFalse(MySubscription.getPurchaseValueFromPref(app(), PRODUCT));
    }
}
