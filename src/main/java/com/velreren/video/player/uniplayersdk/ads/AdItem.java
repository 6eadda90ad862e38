/*
 * Mutable data holder for one ad. Video ads use the URL, start time and duration; image ads add
 * size, scale, placement, badge and close options; an optional nested QRItem describes a QR
 * overlay. Each field is read and written only through plain getters and setters, with no
 * validation or cross-field checks, so the calling code decides which fields matter for a given
 * ad. toString dumps every field on one line for logging.
 */
package com.velreren.video.player.uniplayersdk.ads;

public class AdItem {
    // Ad Type
    public final static int SECONDARY_TYPE_STARTUP = 1;

    // Ad Position
    public final class AdPicPosition {
        public static final int UNKNOWN = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    /**
     * Held as a long while duration and skippable time are ints, so start offsets are not limited
     * to the int range.
     */
    private long mStartTime;
    /**
     * Read through getType and setType. It is kept apart from mDeliverType and mSecondaryType, and
     * none of the three is derived from another here.
     */
    private int mAdType;
    private int mId;
    private int mDuration;
    /**
     * Exposed as getUrl and setUrl, not under a video-specific name; the image URL is a separate
     * field.
     */
    private String mVideoUrl; //视频本身的Url
    
    //图片广告属性
    private int mDeliverType;           // 从服务器返回的广告的类型
    /**
     * An int set independently of mDuration; nothing here relates the two values.
     */
    private int mSkippableTime;         // 跳过时间
    /**
     * The only field with a non-default initial value: needShowImmediately returns true unless
     * setNeedShowImmediately(false) is called.
     */
    private boolean mShowImmediately = true;
    private String mImageUrl;
    private String mClickThroughUrl;    //点击跳转的url
    private int mClickThroughType;      //点击广告的时候的操作
    /**
     * Exposed as getFlipTimes and setFlipTimes and stored as given.
     */
    private int mFlipTime;
    /**
     * The closeable and badge flags default to false, so both read as off until their setters are
     * called.
     */
    private boolean mIsCloseable;
    private boolean mNeedAdBadge;
    private int mWidth;
    private int mHeight;
    /**
     * The six scale fields are doubles defaulting to 0.0. Nothing here clamps them or keeps the
     * width and height scales within the max scales.
     */
    private double mXScale;
    private double mYScale;
    private double mMaxWidthScale;
    private double mMaxHeightScale;
    private double mWidthScale;
    private double mHeightScale;
    /**
     * Meant to hold an AdPicPosition constant, but the setter accepts any int.
     */
    private int mCornerImgPosition;
    private boolean mNeedPushMobileTip;
    /**
     * Takes an AdPicPosition value, going by the setter's parameter name. It is independent of
     * mNeedPushMobileTip, so it keeps its value even while the tip flag is false.
     */
    private int mPushMobileTipPosition;
    private int mSecondaryType; //广告的二级类型
    
    /**
     * The flag and mQRItem are set separately, so isNeedQR can be true while getQRItem returns
     * null, or the reverse; code reading them must check both.
     */
    private boolean mIsNeedQR;
    private QRItem mQRItem;
    // getters and setters
    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }


    /**
     * Returns mVideoUrl, which holds the video URL; getImageUrl reads a different field.
     */
    public String getUrl() {
        return mVideoUrl;
    }

    public void setUrl(String url) {
        this.mVideoUrl = url;
    }

    public String getImageUrl(){
    	return mImageUrl;
    };
    
    public void setImageUrl(String imgUrl){
    	mImageUrl = imgUrl;
    };
    
    /**
     * @return the mClickThroughUrl
     */
    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    /**
     * @param clickThroughUrl the mClickThroughUrl to set
     */
    public void setClickThroughUrl(String clickThroughUrl) {
        this.mClickThroughUrl = clickThroughUrl;
    }
    
    /**
     * @return the clickThroughType
     */
    public int getClickThroughType() {
        return mClickThroughType;
    }

    
    /**
     * @param mClickThroughType the clickThroughType to set
     */
    public void setClickThroughType(int mClickThroughType) {
        this.mClickThroughType = mClickThroughType;
    }
    
    /**
     * @return the mIsNeedQR
     */
    public boolean isNeedQR() {
        return mIsNeedQR;
    }

    /**
     * @param mIsNeedQR the mIsNeedQR to set
     */
    public void setIsNeedQR(boolean mIsNeedQR) {
        this.mIsNeedQR = mIsNeedQR;
    }

    /**
     * @return the mQRItem
     */
    public QRItem getQRItem() {
        return mQRItem;
    }

    /**
     * @param mQRItem the mQRItem to set
     */
    public void setQRItem(QRItem mQRItem) {
        this.mQRItem = mQRItem;
    }


    /**
     * Returns mAdType. This is a different field from the one getAdDeliverType returns.
     */
    public int getType(){
        return mAdType;
    }
    
    public void setType(int mType){
        mAdType = mType;
    }

    public int getFlipTimes(){
        return mFlipTime;
    };
    
    public void setFlipTimes(int filpTime){
        mFlipTime = filpTime;
    };

    /**
     *
     * 获取图片广告悬浮图(角标图片)显示在图片左侧/右侧等显示位置
     * @return the cornerImgPosition
     */
    public int getCornerImgPosition() {
        return mCornerImgPosition;
    }

    /**
     * set the cornerImgPosition
     * @param adPicPosition the cornerImgPosition to set
     */
    public void setCornerImgPosition(int adPicPosition) {
        this.mCornerImgPosition = adPicPosition;
    }

    /**
     * 判断是否显示移动网络提示
     * @return the isNeedPushMobileTip
     */
    public boolean isNeedPushMobileTip() {
        return mNeedPushMobileTip;
    }

    /**
     * 设置是否显示移动网络提示
     *
     * @param isNeedPushMobileTip the isNeedPushMobileTip to set
     *
     */
    public void setIsNeedPushMobileTip(boolean isNeedPushMobileTip) {
        this.mNeedPushMobileTip = isNeedPushMobileTip;
    }

    /**
     * 获取广告显示在图片左侧/右侧等显示位置
     * @return the pushMobileTipPosition
     */
    public int getPushMobileTipPosition() {
        return mPushMobileTipPosition;
    }

    /**
     * set the pushMobileTipPosition
     * @param adPicPosition the pushMobileTipPosition to set
     */
    public void setPushMobileTipPosition(int adPicPosition) {
        this.mPushMobileTipPosition = adPicPosition;
    }

    /**
     * @return true if closeable
     */
    public boolean isCloseable(){
    	return mIsCloseable;
    };
    
    /**
     * Set the image ad to be closeable or not;
     * @param closeable
     */
    public void setIsCloseable(boolean closeable){
    	mIsCloseable = closeable;
    };
    
    /**
     * Each scale getter returns the stored value unchanged; none is computed from the image width
     * or height.
     */
    public double getImageXScale(){
    	return mXScale;
    }
    
    public void setImageXScale(double scale){
    	mXScale = scale;
    }
    
    public double getImageYScale(){
    	return mYScale;
    }
    
    public void setImageYScale(double scale){
    	mYScale = scale;
    }
    
    public double getImageMaxWidthScale(){
    	return mMaxWidthScale;
    }
    
    public void setImageMaxWidthScale(double scale){
    	mMaxWidthScale = scale;
    }
    
    public double getImageMaxHeightScale(){
    	return mMaxHeightScale;
    }
    
    public void setImageMaxHeightScale(double scale){
    	mMaxHeightScale = scale;
    }
    
    public double getImageWidthScale(){
    	return mWidthScale;
    }
    
    public void setImageWidthScale(double scale){
    	mWidthScale = scale;
    }
    
    public double getImageHeightScale(){
    	return mHeightScale;
    }
    
    public void setImageHeightScale(double scale){
    	mHeightScale = scale;
    }
    
    /**
     * Width and height are ints stored apart from the scale fields, and neither is computed from
     * the other here.
     */
    public int getImageWidth() {
        return mWidth;
    }

    public void setImageWidth(int imageWdith) {
        this.mWidth = imageWdith;
    }

    public int getImageHeight() {
        return mHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.mHeight = imageHeight;
    }
    
    public boolean isNeedAdBadge() {
		return mNeedAdBadge;
	}

   /**
    * Whether the image ads will show the badge.
    */
    public void setIsNeedAdBadge(boolean mNeedAdBadge) {
		this.mNeedAdBadge = mNeedAdBadge;
	}
	
     public boolean needShowImmediately() {
         return mShowImmediately;
     }
     
     public void setNeedShowImmediately(boolean isNeed) {
         mShowImmediately = isNeed;
     }
     
    /**
     * Kept apart from getType: setting one never changes the other.
     */
    public int getAdDeliverType() {
        return mDeliverType;
    }
	    
    public void setAdDeliverType(int adDeliverType) {
        this.mDeliverType = adDeliverType;
    }
	    
     /**
      * 获取跳过广告时间，在该时间之前，不能跳过广告
      * @return the skippableTime to check
      */
     public int getSkippableTime() {
         return mSkippableTime;
     }

    /**
     * @param skippableTime the skippableTime to set
     */
    public void setSkippableTime(int skippableTime) {
        this.mSkippableTime = skippableTime;
    }
     
    public void setSecondaryType(int type) {
        this.mSecondaryType = type;
    }
    
    public int getSecondaryType() {
        return this.mSecondaryType;
    }

    /**
     * Uses Object's identity hashCode, since AdItem does not override it, so two items with equal
     * fields still print different AdItem@<hex> prefixes. The nested QRItem is printed through its
     * own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "AdItem@" + Integer.toHexString(hashCode()) +
                "{id=" + mId +
                ", adType=" + mAdType +
                ", ShowImmediately=" + mShowImmediately +
                ", duration=" + mDuration +
                ", videoUrl=" + mVideoUrl +
                ", deliverType=" + mDeliverType +
                ", skippableTime=" + mSkippableTime +
                ", imageUrl=" + mImageUrl +
                ", mClickThroughType=" + mClickThroughType +
                ", clickThroughUrl=" + mClickThroughUrl +
                ", flipTime=" + mFlipTime +
                ", isCloseable=" + mIsCloseable +
                ", needAdBadge=" + mNeedAdBadge +
                ", imageWidth=" + mWidth +
                ", imageHeight=" + mHeight +
                ", xScale=" + mXScale +
                ", yScale=" + mYScale +
                ", maxWidthScale=" + mMaxWidthScale +
                ", maxHeightScale=" +  mMaxHeightScale +
                ", widthScale=" + mWidthScale +
                ", heightScale=" + mHeightScale +
                ", cornerImgPosition=" + mCornerImgPosition +
                ", startTime=" + mStartTime +
                ", isNeedPushMobileTip=" + mNeedPushMobileTip +
                ", PushMobileTipPosition=" + mPushMobileTipPosition +
                ", mSecondaryType=" + mSecondaryType +
                ", isNeedQR=" + mIsNeedQR +
                ", QRItem=" + mQRItem +
                "}";
    }
    
    /**
     * A static nested class, so it can be built without an AdItem instance. Its URL is fixed by
     * the constructor and has no setter; title and content default to null, and position, height
     * scale and duration to 0, until set.
     */
    public static class QRItem{
        /**
         * Values for setPosition. There is no UNKNOWN entry, so the default position 0 matches
         * neither LEFT nor RIGHT.
         */
        public final class QRPosition {
            public static final int LEFT = 1;
            public static final int RIGHT = 2;
        }

        private String mUrl;
        private String mTitle;
        private String mContent;
        private int mPosition;
        /**
         * A float, unlike the double scale fields of AdItem.
         */
        private float mHeightScale;
        private int mDuration;
        
        /**
         * Stores the URL as given, with no null or format check.
         */
        public QRItem(String qrUrl) {
            this.mUrl = qrUrl;
        }
        
        /**
         * @return the mUrl
         */
        public String getUrl() {
            return mUrl;
        }
        
        /**
         * @param mTitle the mTitle to set
         */
        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }
        
        /**
         * @return the mTitle
         */
        public String getTitle() {
            return mTitle;
        }
        
        /**
         * @param mContent the mContent to set
         */
        public void setContent(String mContent) {
            this.mContent = mContent;
        }
        
        /**
         * @return the mContent
         */
        public String getContent() {
            return mContent;
        }
        
        /**
         * @param qRPosition the mPosition to set
         */
        public void setPosition(int qRPosition) {
            this.mPosition = qRPosition;
        }

        /**
         * @return the mPosition
         */
        public int getPosition() {
            return mPosition;
        }
        
        /**
         * @param duration the mDuration to set
         */
        public void setDuration(int duration) {
            this.mDuration = duration;
        }
        
        /**
         * @return the duration of showing QR
         */
        public int getDuration() {
            return mDuration; 
        }
        
        /**
         * @param heightScale the mHeightScale to set. 用来确定播放器显示qr窗口的大小
         */
        public void setHeightScale(float heightScale) {
            this.mHeightScale = heightScale;
        }
        
        /**
         * @return the mHeightScale
         */
        public float getHeightScale() {
            return mHeightScale;
        }
        
        /**
         * Uses the same identity-hash prefix as AdItem.toString, so equal QR items still print
         * different prefixes.
         */
        @Override
        public String toString(){
            return "QRItem@" +Integer.toHexString(hashCode()) + "(url="+mUrl
                    + ", title=" + mTitle + ", content=" + mContent
                    + ", postion=" + mPosition
                    + ", heightScale=" + mHeightScale
                    + ", duration=" + mDuration
                    + ")";
        }
    }
}
