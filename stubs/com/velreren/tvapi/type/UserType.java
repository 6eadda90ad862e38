// Stand-in for the video servers' client (com.velreren.tvapi): a user's membership kind.
package com.velreren.tvapi.type;

import java.io.Serializable;

/**
 * The stand-in knows only ordinary users: no VIP level (Litchi, silver, gold, platinum) and
 * nothing to expire.
 */
public class UserType implements Serializable {
    private static final long serialVersionUID = 1L;

    public UserType() {
    }

    public boolean isLitchi() {
        return false;
    }

    public boolean isSilver() {
        return false;
    }

    public boolean isGold() {
        return false;
    }

    public boolean isPlatinum() {
        return false;
    }

    public boolean isExpire() {
        return false;
    }

    @Override
    public String toString() {
        return "UserType{ordinary}";
    }
}
