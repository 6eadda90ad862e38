/*
 * Mutable record of an upcoming ad slot: its start time, sequence id and ad type. Each value is
 * set and read through plain accessors with no validation, and toString gives a one-line dump for
 * logs.
 */
package com.velreren.video.player.uniplayersdk.ads;

public class FutureAdSlotInfo {
     private long mStartTime;
     private int mSequenceId;
     private int mAdType;
     
     public long getStartTime() {
         return mStartTime;
     }
     
     public int getAdType() {
         return mAdType;
     }
     
     public int getSequenceId() {
         return mSequenceId;
     }
     
     public void setStartTime(long startTime){
         mStartTime = startTime;
     }
     
     public void setAdType(int adType){
         mAdType = adType;
     }
     
     public void setSequenceId(int sequenceId){
         mSequenceId = sequenceId;
     }
     
     /**
      * Uses the identity hash, since hashCode is not overridden, so slots with equal fields still
      * print different prefixes.
      */
     @Override
     public String toString(){
         return "FutureAdSlotInfo@" + Integer.toHexString(hashCode()) + "(mStartTime="+ mStartTime
                 + ", mSequenceId=" + mSequenceId
                 + ", mAdType=" + mAdType
                 + ")";
     }
}
