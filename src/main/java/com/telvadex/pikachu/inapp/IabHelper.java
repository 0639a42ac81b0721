/*
 * startSetup binds Google Play's billing service and keeps mService only when in-app billing is
 * supported. launchPurchaseFlow starts the store's buy screen and records the request code and
 * listener, and handleActivityResult turns the returned intent into a Purchase.
 * queryInventoryAsync and consumeAsync run on new threads through ServiceCall and report on the
 * main looper. Purchase data becomes a Purchase only after verify checks its signature against the
 * public key given to the constructor. Any setup failure leaves mService null, so later calls
 * report billing unavailable.
 */
package com.telvadex.pikachu.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API version 3). Every outcome, failures included,
 * ends through the caller's listener; the async calls run off the UI thread and report on it.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    /**
     * Negative codes are this class's own, kept apart from the service codes listed above;
     * IabResult compares only against 0, so these always count as failures.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper: ServiceCall posts through it, so listeners run on the UI thread
     * whatever thread made the call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setup connects to a service that supports in-app items, and again after a
     * disconnect or dispose; every call checks it and reports BILLING_UNAVAILABLE (3) while it is
     * null.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Starts at 0, so handleActivityResult also needs mPurchaseListener to be non-null before it
     * claims a result.
     */
    private int mRequestCode;
    /**
     * Non-null only while a buy screen is out; it is cleared before the listener runs, so each
     * result is delivered once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than the context passed in.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds the service; with no service, or no in-app support, it stays unbound and purchases fail. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // asInterface gives null for a null binder, and the check below turns that into
                // BILLING_UNAVAILABLE.
                mService = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null)
                        response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // A connected but unusable service is dropped, so later calls fail at once instead
                // of calling it.
                if (response != BILLING_RESPONSE_RESULT_OK) mService = null;
                listener.onIabSetupFinished(new IabResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when nothing answers the intent. onServiceConnected will then
        // never run, so setup fails here, and dropping the connection stops dispose from unbinding
        // it.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
        }
    }

    public void dispose() {
        // A second call finds mServiceConn null and only clears the fields again.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        try {
            if (mService != null) {
                // The developer payload is empty, so the sku is the only thing that identifies the
                // item.
                Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
                // getInt gives 0 for a missing key, so a bundle with no RESPONSE_CODE counts as
                // OK.
                response = buyIntentBundle.getInt(RESPONSE_CODE);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Recorded only once the buy intent exists, so a failed launch leaves no
                    // pending listener behind.
                    mRequestCode = requestCode;
                    mPurchaseListener = listener;
                    // The result comes back to act's onActivityResult under this request code and
                    // must be handed to handleActivityResult.
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        }
        // Every failure path ends here with a null Purchase: for example, a null mService gives
        // response 3 and a RemoteException gives -1001.
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(new IabResult(response), null);
    }

    /** Takes the buy intent's result; returns false for a result that is not the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Matching the request code alone is not enough: with no launch pending the listener is
        // null, and the result is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // A missing intent counts as cancelled, and a missing RESPONSE_CODE extra counts as OK.
        int response = data == null ? BILLING_RESPONSE_RESULT_USER_CANCELED : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // Example: RESULT_CANCELED with response 0 becomes 1 (user cancelled); a non-zero response
        // from the service is kept as it is.
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            // Only an OK response is checked. Missing data or signature, unreadable JSON or a bad
            // signature all give null, and the response becomes -1003.
            purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            if (purchase == null) response = IABHELPER_VERIFICATION_FAILED;
        }
        listener.onIabPurchaseFinished(new IabResult(response), purchase);
        return true;
    }

    /** Lists the owned purchases whose signatures verify. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Created before the thread starts and filled on it; the listener gets it after the
        // handler post, empty when the call failed.
        final Inventory inventory = new Inventory();
        new Thread(new ServiceCall() {
            @Override
            int call() throws RemoteException {
                // No continuation token is passed and none is read from the reply, so only this
                // one reply's purchases are listed.
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists run in parallel, each signature signing the data at the same
                // index. A missing data list gives an empty inventory.
                for (int i = 0; data != null && i < data.size(); i++) {
                    Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
                    // Entries that fail verification are skipped without any report.
                    if (purchase != null) inventory.addPurchase(purchase);
                }
                // The service's response code is returned even after purchases were added, so a
                // listener can get a failure together with a non-empty inventory.
                return owned.getInt(RESPONSE_CODE);
            }

            @Override
            void report(IabResult result) {
                listener.onQueryInventoryFinished(result, inventory);
            }
        }).start();
    }

    /** Consumes the purchase by its token, so that the item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new ServiceCall() {
            @Override
            int call() throws RemoteException {
                // A null purchase is reported as item not owned (8) without calling the service.
                return purchase == null ? BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
                        : mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            }

            @Override
            void report(IabResult result) {
                listener.onConsumeFinished(purchase, result);
            }
        }).start();
    }

    /** A call to the service off the UI thread, whose response is reported on the UI thread. */
    private abstract class ServiceCall implements Runnable {
        abstract int call() throws RemoteException;

        abstract void report(IabResult result);

        @Override
        public void run() {
            // The default of 3 covers a helper that has not finished setup or was disposed;
            // mService is read here on the worker thread.
            int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            try {
                if (mService != null) response = call();
            } catch (RemoteException e) {
                response = IABHELPER_REMOTE_EXCEPTION;
            }
            // Built on the worker thread and then posted, so report always runs on the main
            // looper.
            final IabResult result = new IabResult(response);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(result);
                }
            });
        }
    }

    private Purchase verifiedPurchase(String purchaseData, String signature) {
        try {
            // A null data or signature fails before any decoding happens.
            if (purchaseData != null && signature != null && verify(mSignatureBase64, purchaseData, signature))
                return new Purchase(purchaseData);
        } catch (JSONException e) {
            // Unreadable purchase data counts as unverified.
        }
        return null;
    }

    /** True when the signature is the data's SHA1withRSA signature by the key's owner. */
    private static boolean verify(String base64PublicKey, String data, String signature) {
        try {
            // The key and the signature are base64; a malformed string makes Base64.decode throw
            // IllegalArgumentException, which is caught below as a failed check.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            // getBytes uses the default charset, and the bytes must match the bytes the signature
            // was made over.
            sig.update(data.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
