/*
 * Tests the purchase path: BHUtils.onStartPurchase picks an item by index and goes through the
 * billing service object that AppActivityTest registers. Every outcome short of a verified
 * purchase reaches the game as onPurchaseCanceledBridge with the sku. The last test drives
 * IabHelper directly with a freshly generated RSA key pair, so only data signed by that pair
 * verifies. It then polls for the asynchronous results.
 */
package com.telvadex.pikachu;

import static com.telvadex.pikachu.AppActivityTest.idle;
import static com.telvadex.pikachu.AppActivityTest.lastBridgeCall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.telvadex.pikachu.inapp.IabHelper;
import com.telvadex.pikachu.inapp.IabResult;
import com.telvadex.pikachu.inapp.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Builds purchase data holding the two keys that Purchase reads.
     */
    private static String purchase(String sku, String token) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    @Test
    public void unpaidOrUnverifiedPurchaseEndsCanceled() {
        AppActivity activity = AppActivityTest.start();
        // Index 0 is the bronze package; with nothing on sale, the purchase ends cancelled.
        BHUtils.onStartPurchase(0);
        assertEquals("onPurchaseCanceledBridge pikachupackagebronze", lastBridgeCall());

        String bought = purchase("pikachupackagebronze", "token");
        AppActivityTest.billing.onSale.add("pikachupackagebronze");
        BHUtils.onStartPurchase(0);
        // The request code of the buy intent, read back so the result can be fed to the activity.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // 10001 is not the purchase's request code, so the billing helper does not claim it.
        assertFalse(activity.mIABHelper.onActivityResult(10001, Activity.RESULT_OK, null));
        // An OK result whose signature does not verify against the app's key still ends cancelled.
        activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", bought).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertEquals("onPurchaseCanceledBridge pikachupackagebronze", lastBridgeCall());
    }

    @Test
    public void noBillingServiceEndsCanceled() {
        // Unlike AppActivityTest.launch, no service is registered for the bind intent, so billing
        // never becomes available.
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Index 4 is the remove-ads package.
        BHUtils.onStartPurchase(4);
        assertEquals("onPurchaseCanceledBridge pikachupackageremoveads", lastBridgeCall());
    }

    /**
     * Waits up to 500 rounds of 10 ms for answer[0], idling the main looper each round, because
     * IabHelper posts its reports there. On timeout it returns quietly and leaves the assertions
     * to fail.
     */
    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void onlyVerifiedPurchasesAreListedAndConsumed() throws Exception {
        Activity activity = AppActivityTest.start();
        InAppBillingService billing = AppActivityTest.billing;
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase("gold", "t1").getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        billing.owned.put("t1", new String[]{purchase("gold", "t1"), signature});
        // The silver entry reuses the gold signature, which does not match its data, so it must be
        // left out of the inventory.
        billing.owned.put("t2", new String[]{purchase("silver", "t1"), signature});

        IabHelper helper = new IabHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        helper.startSetup(result -> assertTrue(result.isSuccess()));
        // Lets the connection callback run, which is where the listener's assertion is made.
        idle();
        final Inventory[] inventory = new Inventory[1];
        helper.queryInventoryAsync((result, owned) -> inventory[0] = owned);
        await(inventory);
        assertNull(inventory[0].getPurchase("silver"));
        assertNotNull(inventory[0].getPurchase("gold"));
        final IabResult[] consumed = new IabResult[1];
        // Consuming by token t1 removes that entry from the service's owned map.
        helper.consumeAsync(inventory[0].getPurchase("gold"), (purchase, result) -> consumed[0] = result);
        await(consumed);
        assertTrue(consumed[0].isSuccess());
        assertFalse(billing.owned.containsKey("t1"));
    }
}
