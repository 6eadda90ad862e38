package com.velreren.video.player.ui.ad;

/**
 * H5 UI状态
 */
public interface OnH5StatusListenter {
	
	/**
	 * 计费页面结束
	 */
	void onFinish();
	
	/**
	 * 登陆成功
	 * @param cookie
	 * @param uid
	 * @param user_account
	 * @param user_name
	 * @param vip_date
	 * @param user_type
	 * @param isLitchi
	 */
	void onLoginSuccess(String cookie, String uid, String user_account, String user_name,
	                    String vip_date, int user_type, boolean isLitchi);
	
	/**
     * 购买成功
     * @param cookie
     * @param uid
     * @param user_account
     * @param user_name
     * @param vip_date
     * @param user_type
     * @param isLitchi
     */
    void onPurchaseSuccess(String cookie, String uid, String user_account, String user_name,
                    String vip_date, int user_type, boolean isLitchi);
    
    /**
     * Neither FunctionSDKBase nor FunctionSDKUser calls this; both FunctionSDK classes call the
     * other callbacks here.
     */
    void onH5Show();
}
