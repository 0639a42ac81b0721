/*
 * Buys one consumable in-app item and reports the outcome to native code through CppBridge. A
 * purchase runs as a chain of asynchronous callbacks. The purchase flow is launched, then on
 * success the inventory is queried, then the purchase is consumed, and every failure branch
 * reports a cancel. All three listeners read the SKU from one shared field, so one purchase chain
 * is expected at a time. The hosting activity must forward onActivityResult and call onDestroy.
 */
package com.telvadex.pikachu;

import android.content.Intent;
import android.util.Log;

import com.telvadex.pikachu.inapp.IabHelper;
import com.telvadex.pikachu.inapp.IabResult;
import com.telvadex.pikachu.inapp.Inventory;
import com.telvadex.pikachu.inapp.Purchase;

public class IABHelper{
	private IabHelper mIABHelper;
	private String ITEM_SKU;
	
	/**
	 * Setup runs asynchronously and its outcome is only logged; no field records whether billing
	 * became ready.
	 */
	public IABHelper(){
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mIABHelper = new IabHelper(AppActivity.sharedAppActivity, base64EncodedPublicKey);
		mIABHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
			public void onIabSetupFinished(IabResult result){
				if(!result.isSuccess()){
					Log.d("IAB", "In-App Billing setup failed");
				}
				else{
					Log.d("IAB", "In-App Billing setup success");
				}
			}
		});
	}
	
	/**
	 * Calling this twice disposes only once, because the field is cleared and the null check then
	 * skips dispose.
	 */
	void onDestroy(){
		if (mIABHelper != null) mIABHelper.dispose();
	    mIABHelper = null;
	}
	
	void purchaseItem(String item_sku){
		// Stored so the purchase, inventory and consume listeners report the same SKU; a second
		// call before the chain ends replaces it for all of them.
		ITEM_SKU = item_sku;
		mIABHelper.launchPurchaseFlow(AppActivity.sharedAppActivity, ITEM_SKU, 10010, 
				mPurchaseFinishedListener);
	}
	
	/**
	 * Returns the helper's own answer on whether it handled this result, so the caller can decide
	 * whether to handle it itself.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data){
		return mIABHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		      if (result.isFailure()) {
		         Log.d("IAB", "Purchase Failed");
		         CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
		      } else if (purchase.getSku().equals(ITEM_SKU)) {
		         Log.d("IAB", "Purchase Success");
		         consumeItem();
		      }
		   }
	};
	
	void consumeItem() {
		   mIABHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		      if (result.isFailure()) {
		         CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
		      } else {
		         // Consumes the purchase found in the fresh inventory so the same item can be
		         // bought again.
		         mIABHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
		      }
		   }
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		   public void onConsumeFinished(Purchase purchase, IabResult result) {
		      // Completion is reported only here, so native code hears of success only after
		      // consumption succeeds.
		      if (result.isSuccess()) {
		    	  Log.d("IAB", "Consume Success");
		    	  CppBridge.onPurchaseCompletedBridge(ITEM_SKU);
		      } else {
		    	  Log.d("IAB", "Consume Failed");
		    	  CppBridge.onPurchaseCanceledBridge(ITEM_SKU);
		      }
		   }
	};
}
