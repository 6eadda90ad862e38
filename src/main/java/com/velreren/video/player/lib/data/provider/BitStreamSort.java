/*
 * Orders bit streams by ascending definition and, for equal definitions, by ascending audio type.
 * Streams that match on both values compare as equal, so a stable sort keeps their input order.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.BitStream;

import java.util.Comparator;

class BitStreamSort implements Comparator<BitStream> {
	final VideoItem videoItem;
	
	BitStreamSort(final VideoItem videoItem) {
		this.videoItem = videoItem;
	}
	
	@Override
	public int compare(BitStream bitStream, BitStream bitStream2) {
		// For example, definitions 2 and 4 give -1. Definitions 4 and 4 with audio types 1 and 0
		// give 1.
		if (bitStream.getDefinition() <= bitStream2.getDefinition()) {
			if (bitStream.getDefinition() == bitStream2.getDefinition()) {
				if (bitStream.getAudioType() > bitStream2.getAudioType()) {
					return 1;
				} else if (bitStream.getAudioType() == bitStream2.getAudioType()) {
					return 0;
				} else if (bitStream.getAudioType() < bitStream2.getAudioType()) {
					return -1;
				}
			} else if (bitStream.getDefinition() < bitStream2.getDefinition()) {
				return -1;
			}
			return 0;
		} else {
			return 1;
		}
	}
}
