/*
 * Turns a UserType into a one-line text of its five membership flags for QoS logs, or an empty
 * string for null.
 */
package com.velreren.video.plugin;

import com.velreren.sdk.utils.QosLogUtils;
import com.velreren.tvapi.type.UserType;

class UserTypeConverter implements QosLogUtils.Converter<UserType> {
    UserTypeConverter(PluginProvider provider){
    }

    @Override
    public String convert(Object obj) {
        // Any object other than a UserType or null makes this cast throw ClassCastException.
        return convertUserType((UserType)obj);
    }

    public String convertUserType(UserType type) {

        String details = "";
        if(type != null) {
            details = "UserType@[litchi=" + type.isLitchi() + ", silver=" + type.isSilver() + ", gold="
                    + type.isGold() + ", platinum=" + type.isPlatinum() + ", expire=" + type.isExpire() + "]";
        }

        return details;
    }
}
