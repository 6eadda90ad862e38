/*
 * Turns a BitStream into a short text naming its definition and codec type, for use as a QoS log
 * converter; a null stream yields an empty string.
 */
package com.velreren.video.plugin;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.utils.QosLogUtils;

class BitStreamConverter implements QosLogUtils.Converter<BitStream> {
    final PluginProvider provider;

    BitStreamConverter(PluginProvider provider){
        this.provider = provider;
    }

    @Override
    public String convert(Object obj) {
        // Throws ClassCastException when obj is not a BitStream.
        return convertBitStream((BitStream)obj);
    }

    public String convertBitStream(BitStream bs) {

        String details = "";
        if(bs != null) {
            int def = bs.getDefinition();
            int codecType = bs.getCodecType();
            details = "Bitstream@[definition=" + def + ", codectype=" + codecType + "]";
        }

        return details;
    }
}
