/*
 * An Android activity that hosts a Cocos2d-x game and drives SMS purchases for it. onCreate stores
 * the static instance, builds the progress dialog, then creates the listener and configures and
 * initialises SMSPurchase before calling super.onCreate. Native code reaches the activity through
 * getActivity and calls pay with 1 to 6. Each value posts to its own Handler, which shows the
 * dialog and orders the matching LEASE_PAYCODE with mListener. IAPListener later calls the native
 * pay1 to pay6 on success and dismisses the dialog, so purchase, context and mListener must be set
 * by onCreate before any order runs.
 */
package com.briribex.popstarny;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class popstar extends Cocos2dxActivity{
	private final String TAG = "popstar";
	private static final int PRODUCT_NUM = 1;
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";
	
	private Context context;
	private IAPListener mListener;
    /**
     * Assigned in onCreate. It stays null before that point, and the order handlers dereference
     * it.
     */
    public SMSPurchase purchase;
    
    private String mPaycode;
    private int mProductNum;
    
    private EditText mPaycodeView;
    private ProgressDialog mProgressDialog;
    
    /**
     * Static and set only by the third order handler; nothing in this class resets it.
     */
    public static boolean islibao = false;

	/**
	 * Order n uses LEASE_PAYCODEn, and IAPListener maps a returned paycode back to native payn by
	 * the same index.
	 */
	public static final String LEASE_PAYCODE1 = "30000887845706";
	public static final String LEASE_PAYCODE2= "30000887845705";
	public static final String LEASE_PAYCODE3= "30000887845704";
	public static final String LEASE_PAYCODE4= "30000887845703";
	public static final String LEASE_PAYCODE5= "30000887845702";
	public static final String LEASE_PAYCODE6= "30000887845701";
	
	public final static int ITEM0 = 0x01;
	/**
	 * ITEM0 << 1 evaluates to 2, so ITEM0 to ITEM3 are 1, 2, 3 and 4.
	 */
	public final static int ITEM1 = ITEM0 << 1;
	public final static int ITEM2 = 3;
	public final static int ITEM3 = 4;
	
    public static popstar actInstance = null;
    
	static {
		// Loads libcocos2dcpp when the class initialises, before any native pay method can be
		// called. A missing library throws UnsatisfiedLinkError here.
		System.loadLibrary("cocos2dcpp");
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Set first so that getActivity returns this activity from native code. Until then it
    	// returns null.
    	actInstance = this;
        setTitle(getResources().getString(R.string.app_name) + "(APPID:" + APPID + ")");      
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("请稍候...");
                
        context = this;
        IAPHandler iapHandler = new IAPHandler(this);
        mPaycode = readPaycode();
        mListener = new IAPListener(this, iapHandler);
        
        // 一：获取计费实例
        purchase = SMSPurchase.getInstance();
        
        // 二：设置计费参数（请设置成自己申请的计费点对应的AppID和AppKey）
        try{
        	// A failure is only printed, so smsInit still runs afterwards.
        	purchase.setAppInfo(APPID, APPKEY, 1);
        } catch(Exception e){
        	e.printStackTrace();
        }
        
        // 三：计费业务初始化
        try {
        	// The outcome arrives later through mListener.onInitFinish, not as a return value.
        	purchase.smsInit(context, mListener);
        } catch(Exception e){
        	e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
	}
    
    //存储
    private void savePaycode(String code)
    {
        // Uses the private "data" file shared with readPaycode and readProductNUM. commit writes
        // synchronously.
        SharedPreferences preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(PAYCODE, code);
        editor.commit();        
    }
    private String readPaycode()
    {
    	SharedPreferences preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
    	// Returns LEASE_PAYCODE1 when no paycode has been saved.
    	return preferences.getString(PAYCODE, LEASE_PAYCODE1);
    }
    private int readProductNUM()
    {
    	SharedPreferences preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
    	// Returns PRODUCT_NUM, which is 1, when nothing is stored under ProductNUM.
    	return preferences.getInt(PRODUCTNUM, PRODUCT_NUM);
    }
    
    private void showProgressDialog() {
		// Recreates the dialog if it is null. Normally onCreate has already built it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍后.....");
		}
		// The isShowing check keeps two queued orders from showing the dialog twice.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog is showing, so IAPListener may call it after any billing
		// result.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	public void onPause() {
		// Makes the hardware volume keys adjust the music stream.
		actInstance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void exitGame() {
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs on key up. Returning true consumes the back key, so the activity only closes if
			// "是" is chosen.
			new AlertDialog.Builder(this).setTitle("是否退出游戏")
					.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// finish alone would leave the process alive; System.exit(-1)
									// ends it.
									popstar.this.finish();
									System.exit(-1);
								}
							})
					.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							}).show();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Created during activity construction, so it uses the main thread's looper. pay can therefore
	 * be called from any thread, while the dialog and the order still run on the UI thread.
	 */
	private Handler mApplicationHandler1 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {

            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE1, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Handler mApplicationHandler2 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {

            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE2, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Handler mApplicationHandler3 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {
            	// Set before the order is attempted, so it becomes true even if the purchase later
            	// fails.
            	islibao = true;            	
            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE3, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Handler mApplicationHandler4 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {

            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE4, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Handler mApplicationHandler5 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {

            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE5, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private Handler mApplicationHandler6 = new Handler() {
    	
        public void handleMessage(Message msg) {

            try {

            	showProgressDialog();
            	purchase.smsOrder(context, LEASE_PAYCODE6, mListener, "fuckjapan");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void payMM1() {
    	// The message is empty; the handler ignores its contents and uses only its arrival.
    	mApplicationHandler1.sendMessage(new Message());    	
    }
    public void payMM2() {
    	mApplicationHandler2.sendMessage(new Message());  
    }
    public void payMM3() {
    	mApplicationHandler3.sendMessage(new Message());    	
    }
    public void payMM4() {
    	mApplicationHandler4.sendMessage(new Message());  
    }
    
    public void payMM5() {
    	mApplicationHandler5.sendMessage(new Message());    	
    }
    public void payMM6() {
    	mApplicationHandler6.sendMessage(new Message());  
    }
    
    public void pay(int payway)
    {
    	System.out.println("-------------" + payway);
    	// Values outside 1 to 6 only print and order nothing.
    	switch(payway)
    	{
    	case 1:
    		payMM1();
    		break;
    	case 2:
    		payMM2();
    		break;
    	case 3:
    		payMM3();
    		break;
    	case 4:
    		payMM4();
    		break;
    	case 5:
    		payMM5();
    		break;
    	case 6:
    		payMM6();
    		break;
		default:
			break;
    	}    	
    }
    
    /**
     * Implemented in cocos2dcpp. IAPListener calls these after a billing status of 1001.
     */
    public static native void pay1();
    public static native void pay2();
    public static native void pay3();
    public static native void pay4();
    public static native void pay5();
    public static native void pay6();
    
    public static Object getActivity() {
    	return actInstance;
    }
    
    /**
     * This overload, taking a String array, is separate from the native no-argument pay1, which is
     * the one IAPListener calls.
     */
    public static void pay1(String s[])
    {

    	
    }
    
    public static void pay2(String s[])
    {

    	
    }
    
    public static void pay3(String s[])
    {

    	
    }
    
    public static void pay4(String s[])
    {

    	
    }
    
    public static void pay5(String s[])
    {

    	
    }
    
    public static void pay6(String s[])
    {

    	
    }
}
