/*
 * Converts a tvapi user type into the SDK's UserType by setting two integer codes through fixed
 * branches.
 */
package com.velreren.video.player.lib.utils;

import com.velreren.video.player.uniplayersdk.account.UserType;

public class AccountUtils {
	
	/**
	 * 转换用户类型
	 */
	public static UserType converUserType(com.velreren.tvapi.type.UserType tvApiUserType){
		UserType userType = new UserType();
		
		if(tvApiUserType == null){ //产品默认为普通用户
			userType.setLitchiUserType(1);
			userType.setIQiYiUserType(1);
			return userType;
		}
		
		// Expiry is checked before any tier flag, so an expired account always gets codes 1 and 2
		// whatever flags it has.
		if (tvApiUserType.isExpire()) { //过期用户
			userType.setLitchiUserType(1);
			userType.setIQiYiUserType(2);
			return userType;
		}
		
		//荔枝
		if (tvApiUserType.isLitchi()) {
			userType.setLitchiUserType(2);			
		}
		
		//爱奇艺
		if (tvApiUserType.isSilver()) { 
			// Silver is tested first, so a type flagged both silver and gold gets 4. With no tier
			// flag the code falls back to 1.
			userType.setIQiYiUserType(4);
		} else {
			if (tvApiUserType.isGold()) {
				userType.setIQiYiUserType(5);
			} else {
				if (tvApiUserType.isPlatinum()) {
					userType.setIQiYiUserType(6);
				} else {
					userType.setIQiYiUserType(1);
				}
			}
		} 
		
		return userType;
	}

}
