/*
 * Keeps the signed-in user's details in one lazily created instance shared by the whole process.
 * Other code fills the fields and reads them back through plain setters and getters. Nothing here
 * resets the fields.
 */
package com.evnenix.dataobjects;

/**
 * The signed-in user of this process.
 */
public class CurrentUser {

    private static CurrentUser instance;

    private String mToken;
    private String mId;
    private String mEmail;
    private String mName;
    private String mFirstname;
    private String mLastname;
    private String mSocialId;
    private String mBirthday;
    private String mPicUrl;
    /**
     * Held as a long, so leading zeros of a typed number are lost, and the value is 0 until it is
     * set.
     */
    private long mPhonenumber;
    /**
     * RegistrationIntentService fills this with the GCM registration token when it gets one. It
     * stays null until then.
     */
    private String mGcmkey;
    private String profileJson;
    private int count;

    /**
     * Creates the instance on the first call and returns that same object on every later call. A
     * value set anywhere stays visible everywhere until it is overwritten.
     */
    public static CurrentUser getInstance() {
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * AppStartTest expects a start with a stored manual login to copy the name and email from the
     * LoginPrefName preferences into this object.
     */
    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmFirstname() {
        return mFirstname;
    }

    public void setmFirstname(String mFirstname) {
        this.mFirstname = mFirstname;
    }

    public String getmLastname() {
        return mLastname;
    }

    public void setmLastname(String mLastname) {
        this.mLastname = mLastname;
    }

    public String getmSocialId() {
        return mSocialId;
    }

    public void setmSocialId(String mSocialId) {
        this.mSocialId = mSocialId;
    }

    public String getmBirthday() {
        return mBirthday;
    }

    public void setmBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public long getmPhonenumber() {
        return mPhonenumber;
    }

    public void setmPhonenumber(long mPhonenumber) {
        this.mPhonenumber = mPhonenumber;
    }

    public String getmGcmkey() {
        return mGcmkey;
    }

    public void setmGcmkey(String mGcmkey) {
        this.mGcmkey = mGcmkey;
    }

    public String getProfileJson() {
        return profileJson;
    }

    public void setProfileJson(String profileJson) {
        this.profileJson = profileJson;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
