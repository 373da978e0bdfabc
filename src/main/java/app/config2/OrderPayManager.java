/*
 * Acts as the single entry point between the game and the payment layer. It forwards lifecycle,
 * feature and pay-start calls to PayManager and GameSdkBridge, and reports pay events through
 * EventTracker. Before a pay starts, reportPayEvent puts the order's details in tempInfoMap. When
 * the bridge reports a trade number, that map is copied into PayInfoMap under the number and
 * written to preferences. Results reach the listeners that init installs through
 * registerCallbacks; these call reportPayResult, which reads or removes the stored entry through
 * getPayGiftParam, sends a charge event and posts CodedArgs on EventBus. consumeOrderLocked and
 * getUnshippedOrderList do their work on a new thread and block the caller on a CountDownLatch
 * until that work finishes.
 */
package app.config2;

import app.core.sdk.common.singleton.SingletonBase;
import app.core.sdk.common.registry.ComponentRegistry;
import ads.sdk.listener.AdTimerListener;
import app.ad.log.LogUtils;
import app.ad.log.MainThreadRunner;
import app.ad.log.PrefsHelper;
import app.ad.log.ConfigManager;
import app.core.http.HttpHelper;
import app.launch.SdkManager;
import app.callback.CodedArgs;
import app.listener.EventListener;
import app.listener.ResultListener;
import app.model.info.ConfigItem;
import app.model.info.ReportInfo;
import app.util.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.tracker.EventTracker;
import com.game.sdk.GameSdkBridge;
import com.pay.base.BasePayChannel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every "getInstance()." call in this class goes back to the one shared instance, so tempInfoMap,
 * PayInfoMap and payParams are shared by the caller, the registered callbacks and the worker
 * threads started here.
 */
public class OrderPayManager extends SingletonBase {

	/**
	 * Looks up the instance that SingletonBase keeps for this class and casts it, so every caller
	 * gets the same object and the same pay state.
	 */
	public static OrderPayManager getInstance() {
		return (OrderPayManager) SingletonBase
				.getInstance(OrderPayManager.class);
	}

	/**
	 * The last PayOrder seen by either result listener in registerCallbacks; null until the first
	 * result arrives, and returned unchanged by getPayParams.
	 */
	private PayOrder payParams;
	/**
	 * Starts true and is set false by the first onOrderResult call, so only that first callback
	 * picks the first flag value; it is never reset during the process.
	 */
	private boolean bflag = true;
	/**
	 * In-memory cache of order details keyed by trade number, mirrored to preferences by putPayMap
	 * and getPayGiftParam; whenever it is null or empty, both methods reload it from preferences
	 * before use.
	 */
	private HashMap<String, HashMap<String, String>> PayInfoMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Details of the order most recently started; reportPayEvent swaps in a new map, the trade-id
	 * callback adds the trade number, and getPayGiftParam and clearOrderTempInfo empty it in
	 * place.
	 */
	private HashMap<String, String> tempInfoMap = new HashMap<String, String>();
	/**
	 * Extra pairs parsed in orderPay(int, HashMap) and passed by orderPay(Map) into the start-pay
	 * event; reset to null when orderPay(int, HashMap) finishes, so they only affect the order
	 * started in that call.
	 */
	private HashMap<String, String> updateOrderInfos = null ;
	/**
	 * Receives the result of getUnshippedOrderListInThread; registerCallbacks sets it to one that
	 * posts the result on EventBus.
	 */
	private UnshippedCallback unshippedCallback = null;

	/**
	 * Sends one charge event per trade number. A preference string holding the trade numbers
	 * reported so far acts as the duplicate record: a number found in it ends the call early;
	 * otherwise the number is appended and saved, and the stored details are removed and copied
	 * into an EventTracker event. If no details are stored, the report falls back to
	 * checkAndReportPayOnAccount, which asks the server instead.
	 */
	public void TJChargeResult(String tradeno) {
		
		// When OrderManager reports an out-of-range status, polling starts for this trade; the
		// listener only logs the config and report objects, so it does not change what this method
		// sends.
		if(OrderManager.getInstance().isStatusOutOfRange()){
			OrderManager.getInstance().pollOrderStatus(tradeno,new EventListener(){
				
				@Override
				public void onEvent(ConfigItem cfgItem,ReportInfo repInfo){
					
					LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 38),
							HexDecryptUtils.decrypt(new byte[]{}, 115) + cfgItem.toString());
					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 9),
							HexDecryptUtils.decrypt(new byte[]{}, 212) + repInfo.toString());
				}	
			});	
		}
		 
	    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 19),
	    		Base64DecryptUtils.decrypt(new byte[]{}, 144) + tradeno);
 		HashMap<String, String> sendHashMap = null; 
		
		String payComplete 		= PrefsHelper.getString(Base64DecryptUtils.decrypt(new byte[]{}, 9),
								Base64DecryptUtils.decrypt(new byte[]{}, 144), "");
		
		// The duplicate test is a substring search on one joined string, not a lookup in a set of
		// separate entries.
		boolean isPay = payComplete.contains(tradeno);
		
		// 已上报过的订单不再重复上报
		if (isPay)
		{
			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 25),
					HexDecryptUtils.decrypt(new byte[]{}, 217) + tradeno);
			return;
		}
		else 
		{
			// Numbers are appended with no separator, so the saved string grows by one trade
			// number per first-time report.
			payComplete += tradeno;
			
			PrefsHelper.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 155),
					Base64DecryptUtils.decrypt(new byte[]{}, 169), payComplete);
			
			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 240),
					HexDecryptUtils.decrypt(new byte[]{}, 98) + payComplete);
		}
		
		// clear is true, so the entry leaves PayInfoMap and preferences here; a second report for
		// the same trade would find no details and take the fallback branch.
		sendHashMap = getInstance().getPayGiftParam(tradeno, true);
 		
		if (sendHashMap != null && !sendHashMap.isEmpty()) {
  
			HashMap<String, String> sendMapParames = new HashMap<String, String>();
 			
			sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), Utils.getDeviceInfo());
			sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), Utils.getUserId());
			sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 118),
					sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 225)));
		 	sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 51),
		 			sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 69)));
			// Prefixing with "" turns a missing value into the text "null"; the fields copied
			// without the prefix stay null when missing.
			sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 204),
					""+sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 40)));
			sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 93),
					""+sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 86)));
			sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 100),
					sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 138)));
	 		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 133),
	 				sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 107)));
			sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 190),
					sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
			sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 62),
					""+sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 74)));
			sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 195),
					""+sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 2)));

			// The extend field holds a serialized map. Its pairs are merged after the fixed fields
			// and overwrite any of them with the same key; if parsing fails, the error is logged
			// and the event still goes out without them.
			String extend = sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 153));
			if (extend != null && extend.length() > 0)
			{
				try 
				{ 
					sendMapParames.putAll(PrefsHelper.parseStringMap(extend));
				}
				catch (Exception e) {
					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 201),
							Base64DecryptUtils.decrypt(new byte[]{}, 15) + e.toString());
				}
			}

			EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
					HexDecryptUtils.decrypt(new byte[]{}, 164), sendMapParames);
		}
		else 
		{ 
			LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 33),
					Base64DecryptUtils.decrypt(new byte[]{}, 40) + tradeno);
			// No stored details for this trade (for example, after a restart with empty
			// preferences), so the server-side lookup builds the event instead.
			getInstance().checkAndReportPayOnAccount(tradeno );
		}
	}
	
	/**
	 * Builds and sends a pay-result event from a stored detail map plus the channel, the result
	 * code, the order number and the attempt count. reportPayResult is the caller, passing either
	 * the entry from getPayGiftParam or tempInfoMap; sendHashMap must not be null, since every
	 * field is read from it.
	 */
	public void TjPayCharge(HashMap<String, String> sendHashMap,
			String payChannel,
			int payResult,
			String orderno,
			int mPayTimes) {
		
		HashMap<String, String> sendMapParames = new HashMap<String, String>();
 
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 108), Utils.getDeviceInfo());
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 230), Utils.getUserId());
		
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 64),
				sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 99)));
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 184),
				sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 253)));
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 238),
				sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 153)));
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 60),
				sendHashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 244)));
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 250),
				""+sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 32)));
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 200),
				""+sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 89)));
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 236),
				""+sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
		// The int and channel arguments become decimal text, so payResult 1 is sent as "1" and
		// mPayTimes 0 as "0".
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), ""+payChannel);
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), ""+payResult);
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), orderno);
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 178),
				sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 56)));
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 103), ""+mPayTimes);
		// As in TJChargeResult, the serialized extend map is merged last and overrides the fixed
		// fields; a parse failure only drops the extra pairs.
		String extend = sendHashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 221));
		if (extend != null && extend.length() > 0)
		{
			try 
			{ 
				sendMapParames.putAll(PrefsHelper.parseStringMap(extend));
			}
			catch (Exception e) {
				LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 128),
						HexDecryptUtils.decrypt(new byte[]{}, 58) + e.toString());
			}
		}
		
		EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
				HexDecryptUtils.decrypt(new byte[]{}, 92), sendMapParames);
	}

	/**
	 * Reads one value as text for the Map<String, Object> pay path. A null map, a missing key or
	 * empty text yields defaultValue; other objects go through string concatenation, so an Integer
	 * 600 becomes "600" and an empty string becomes defaultValue.
	 */
	private String getStringValue(Map<String, Object> map, String key, String defaultValue) {
		if (map == null) return defaultValue;
		Object obj = map.get(key);
		if (obj == null) return defaultValue;
		
		String str = "";
		if (obj instanceof String)
		{
			str = (String)obj;
		}
		else 
		{
			str = "" + obj;
		}
		
		if (str == null || TextUtils.isEmpty(str))
			str = defaultValue;
		
		return str;
	}

	/**
	 * Packs the pay-start arguments into the string map that becomes tempInfoMap, turning every
	 * number into decimal text so the map can later be saved as JSON by putPayMap.
	 */
	private HashMap<String, String> buildOrderTempInfo(String strPayInfo, int nPayType, int nBasicNum,
			String desc, String szExData, int nChannelNum,
			String szExPayInfo, String szOrderCallBackUrl) {
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 230),
				Base64DecryptUtils.decrypt(new byte[]{}, 196) + strPayInfo);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), strPayInfo);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), "" + nPayType);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 84), szExPayInfo);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 19), "" + nBasicNum);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 91), desc);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), szExData);
		String key;
		String value;
		// With a nonzero channel number, the integer quotient is stored under one key: 600 and 100
		// give "6", and 7 and 2 give "3" because division truncates. With 0, the raw pay type goes
		// under a different key, which also avoids division by zero.
		if (nChannelNum != 0) {
			value = "" + (nPayType / nChannelNum);
			key = HexDecryptUtils.decrypt(new byte[]{}, 232);
		} else {
			value = "" + nPayType;
			key = Base64DecryptUtils.decrypt(new byte[]{}, 47);
		}
		map.put(key, value);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 158), "" + nChannelNum);
		// Concatenation stores a null callback URL as the text "null" rather than leaving the
		// value null.
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 179), "" + szOrderCallBackUrl);
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 183),
				Base64DecryptUtils.decrypt(new byte[]{}, 75) + strPayInfo);
		return map;
	}

	// 上报计费点消息，并缓存订单临时信息
	private void reportPayEvent(String strPayInfo, int nPayType, int nBasicNum,
			String desc, String szExData, int nChannelNum,
			String szExPayInfo, String szOrderCallBackUrl,
			String szPubParams, HashMap<String, String> upateMap,
			boolean isSendStartPay)
	{
		// Start-pay event fields are filled from the arguments first, so that the update map below
		// can override any of them.
		HashMap<String, String> sendMapParames = new HashMap<String, String>();
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 167), Utils.getDeviceInfo());
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 75), Utils.getUserId());
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 208), desc);
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), szExData);
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 136), "" + nPayType);
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), "" + nChannelNum);
		sendMapParames.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), szOrderCallBackUrl);
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 180), "" + nBasicNum);
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 174), szExPayInfo);
		sendMapParames.put(HexDecryptUtils.decrypt(new byte[]{}, 99), szPubParams);

		//根据扩展进行更新
		if (upateMap != null)
		{
			// Pairs from the update map replace base fields with the same key; orderPay(Map)
			// passes updateOrderInfos here, which holds the extras parsed in orderPay(int,
			// HashMap).
			sendMapParames.putAll(upateMap);
		}

		// A false flag only suppresses the event; the temp details and the trade-id listener below
		// are still set up.
		if (isSendStartPay)
		{
			EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
					HexDecryptUtils.decrypt(new byte[]{}, 51), sendMapParames);
		}

		// The new map is assigned to the field and to the local, replacing the previous order's
		// details; the timestamp written next therefore lands in the field's map too.
		HashMap<String, String> tempInfo = tempInfoMap = buildOrderTempInfo(strPayInfo, nPayType, nBasicNum,
				desc, szExData, nChannelNum, szExPayInfo, szOrderCallBackUrl);
		tempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 67), String.valueOf(System.currentTimeMillis()));

		// Registers with GameSdkBridge a callback that later links the trade number it reports to
		// the details built above.
		setTradeIdListener(new PayManager.PayActionCallback(){
			
			//支付被创建后调用
			@Override
			public void onPayResult(PayOrder payOrder) {
				
				// The trade number is read from the product name, the same field the result
				// listeners in registerCallbacks treat as the order number.
				String iOtradeNo = payOrder.getProductName();
				
				LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 93),
						HexDecryptUtils.decrypt(new byte[]{}, 238) + iOtradeNo);
				
				// Requires at least two characters, so a null, empty or one-character number
				// stores nothing.
				if ( iOtradeNo != null &&  iOtradeNo.length() > 1) {
					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 39),
							Base64DecryptUtils.decrypt(new byte[]{}, 12));
					// Reads the field when the callback runs, not the map built above, so if
					// getPayGiftParam or clearOrderTempInfo emptied it in between, nothing is
					// stored.
					if(tempInfoMap!=null&& (!tempInfoMap.isEmpty())){
						
						tempInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 167), iOtradeNo);
						
						LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 90),
								Base64DecryptUtils.decrypt(new byte[]{}, 16) + iOtradeNo);
						// putPayMap stores a clone, so later clearing of tempInfoMap leaves the
						// saved entry intact.
						OrderPayManager.this.putPayMap(iOtradeNo, tempInfoMap);
					}
				}
			}

			// Failure is ignored here; the temp details stay until the next lookup or clear
			// empties them.
			@Override
			public void onPayFailed() {
			}
		});
	}

	/**
	 * Order matters: PayManager is initialized before registerCallbacks attaches the result
	 * listeners, and without init no result ever reaches reportPayResult.
	 */
	public void init(Context context) {
		PayManager.getInstance().init(context);
		registerCallbacks();
	}

	/**
	 * This and the activity and application hooks below forward their arguments unchanged to
	 * PayManager.
	 */
	public void activityOnActivityResult(Activity activity, int paramInt1,
			int paramInt2, Intent data) {
		PayManager.getInstance().activityOnActivityResult(activity, paramInt1,
				paramInt2, data);
	}

	public void activityOnCreate(Activity activity) {
		PayManager.getInstance().activityOnCreate(activity);
	}

	public void activityOnDestroy(Activity activity) {
		PayManager.getInstance().activityOnDestroy(activity);
	}

	public void activityOnNewIntent(Intent paramIntent) {
		PayManager.getInstance().activityOnNewIntent(paramIntent);
	}

	public void activityOnPause(Activity activity) {
		PayManager.getInstance().activityOnPause(activity);
	}

	public void activityOnResume(Activity activity) {
		PayManager.getInstance().activityOnResume(activity);
	}

	public void activityOnStart(Activity activity) {
		PayManager.getInstance().activityOnStart(activity);
	}

	/**
	 * Pay result callbacks are registered with GameSdkBridge, while sub-result callbacks go to
	 * PayManager.
	 */
	public void addPayResultCallback(PayManager.PayCallback callback) {
		GameSdkBridge.addListener(callback);
	}

	public void addPaySubResultCallback(PayManager.PaySubResultCallback callback) {
		PayManager.getInstance().addPaySubResultCallback(callback);
	}

	public void applicationAttachBaseContext(Application application,
			Context paramContext) {
		PayManager.getInstance().applicationAttachBaseContext(application,
				paramContext);
	}

	public void applicationOnCreate(Application paramApplication) {
		PayManager.getInstance().applicationOnCreate(paramApplication);
	}

	/**
	 * Reports a charge for a trade that has no stored details. A null or empty number only logs.
	 * Base fields are built on the caller's thread; a new thread then fetches order info, copies
	 * two fields when the reply matches, and sends the event. A JSON parse error sends a different
	 * event with only the base fields.
	 */
	public void checkAndReportPayOnAccount(final String tradeNo )
	{
		if (tradeNo == null || tradeNo.length() <= 0)
		{
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 1),
					Base64DecryptUtils.decrypt(new byte[]{}, 97));
			return ;
		}
		
		final HashMap<String, String> par = new HashMap<String, String>();
		par.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), Utils.getDeviceInfo());
		par.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), Utils.getUserId());
		
		par.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 47));
		par.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 7));
		par.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), tradeNo);
		
		// fetchOrderInfo runs on its own thread so the caller is not blocked by the lookup.
		new Thread()
		{
			@Override
			public void run() 
			{
				String result = OrderManager.getInstance().fetchOrderInfo(tradeNo);
				try 
				{
					if (!TextUtils.isEmpty(result))
					{
						LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 182),
								HexDecryptUtils.decrypt(new byte[]{}, 129) + result);
						JSONObject json = new JSONObject(result); 
						// All four tests must pass before fields are copied. The inner value is
						// parsed as JSON text, so a nested field that is not valid JSON raises
						// JSONException and leads to the alternate event.
						if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 233))
								&& json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 163))
										.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 226))
								&& json.has(Base64DecryptUtils.decrypt(new byte[]{}, 196))
								&& new JSONObject(json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 34)))
										.has(Base64DecryptUtils.decrypt(new byte[]{}, 123)))
						{
							par.put(Base64DecryptUtils.decrypt(new byte[]{}, 195),
									json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 189)));
							par.put(Base64DecryptUtils.decrypt(new byte[]{}, 119),
									json.getString(HexDecryptUtils.decrypt(new byte[]{}, 85)));
						}
					}
					// Sent whether or not the reply was empty or matched, so one event per call is
					// sent in every case, from either this line or the catch block.
					EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
							HexDecryptUtils.decrypt(new byte[]{}, 1), par);
				}
				catch (JSONException e) {
				    e.printStackTrace();
				    EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
				    		HexDecryptUtils.decrypt(new byte[]{}, 102), par);
				}
			}
		}.start();
		
	}

	/**
	 * Asks the server for an order's state on a new thread and turns the answer into
	 * updateOrderStatus: 0 when the outer and inner status fields both match, and 1 for any other
	 * non-empty reply. An empty reply or a JSON error leaves the status unchanged, and an empty
	 * trade number does nothing.
	 */
	public void checkOrderId(final String tradeNo )
	{
		if ( tradeNo.length() > 0) {
			new Thread() {
				@Override
				public void run() {
					String url = Utils.buildRequestUrl(Base64DecryptUtils.decrypt(new byte[]{}, 102),
							HexDecryptUtils.decrypt(new byte[]{}, 251));
 					JSONObject sendpara = new JSONObject();
				 					
					try {
						sendpara.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), tradeNo);
						// The request carries a JSON object holding the trade number, encoded by
						// ConfigManager.encode and appended to the URL.
						String requestUrl = url + ConfigManager.encode(sendpara.toString());
						String result = new HttpHelper().get(requestUrl).getBody();
						
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = new JSONObject(result);
							
							if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 89))
									&& json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 33))
											.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 21))
									&& json.has(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
								JSONObject  retObj		= new JSONObject(json.getString(HexDecryptUtils.decrypt(new byte[]{}, 108)));
								
								if (retObj.has(HexDecryptUtils.decrypt(new byte[]{}, 107))
										&& retObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 72))
											.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
									// Returning here keeps the success case from also getting the
									// failure update below.
									updateOrderStatus(tradeNo, 0);
									return ;
								}
							} else {
								LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 32), result);
							}
							// Reached when the outer check fails, or when it passes but the inner
							// one does not.
							updateOrderStatus(tradeNo, 1);
						}
					} catch (JSONException e) {
						e.printStackTrace ();
					}				
				}
			}.start();
		}
	}
	
	/**
	 * Empties the map in place, so any reference obtained earlier from getOrderTempInfo sees the
	 * empty map too.
	 */
	public void clearOrderTempInfo() {
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 118),
				HexDecryptUtils.decrypt(new byte[]{}, 38));
		tempInfoMap.clear();
	}

	/**
	 * Runs queryOrderAndNotify on a new thread and blocks the calling thread until it finishes.
	 * The result is JSON with five item fields, or "" when no item is found; a JSON error leaves
	 * the slot null, and so does an interrupt before the worker finishes, since await then returns
	 * early.
	 */
	public String consumeOrderLocked(final String tradeNo) {
		final CountDownLatch latch = new CountDownLatch(1);		
		// A one-element array lets the worker thread hand its result back to this thread through a
		// final local.
		final String[] responseBody = new String[1];
		new Thread(new Runnable(){
		
			@Override
			public void run(){
				try {
					
					ConfigItem  ret = OrderManager.getInstance().queryOrderAndNotify(tradeNo);
					if(ret==null)
					{
						responseBody[0]="";
					}
					else
					{
						JSONObject json = new JSONObject();
						try
						{
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 29), ret.getName());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 73), ret.getTitle());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 61), ret.isEnabled());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 191), ret.getUrl());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 186), ret.getType());								
							responseBody[0]=json.toString();							 
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				} finally {
					// Counting down in finally releases the waiting caller even if the query
					// throws.
					latch.countDown();
				}
			}
		}).start();
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 21),
				HexDecryptUtils.decrypt(new byte[]{}, 228) + responseBody[0]);
		return responseBody[0];
	}

	/**
	 * Fee table of the default pay type's channel, or null when PayManager has no channel for it.
	 */
	public FeeInfo getDefaultFeeInfo() {
		return getFeeInfo(getDefaultPayType());
	}

	public int getDefaultPayType() {
		return GameSdkBridge.getDefaultPayType2();
	}

	/**
	 * Returns null for a pay type with no registered channel; orderPay(String, String) treats that
	 * as a no-op.
	 */
	public FeeInfo getFeeInfo(int payType) {
		BasePayChannel channel = PayManager.getInstance().getPayChannel(payType);
		if(channel!=null){
			return channel.getFeeInfo();
		}
		return null ;
	}

	public int getMarketType() {
		
		return GameSdkBridge.getMarketType2();
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers show up in later reports.
	 */
	public HashMap<String, String> getOrderTempInfo() {
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 102),
				Base64DecryptUtils.decrypt(new byte[]{}, 91));
		return tempInfoMap;
	}

	/**
	 * Returns the stored details for tradeNo, or null. Every call first empties tempInfoMap. When
	 * the cache is empty it reloads from preferences, and null there also means null here. With
	 * clear true, the entry is removed and every remaining entry is rewritten to preferences, but
	 * the removed map is still returned.
	 */
	public HashMap<String, String> getPayGiftParam(String tradeNo, boolean clear) {
		
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 167),
				Base64DecryptUtils.decrypt(new byte[]{}, 171) + tradeNo);
		
		// Every lookup empties the current temp details, so a later reportPayResult call without a
		// trade number finds nothing to report.
		tempInfoMap.clear();
	    
		if (PayInfoMap == null || PayInfoMap.isEmpty())
		{
			PayInfoMap =  PrefsHelper.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 127));
			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 248),
					Base64DecryptUtils.decrypt(new byte[]{}, 98));
			if (PayInfoMap == null)
			{
				return null;
			}
		}

		HashMap<String, String> payInfo = PayInfoMap.get(tradeNo);
		
		if (clear)
		{
			LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 40),
					HexDecryptUtils.decrypt(new byte[]{}, 136) + tradeNo);
			PayInfoMap.remove(tradeNo);
			
			// Each remaining entry becomes a JSONObject, and the whole set is written even when it
			// is now empty, so preferences end up matching the cache.
			HashMap<String, JSONObject> jsonMap = new HashMap<String, JSONObject>();
			for (String key: PayInfoMap.keySet()) 
			{
				HashMap<String, String> value = PayInfoMap.get(key);
				jsonMap.put(key, new JSONObject(value)); 
			}
			PrefsHelper.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 114), jsonMap);
		}
			
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 128),
        		HexDecryptUtils.decrypt(new byte[]{}, 228) + PayInfoMap.size());

		return payInfo;
	}

	public int getPayOperator() {
		
		return GameSdkBridge.getAppChannel();
	}

	public PayOrder getPayParams() {
		return this.payParams;
	}

	/**
	 * Blocking version of the unshipped-order query. No orders gives code -1 with an empty array
	 * under one key; otherwise code 200 with one object per order under another key. A JSON error
	 * leaves the result null, and an interrupt may return before the worker finishes.
	 */
	public String getUnshippedOrderList() {
		
		final CountDownLatch latch = new CountDownLatch(1);		
		final String[] out = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				
				//未发货订单列表
				List<ReportInfo> entities = OrderManager.getInstance()
						.fetchOrderList(); 
				try 
				{
					String listKey;
					JSONArray array;
					// A null list and an empty list are handled the same way.
					if(entities==null||entities.size()==0)
					{
						json.put(HexDecryptUtils.decrypt(new byte[]{}, 36), -1); 
						listKey = HexDecryptUtils.decrypt(new byte[]{}, 255);
						array = new JSONArray();
					}
					else
					{
						array = new JSONArray();
						for (int i = 0; i < entities.size(); i++) {

							JSONObject obj = new JSONObject();
							obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), entities.get(i).getToken());
							obj.put(HexDecryptUtils.decrypt(new byte[]{}, 162), entities.get(i).getVersion());
							obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), entities.get(i).getChannel());
							obj.put(HexDecryptUtils.decrypt(new byte[]{}, 39), entities.get(i).getImei());
							obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), entities.get(i).getModel());
							obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), entities.get(i).getOsVersion());
							obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), entities.get(i).getBrand());
							
							// Putting at index i keeps the order returned by fetchOrderList.
							array.put(i, obj); 

						}
						json.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), 200);
						listKey = Base64DecryptUtils.decrypt(new byte[]{}, 61);
					}
					json.put(listKey, array);
	
					out[0] = json.toString();
				
				} catch (JSONException e) {
					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 242),
							HexDecryptUtils.decrypt(new byte[]{}, 245) + e.toString());
				} finally {
					latch.countDown();
				}
			}
		}).start();

	
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 40),
				Base64DecryptUtils.decrypt(new byte[]{}, 105) + out[0]);
		return out[0];		
	}
	
	// 在线程中获取未发货订单并回调
	public void getUnshippedOrderListInThread()
	{
		// Asynchronous version of the unshipped-order query: the result goes to unshippedCallback
		// with status 0 for no orders, 1 for a list, or -1 after a JSON error. With no callback
		// set, the result is dropped, and each call starts a new thread.
		new Thread(new Runnable() {	

			@Override
			public void run() {
					JSONObject json = new JSONObject();
					//未发货订单列表
					List<ReportInfo> entities = OrderManager.getInstance()				
							.fetchOrderList(); 
				
					try {
						int statu;
						if(entities==null||entities.size()==0)
						{
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), -1);
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 150), new JSONArray());
							statu = 0; //失败
						}else
						{
							JSONArray array = new JSONArray();
							for (int i = 0; i < entities.size(); i++) {
								JSONObject obj = new JSONObject();

								obj.put(HexDecryptUtils.decrypt(new byte[]{}, 250), entities.get(i).getToken());
								obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), entities.get(i).getVersion());
								obj.put(HexDecryptUtils.decrypt(new byte[]{}, 12), entities.get(i).getChannel());
								obj.put(HexDecryptUtils.decrypt(new byte[]{}, 39), entities.get(i).getImei());
								obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), entities.get(i).getModel());
								obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), entities.get(i).getOsVersion());
								obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), entities.get(i).getBrand()); 

								array.put(i, obj);
							}

							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), 200);
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), array);
							statu = 1;//成功
						}
				
						LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 222),
								HexDecryptUtils.decrypt(new byte[]{}, 254) + json.toString());
						if(unshippedCallback!=null){
 							// The callback runs on this worker thread; the one set in
 							// registerCallbacks posts to EventBus from here.
 							unshippedCallback.onUnshippedList(statu,json.toString());
						}
					} catch (JSONException e) {
						try {
							JSONObject failJson = new JSONObject();
							failJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), -1);
							failJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), new JSONArray());
							if(unshippedCallback!=null){
								unshippedCallback.onUnshippedList(-1,failJson.toString());
							}
						} catch (JSONException ignored) {
							// 构造失败结果出错时不再回调
						}
					}
			}
		}).start();
	}

	/**
	 * This and the feature checks and openers below forward unchanged to PayManager and return its
	 * answer.
	 */
	public boolean isCertificationed() {
		return PayManager.getInstance().isCertificationed();
	}

	public boolean isExitGame() {
		return PayManager.getInstance().isExitGame();
	}

	public boolean isMoreGame() {
		return PayManager.getInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return PayManager.getInstance().openAppraise();
	}

	public void openCertification(PayManager.CertificationListener listener) {
		PayManager.getInstance().openCertification(listener);
	}

	public void openExitGame() {
		PayManager.getInstance().openExitGame();
	}

	public boolean openMarket(String packageName) {
		return PayManager.getInstance().openMarket(packageName);
	}

	public void openMoreGame() {
		PayManager.getInstance().openMoreGame();
	}
	
	/**
	 * Reads the game's order map with defaults for missing fields, then, when mPayIndex is
	 * nonzero, adds the fee id, name and type from the default fee table. It parses extras into
	 * updateOrderInfos and hands a copy of the map to orderPay(Map). Most of the locals read here
	 * are only logged; what reaches the pay path is the map with these additions.
	 */
	public void orderPay(int mPayIndex, HashMap<String, String> map) {
		
		Object feeValue = map.get(HexDecryptUtils.decrypt(new byte[]{}, 99));
		String extras = "";

		// amount picks the special naming branch further down and is otherwise only logged.
		int amount = Integer.parseInt(feeValue == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 227)));

		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 145),
				Base64DecryptUtils.decrypt(new byte[]{}, 91) + amount);
		String desc;
		// A missing description falls back to fixed default text, which is then also used for the
		// fee-table lookup.
		if (map.get(Base64DecryptUtils.decrypt(new byte[]{}, 105)) == null) {
			desc = Base64DecryptUtils.decrypt(new byte[]{}, 206);
		} else {
			desc = map.get(HexDecryptUtils.decrypt(new byte[]{}, 78));
		}
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 78),
				Base64DecryptUtils.decrypt(new byte[]{}, 124) + desc);
		String orderNo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 205)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 222));
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 33),
				Base64DecryptUtils.decrypt(new byte[]{}, 194) + orderNo);
		int paytype = Integer.parseInt(map.get(HexDecryptUtils.decrypt(new byte[]{}, 155)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 171)
				: map.get(Base64DecryptUtils.decrypt(new byte[]{}, 177)));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 155),
				Base64DecryptUtils.decrypt(new byte[]{}, 85) + paytype);
		String extInfo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 247)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 212));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 237),
				HexDecryptUtils.decrypt(new byte[]{}, 223) + extInfo);
		if (map.get(Base64DecryptUtils.decrypt(new byte[]{}, 146)) != null) {
			String payExtra = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 15));
		}
		int basenum = Integer.parseInt(map.get(HexDecryptUtils.decrypt(new byte[]{}, 153)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 147)
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 17)));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 174),
				Base64DecryptUtils.decrypt(new byte[]{}, 4) + basenum);
		String payChannel = map.get(HexDecryptUtils.decrypt(new byte[]{}, 208)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 9));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 241),
				HexDecryptUtils.decrypt(new byte[]{}, 240) + payChannel);
		String notifyUrl = map.get(HexDecryptUtils.decrypt(new byte[]{}, 230)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 145));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 193),
				HexDecryptUtils.decrypt(new byte[]{}, 46) + notifyUrl);
		String payCode = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 58)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 32));
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 114),
				Base64DecryptUtils.decrypt(new byte[]{}, 201) + payCode);
		String strPayInfo;
		if (map.get(Base64DecryptUtils.decrypt(new byte[]{}, 126)) == null) {
			strPayInfo = "";
		} else {
			strPayInfo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 95));
		}
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 227),
				Base64DecryptUtils.decrypt(new byte[]{}, 73) + strPayInfo);
		String script = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 212)) == null ? ""
				: map.get(HexDecryptUtils.decrypt(new byte[]{}, 200));
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 224),
				HexDecryptUtils.decrypt(new byte[]{}, 28) + script);
		String pushInfo = map.get(HexDecryptUtils.decrypt(new byte[]{}, 135)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 173)
				: map.get(Base64DecryptUtils.decrypt(new byte[]{}, 51));
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 239),
				HexDecryptUtils.decrypt(new byte[]{}, 55) + pushInfo);
		if (map.get(Base64DecryptUtils.decrypt(new byte[]{}, 33)) != null) {
			extras = map.get(HexDecryptUtils.decrypt(new byte[]{}, 48));
		}
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 46),
				Base64DecryptUtils.decrypt(new byte[]{}, 250) + extras);
		// Index 0 skips the fee lookup; any other index matches desc by name in the default fee
		// table.
		if (mPayIndex == 0) {
			LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 4),
					HexDecryptUtils.decrypt(new byte[]{}, 26) + mPayIndex);
		}
		  else {
			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 223),
					Base64DecryptUtils.decrypt(new byte[]{}, 28) + mPayIndex);
			FeeInfo fee = getDefaultFeeInfo();
			if (fee != null) {
				FeeInfo.FeeItem feeinfo = fee.findByName(desc);
				if (feeinfo == null) {

					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 132),
							HexDecryptUtils.decrypt(new byte[]{}, 13));
					// An unknown name ends the call before the extras are parsed or any pay
					// starts, so nothing is reported for it.
					return;
				}
				int id = feeinfo.getId();
				String payName = feeinfo.getValue();
				
				String idstr = Integer.toString(id);
				 
				// Writes into the caller's map, so the fee id and name remain in the map after
				// this method returns.
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 24), idstr);
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 255), payName);
				
				// The fee type fills the pay-info field only when none was given, so explicit pay
				// info takes priority.
				if(strPayInfo == null || strPayInfo.length() <= 0)
				{					 
					map.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), feeinfo.getType());
				} 
			}
		}
		
		// Parsed pairs go to updateOrderInfos for the start-pay event. The raw text goes into the
		// current temp map, which reportPayEvent then replaces with a new one. A parse failure is
		// logged and updateOrderInfos keeps its previous value.
		if (extras != null && extras.length() > 0)
		{
			try
			{ 
				this.updateOrderInfos = PrefsHelper.parseStringMap(extras);
				tempInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), extras);
			}
			catch (Exception e) {	 		 
				 LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 121),
						 Base64DecryptUtils.decrypt(new byte[]{}, 215) + e.toString());
			}
		}
 		
		// For amount 106, a non-empty value under the description key overrides desc. If desc does
		// not start with a letter, a prefixed name is stored: for "6 coins", '6' is not a letter,
		// so the prefix is added in front of "6 coins".
		if (amount == 106) 
		{
			if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 173))) 
			{
				String paydesc = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 147));
				if (!TextUtils.isEmpty(paydesc)) {
					desc = paydesc;
				}
			}

			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 7),
					Base64DecryptUtils.decrypt(new byte[]{}, 20) + desc);
			if (!Character.isLetter(desc.charAt(0)))
			{
				String mName = Base64DecryptUtils.decrypt(new byte[]{}, 174) + desc;
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), mName);
				
				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 73),
						Base64DecryptUtils.decrypt(new byte[]{}, 146) + mName);
			}

		}
		
		// Passes a shallow copy, so the pay type that orderPay(Map) may add does not reach the
		// caller's map; the raw HashMap selects the Map<String, Object> overload.
		orderPay(new HashMap(map));
		
		// Cleared after the call so extras apply to this order only; if orderPay throws, this line
		// is not reached.
		this.updateOrderInfos = null;

	}

	/**
	 * Resolves the name through the fee table with empty extra data; an unknown name starts
	 * nothing.
	 */
	public void orderPay(String strPayInfo) {
		orderPay(strPayInfo, "");

	}

	/**
	 * The default pay type is passed as the channel number.
	 */
	public void orderPay(String strPayInfo, int nPayType) {
		orderPay(strPayInfo, nPayType, getDefaultPayType(), "");

	}

	/**
	 * Both four- and five-argument forms end in GameSdkBridge.startPay; this one passes an empty
	 * extend string.
	 */
	public void orderPay(String strPayInfo, int nPayType, int nChannelNum,
			String szExData) {
		GameSdkBridge.startPay(strPayInfo, nPayType, nChannelNum, szExData,"");
	}
	
	public void orderPay(String strPayInfo, int nPayType, int nChannelNum,
			String szExData, String extend) {
		GameSdkBridge.startPay(strPayInfo, nPayType, nChannelNum, szExData, extend);
	}

	/**
	 * Sends the start-pay event and builds the temp details, then starts the pay through the
	 * fee-name lookup with szReqId as the pay data. If the name is not in the fee table, the event
	 * and temp details are still set up, but no pay starts.
	 */
	public void orderPay(String strPayInfo, int nPayType, int nBasicNum,
			String desc, String szExData, int nChannelNum,
			String szExPayInfo, String szOrderCallBackUrl,
			String szReqId, String szPubParams) {
		
		Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 97),
				HexDecryptUtils.decrypt(new byte[]{}, 228));
		reportPayEvent(strPayInfo, nPayType, nBasicNum, desc, szExData,
				nChannelNum, szExPayInfo, szOrderCallBackUrl,
				szPubParams, null, true);
		
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 245),
				HexDecryptUtils.decrypt(new byte[]{}, 138));
		
		orderPay(strPayInfo , szReqId);

	}

	public void orderPay(String strPayInfo, int nPayType, String szExData) {
		orderPay(strPayInfo, nPayType, getDefaultPayType(), szExData);

	}

	/**
	 * A missing fee table or an unknown name returns silently; otherwise the fee item's id becomes
	 * the pay type.
	 */
	public void orderPay(String strPayInfo, String szPayData) {
		
		FeeInfo fee = getDefaultFeeInfo();
		
		if (fee != null) 
		{
			FeeInfo.FeeItem feeInfo = fee.findByName(strPayInfo);
			
			if (feeInfo != null) 
			{
				orderPay(strPayInfo, feeInfo.getId(), getDefaultPayType(), szPayData);
			}
		}
		
	}
 	
	/**
	 * Pay path used by orderPay(int, HashMap) and the retry buttons. It reads each field with a
	 * default, reports the start through reportPayEvent, makes sure a pay type is present, and
	 * sends the whole map as JSON to GameSdkBridge.sendOrderJson.
	 */
	public void orderPay(Map<String, Object> mapInfo) 
	{
		String orderNo = mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 142)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 190)
				: "" + mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 230));
		// getStringValue turns any stored object into text before parsing, so an Integer 600 and
		// the string "600" both give 600.
		int paymoney = Integer.parseInt(mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 134)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 206)
				: getStringValue(mapInfo, HexDecryptUtils.decrypt(new byte[]{}, 49),
						HexDecryptUtils.decrypt(new byte[]{}, 158)));
		String defaultPayType = "" + getDefaultPayType();
		int paytype = Integer.parseInt(mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 11)) != null
				? getStringValue(mapInfo, HexDecryptUtils.decrypt(new byte[]{}, 107), defaultPayType)
				: defaultPayType);
		String description = mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 211)) == null
				? "" : "" + mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 14));
		String extInfo = mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 72)) == null
				? "" : "" + mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 249));
		int basenum = Integer.parseInt(mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 227)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 45)
				: getStringValue(mapInfo, Base64DecryptUtils.decrypt(new byte[]{}, 94),
						HexDecryptUtils.decrypt(new byte[]{}, 180)));
		String paycode = mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 109)) == null
				? "" : "" + mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 250));
		String notifyurl = mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 220)) == null
				? "" : "" + mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 226));
		String script = mapInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 80)) == null
				? Base64DecryptUtils.decrypt(new byte[]{}, 89)
				: "" + mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 187));
		boolean isSendStartPay = true;
		// When the flag field equals the marker value, only the start-pay event is suppressed;
		// temp details and the JSON send still happen.
		if (mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 252)) != null) {
			if(HexDecryptUtils.decrypt(new byte[]{}, 183).equals(mapInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 99))))
			{
				isSendStartPay = false;
			}
		}

		// Arguments are bound by position: orderNo fills strPayInfo, paymoney fills nPayType,
		// paytype fills nBasicNum and basenum fills nChannelNum. buildOrderTempInfo therefore
		// stores paymoney divided by basenum, so 600 and 100 give "6".
		reportPayEvent(orderNo, paymoney, 
				paytype, 
				description,
				extInfo, 
				basenum, 
				paycode, 
				notifyurl, 
				script,
				updateOrderInfos, 
				isSendStartPay);
		
		if (mapInfo != null) 
		{
			// The default pay type is added only when the key is missing, and it is written into
			// mapInfo itself, which in the retry path is the dialog's own map.
			if (!mapInfo.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 93))) 
			{
				Integer pType = getDefaultPayType();
				mapInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), pType);
			}	

			// JSONObject turns the map's values, including the Integer pay type, into JSON fields.
			JSONObject json = new JSONObject(mapInfo);
		 
			LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 24),
					Base64DecryptUtils.decrypt(new byte[]{}, 219) + json.toString());
		
			GameSdkBridge.sendOrderJson(json.toString());	
		}
	}

	/**
	 * Saves order details under a trade number. If the cache is null or empty, it is first loaded
	 * from preferences, so rewriting it does not drop entries saved in an earlier session. A trade
	 * number already present is overwritten, and the full cache is then written back to
	 * preferences.
	 */
	public void putPayMap(String tradeno, HashMap<String, String> map)
    {
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 74),
				HexDecryptUtils.decrypt(new byte[]{}, 45));

		if(PayInfoMap == null || (PayInfoMap != null && PayInfoMap.isEmpty()) )
		{
			LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 91),
					HexDecryptUtils.decrypt(new byte[]{}, 238));
			PayInfoMap = PrefsHelper.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 106));
			
			if (PayInfoMap == null)
			{
				LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 25),
						Base64DecryptUtils.decrypt(new byte[]{}, 137));
				PayInfoMap = new HashMap<String, HashMap<String, String>>();
			}
			else 
			{
				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 248),
						HexDecryptUtils.decrypt(new byte[]{}, 13));
			}
		}
		
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 27),
				HexDecryptUtils.decrypt(new byte[]{}, 177));
		// The clone holds the values as they are now, so clearing or editing the passed map later,
		// as happens to tempInfoMap, does not change what is stored.
		HashMap<String, String> mapTypeHashMap = (HashMap<String, String>) map.clone();		
 		PayInfoMap.put(tradeno, mapTypeHashMap);		
		
		HashMap<String, JSONObject> jsonMap = new HashMap<String, JSONObject>();
		for (String key: PayInfoMap.keySet()) 
		{
			HashMap<String, String> value = PayInfoMap.get(key);
			jsonMap.put(key, new JSONObject(value)); 
		}
		
		if (!jsonMap.isEmpty())
			PrefsHelper.putMap(HexDecryptUtils.decrypt(new byte[]{}, 152), jsonMap);
	}

	/**
	 * An empty order id is passed when the caller has none.
	 */
	public void queryAliPaySubResult(ResultListener listener) {
    	OrderManager.getInstance().submitOrder("", listener);
	}

	public void queryAliPaySubResult(String orderId, ResultListener listener) {
    	OrderManager.getInstance().submitOrder(orderId, listener);
	}

	/**
	 * Handles a pay result. The listeners map error codes 0, 1 and 2 to status 1, 2 and 3, and
	 * pass mPayTimes 0 from the bridge callback or 1 from the order listener. With a trade number,
	 * status 2 or 3 removes the stored entry, while status 1 keeps it and saves it again. Without
	 * one, the current temp details are reported once and cleared.
	 */
	public void reportPayResult(String tradeNo, int paytype, int status, int mPayTimes) {
		
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 225),
				Base64DecryptUtils.decrypt(new byte[]{}, 55));
		if (tradeNo != null && tradeNo.length() > 0 )
		{
			boolean clear = false;
			// Only status 2 and 3 delete the saved details; status 1 keeps them so that a later
			// TJChargeResult can still find the entry.
			if (status == 2 || status == 3)
			{
				clear = true;
			}
			
			HashMap<String, String> map = getInstance().getPayGiftParam(tradeNo,  clear );
			
			// Entries without this key get the attempt count, the status and a fixed marker field,
			// and are sent through TjPayCharge.
			if (map != null && !map.isEmpty() && ! map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 142)))
			{
				LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 214),
						Base64DecryptUtils.decrypt(new byte[]{}, 179));
				
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 57), ""+ mPayTimes);
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), "" + status);
				
				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 214),
						Base64DecryptUtils.decrypt(new byte[]{}, 252));
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 199),
						Base64DecryptUtils.decrypt(new byte[]{}, 108));
				// Success saves the updated map again, so the added fields stay with the stored
				// entry.
				if (status == 1)
				{
					getInstance().putPayMap(tradeNo, map);
				}
				
				TjPayCharge(map, ""+paytype, status, tradeNo  , mPayTimes);
				return;
			}
			// Entries that pass this second key check only get their count and status updated, and
			// are saved again on success; no event is sent for them.
			if (map != null && !map.isEmpty() && map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 15))) 
			{
				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 173),
						Base64DecryptUtils.decrypt(new byte[]{}, 207));
				map.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), ""+ mPayTimes);
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 104), "" + status);
				if (status == 1)
				{
					getInstance().putPayMap(tradeNo, map);
				}
				
			}
			if (map == null )
			{
				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 137),
						HexDecryptUtils.decrypt(new byte[]{}, 68));
			}
			// With a trade number, the temp-details branch below is skipped even when no entry was
			// found.
			return;
		}

		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 98),
				HexDecryptUtils.decrypt(new byte[]{}, 37));

		// Reached only for a null or empty trade number, so the order is identified by the temp
		// details alone.
		HashMap<String, String> sub = getInstance().getOrderTempInfo();		  
    	LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 115),
    			Base64DecryptUtils.decrypt(new byte[]{}, 249) + sub.get(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
    	if (sub != null && !sub.isEmpty()) 
    	{
    		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 40),
    				Base64DecryptUtils.decrypt(new byte[]{}, 173));
    		
    		String curtime = String.valueOf(System.currentTimeMillis());
    		sub.put(HexDecryptUtils.decrypt(new byte[]{}, 9), curtime);
    		
    		// The order number is sent as an empty string because none was supplied.
    		TjPayCharge(sub, "" + paytype, status, "", mPayTimes);
			// Clearing right after the report keeps the same temp details from being reported
			// twice.
			getInstance().clearOrderTempInfo();
			return;
		} 
		LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 178),
				HexDecryptUtils.decrypt(new byte[]{}, 61));
	}

	public void setCCertificationListener(final PayManager.CertificationListener certificationListener){
		PayManager.getInstance().setCCertificationListener(certificationListener);
	}

	public void setGameExitCallback(final Runnable gameExitCallback) {
		PayManager.getInstance().setGameExitCallback(gameExitCallback);
	}

	public void setOpenExitGameCallback(final Runnable openExitGame){
		PayManager.getInstance().setOpenExitGameCallback(openExitGame);
	}

	/**
	 * Stores the trade-id callback in GameSdkBridge; reportPayEvent calls this each time a pay
	 * starts.
	 */
	public void setTradeIdListener(PayManager.PayActionCallback listener) {
	    GameSdkBridge.setListener(listener);
	}

	public void setUnshippedCallback(UnshippedCallback callback) {
		this.unshippedCallback = callback;
	}

	/**
	 * The PayManager call is posted to the main thread through MainThreadRunner, not made on the
	 * caller's thread.
	 */
	public void setvivoPrivilegeGame(final Runnable run) {
		
		MainThreadRunner.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				PayManager.getInstance().setvivoPrivilegeGame(run);
			}
		});
		
	}

	/**
	 * Only tells the registered AdTimerListener that its timer started; with no listener
	 * registered, it does nothing.
	 */
	public void showApproveCommonDialog(){
		AdTimerListener listener = ComponentRegistry.adTimerListener;
		if(listener != null){
			listener.onTimerStart();
		}
	}
	
	/**
	 * Offers a retry through pay types 11 and 10 when their channels are initialized. Closing
	 * reports the failure from the temp details, sets error code 2 and passes the order to
	 * handlePayFailure. With both channels available, the dialog is shown; with one, the pay
	 * restarts directly on that type; with none, the order fails at once.
	 */
	public void showPayFailDialog(Context ctx, final PayOrder order){

		final ActionDialog dialog =  new ActionDialog(ctx);
		
		int naviPayType = 11;
		BasePayChannel naviChannel = PayManager.getInstance()
				.getPayChannel(11);
		int szonePayType = 10;
		BasePayChannel szoneChacnel = PayManager.getInstance()
				.getPayChannel(10);
		
		final String tradeNo = order.getOrderNo();
		// A map snapshot of the failed order; each retry builds a new PayOrder from it rather than
		// changing the original.
		final HashMap<String, String> map = PayOrder.toMap(order);
		
		dialog.setCloseListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                //支付失败事件统计
				HashMap<String, String> map = getOrderTempInfo();
				// With empty temp details, no failure event is sent, but the order is still failed
				// below.
				if (map != null && !map.isEmpty()) 
		    	{
		    		HashMap<String, String> sendHashMap = new HashMap<String, String>();
 
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 206), Utils.getDeviceInfo());
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 127), Utils.getUserId());
		    		
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 228),
		    				map.get(Base64DecryptUtils.decrypt(new byte[]{}, 40)));
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 220),
		    				map.get(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 101),
		    				map.get(HexDecryptUtils.decrypt(new byte[]{}, 181)));
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 203),
		    				map.get(HexDecryptUtils.decrypt(new byte[]{}, 126)));
		    		sendHashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 41),
		    				map.get(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
		    		sendHashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 240),
		    				map.get(HexDecryptUtils.decrypt(new byte[]{}, 12)));
		    		
		    		String extend = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 58));
					if (extend != null && extend.length() > 0)
					{
						try 
						{ 
							sendHashMap.putAll(PrefsHelper.parseStringMap(extend));
						}
						catch (Exception e) {
							LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 22),
									Base64DecryptUtils.decrypt(new byte[]{}, 25) + e.toString());
						}
					}

					EventTracker.getInstance().event(SdkManager.getInstance().getContext(),
							HexDecryptUtils.decrypt(new byte[]{}, 233), sendHashMap);
		    	}
				// Error code 2 is the same code the result listeners map to status 3.
				order.setErrorCode(2);
				PayManager.getInstance().handlePayFailure(order);
				dialog.dismiss();
				
			}
			
		});
		
		// Counts the initialized channels, from 0 to 2.
		int condition = 0;
		if(naviChannel!=null&&naviChannel.isInited()){
			final PayOrder payorder = new PayOrder(map);
			payorder.setChannel(2);
			payorder.setPayType(11);

			dialog.setConfirmListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					Map<String, Object> info = new HashMap<String, Object>();
					info.put(HexDecryptUtils.decrypt(new byte[]{}, 1), payorder.getPayUrl());
					info.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), payorder.getStatus());
					info.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), tradeNo);
					info.put(HexDecryptUtils.decrypt(new byte[]{}, 187), payorder.getPayType());
					info.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), payorder.getOrderNo());

					// The retry goes through orderPay(Map), so a start-pay event and new temp
					// details are produced for it.
					orderPay(info);
				}
				
			});
			condition = 1;
		}
		else
		{
			// Marks type 11 as unavailable, so the fallback below cannot pick it.
			naviPayType = 0;
		}
		if(szoneChacnel!=null&&szoneChacnel.isInited()){
			
			final PayOrder payorder = new PayOrder(map);
			payorder.setChannel(2);
			payorder.setPayType(10);
			 
			dialog.setCancelListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					 
					Map<String, Object> paymap = new HashMap<String, Object>();
					paymap.put(HexDecryptUtils.decrypt(new byte[]{}, 226), payorder.getPayUrl());
					paymap.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), payorder.getStatus());
					paymap.put(HexDecryptUtils.decrypt(new byte[]{}, 39), tradeNo);
					paymap.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), payorder.getPayType());
					paymap.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), payorder.getOrderNo());

					orderPay(paymap);
				}
				
			});
			
			condition++;
		}
		else
		{
			// When type 10 is unavailable, the single-channel case uses type 11 instead: with only
			// channel 11 initialized, condition is 1 and the pay restarts with 11; with only 10,
			// it stays 10.
			szonePayType = naviPayType;
		}
		
		if(condition>1){
			dialog.show();
		}else if(condition==1){
			// 只有一个可用渠道时直接发起支付
			GameSdkBridge.startPay(order.getPayUrl(),order.getStatus(),
 					szonePayType,order.getOrderNo(),order.getOrderNo());
		}else{
			// Neither channel is ready, so the order fails exactly as it would if the dialog were
			// closed, but with no failure event.
			order.setErrorCode(2);
			PayManager.getInstance().handlePayFailure(order);
		}
	}
	
	/**
	 * State 0 gives error code 0 and any other state gives 1. A legacy order found by number is
	 * updated in place; otherwise a new PayOrder is sent to PayManager.updateOrder with a fixed
	 * order number and the given number as its product name, the field the result listeners read
	 * as the order number.
	 */
	public void updateOrderStatus(String orderNo, int state) {
		if (state == 0) {
			PayOrder order = OrderManager.getInstance().getLegacyOrder(orderNo);
			if (order != null) {
				order.setErrorCode(0);
				PayManager.getInstance().updateOrder(order);
				return;
			}
			PayOrder o = new PayOrder();
			o.setOrderNo(Base64DecryptUtils.decrypt(new byte[]{}, 135));
			o.setProductName(orderNo);
			o.setErrorCode(0);
			PayManager.getInstance().updateOrder(o);
			
			LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 31),
					Base64DecryptUtils.decrypt(new byte[]{}, 238));
		} else {
			PayOrder order = OrderManager.getInstance().getLegacyOrder(orderNo);
			if (order != null) {
				order.setErrorCode(1);
				PayManager.getInstance().updateOrder(order);
				return;
			}
			PayOrder o = new PayOrder();
			o.setOrderNo(Base64DecryptUtils.decrypt(new byte[]{}, 199));
			o.setProductName(orderNo);
			o.setErrorCode(1);
			PayManager.getInstance().updateOrder(o);
			
			LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 189),
					HexDecryptUtils.decrypt(new byte[]{}, 157));
		}
	}
		
	/**
	 * Installs the exit callback, the bridge result listener, the PayManager order listener and
	 * the unshipped-list callback. Both result listeners map error codes 0, 1 and 2 to
	 * reportPayResult status 1, 2 and 3 and post CodedArgs with code 11; any other code is neither
	 * reported nor posted.
	 */
	private void registerCallbacks() {
		LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 134),
				HexDecryptUtils.decrypt(new byte[]{}, 128));
		getInstance().setGameExitCallback(new Runnable(){
			@Override
			public void run() {
				// On game exit, all app tasks are ended from the current top activity.
				AppUtils.killAllAppTasks(SdkManager.getInstance().getTopActivity());
			}
			
		});
		
		getInstance().addPayResultCallback(new PayManager.PayCallback() {

			@Override
			public void onFeeInfo(BasePayChannel paramBasePayChannel) {
			}

			@Override
			public void onPayResult(PayOrder order) {
				String payUrl = order.getPayUrl();
				String payOrderId = order.getOrderNo();

				if (TextUtils.isEmpty(payOrderId)) {
					payOrderId = order.getOrderNo();
					LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 241),
							Base64DecryptUtils.decrypt(new byte[]{}, 244) + payOrderId);
				}
			
				String payOrderNo = order.getProductName();
				// Saved before the switch, so getPayParams returns this order even when its error
				// code matches no case.
				payParams = order; 

				// The bridge listener passes this fixed text as its last CodedArgs value, while
				// the order listener passes its flag-dependent value instead.
				String strJsonResult = Base64DecryptUtils.decrypt(new byte[]{}, 96);

				LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 127),
						Base64DecryptUtils.decrypt(new byte[]{}, 210) + order
								+ Base64DecryptUtils.decrypt(new byte[]{}, 80) + order.getErrorCode()
								+ Base64DecryptUtils.decrypt(new byte[]{}, 14) + strJsonResult);
				
				int errCode  = order.getErrorCode();
				switch(errCode){
				case 0:
					// Attempt count 0 marks results from the bridge listener; the order listener
					// passes 1.
					OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),1,0);
					EventBus.getDefault().post(
							new CodedArgs(
									11,
									Base64DecryptUtils.decrypt(new byte[]{}, 202),
									payUrl,
									payOrderId,
									payOrderNo,
									Base64DecryptUtils.decrypt(new byte[]{}, 84),
									strJsonResult));					
					break;
				case 1:
					OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),2,0);
					EventBus.getDefault().post(
							new CodedArgs(
									11,
									HexDecryptUtils.decrypt(new byte[]{}, 150),
									payUrl,
									payOrderId,
									payOrderNo,
									HexDecryptUtils.decrypt(new byte[]{}, 227),
									strJsonResult));	
					break;
				case 2:
					OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),3,0);
					EventBus.getDefault().post(
				 			new CodedArgs(
									11,
									Base64DecryptUtils.decrypt(new byte[]{}, 122),
									payUrl,
									payOrderId,
									payOrderNo,
									HexDecryptUtils.decrypt(new byte[]{}, 1),
									strJsonResult));		
					break; 
				}
			}
		});
		
		PayManager.getInstance().addOrderListener(
				new PayManager.OrderListener() 
				{
					@Override
					public void onOrderResult(PayOrder order) {
						
						String payUrl = order.getPayUrl();
						String payOrderId = order.getOrderNo();
						if (TextUtils.isEmpty(payOrderId)) {
							payOrderId = order.getOrderNo();
							LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 108),
									Base64DecryptUtils.decrypt(new byte[]{}, 120) + payOrderId);
						}
					
						String payOrderNo = order.getProductName();

						payParams = order; 
	
						// 仅第一次回调时取第一个标记值
						String szUrl = bflag ? HexDecryptUtils.decrypt(new byte[]{}, 31)
								: Base64DecryptUtils.decrypt(new byte[]{}, 188);
						// Set after the first read, so every later order result gets the second
						// value.
						bflag=false;
	 
						LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 77),
								HexDecryptUtils.decrypt(new byte[]{}, 174) + order
								+ Base64DecryptUtils.decrypt(new byte[]{}, 105) + order.getErrorCode()
								+ HexDecryptUtils.decrypt(new byte[]{}, 146) + szUrl);
						
						int errCode  = order.getErrorCode();
						switch(errCode)
						{
						case 0:
							{
								// Runs first, so on success the stored details are saved again
								// before the duplicate check below.
								OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),1, 1);
								
								String payComplete = PrefsHelper.getString(HexDecryptUtils.decrypt(new byte[]{}, 205),
										HexDecryptUtils.decrypt(new byte[]{}, 186), "");
								LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 156),
										HexDecryptUtils.decrypt(new byte[]{}, 136) + payComplete
										+ Base64DecryptUtils.decrypt(new byte[]{}, 250) + payOrderNo);
								// If the trade number is already in the saved string,
								// TJChargeResult runs and the method returns, so no success event
								// is posted on EventBus for this callback.
								if(payComplete.contains(payOrderNo)){
									LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 138),
											HexDecryptUtils.decrypt(new byte[]{}, 197));
									OrderPayManager.this.TJChargeResult(payOrderNo);
									return;
								}
								EventBus.getDefault().post(
										new CodedArgs(
												11,
												HexDecryptUtils.decrypt(new byte[]{}, 18),
												payUrl,
												payOrderId,
												payOrderNo,
												Base64DecryptUtils.decrypt(new byte[]{}, 214),
												szUrl));
							}
							break;
						case 1:
							OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),2, 1);
	  						
							EventBus.getDefault().post(
									new CodedArgs(
											11,
											Base64DecryptUtils.decrypt(new byte[]{}, 217),
											payUrl,
											payOrderId,
											payOrderNo,
											HexDecryptUtils.decrypt(new byte[]{}, 202),
											szUrl));
							break;
						case 2:
							OrderPayManager.this.reportPayResult(payOrderNo, order.getPayType(),3, 1);
														
							EventBus.getDefault().post(
									new CodedArgs(
											11,
											HexDecryptUtils.decrypt(new byte[]{}, 2),
											payUrl,
											payOrderId,
											payOrderNo,
											Base64DecryptUtils.decrypt(new byte[]{}, 154),
											szUrl));
							break;						
						}						
					}
				});

		getInstance().setUnshippedCallback(new UnshippedCallback(){

			@Override
			public void onUnshippedList(int statue, String jsons) {
				// Code 26 carries the status as text and the JSON list; it is posted from the
				// worker thread that produced it.
				CodedArgs args = new CodedArgs(26,""+statue,jsons);	 
				EventBus.getDefault().post(
						 args
						 );
			}				
		});
	
	}
	
	/**
	 * Receives the unshipped-order result: a status of 1 for a list, 0 for none, or -1 after an
	 * error, plus the JSON text.
	 */
	public interface UnshippedCallback
	{
		public void onUnshippedList(int statue,String strInfo);
	}
}
