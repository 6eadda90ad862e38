// Stand-in for the host app's player constants (com.velreren.sdk.player.constants): the platforms (device makers' builds) the native player is set up for.
package com.velreren.sdk.player.constants;

public enum PlayerPlatforms {
    P_TV,
    P_CVTE,
    P_Hisense,
    P_Hola,
    P_DrPeng,
    P_Shiyun,
    P_ObbeTia,
    P_TCL,
    P_StormTV,
    P_YinheShanXiMobile
}
