/*
 * One app review parsed by Gson from the server: its date, text, reviewer, device, language,
 * country, version and star rating. Two translation fields are filled in later through setters.
 * compareTo orders reviews newest first.
 */
package com.lorsatia.app.application.storestates.review.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Review implements Comparable<Review>{

	@SerializedName("date") private Date mDate;

    @SerializedName("language_name") private String mLanguageName;

	@SerializedName("version") private String mVersion;

	@SerializedName("title") private String mTitle;

	@SerializedName("text") private String mText;

	@SerializedName("reviewer") private String mReviewer;

    @SerializedName("device") private String mDevice;

    @SerializedName("language") private String mLanguage;

	@SerializedName("country") private String mCountry;

	@SerializedName("rating") private double mRating;

    /**
     * transient keeps both translations out of Gson parsing and serialization, so they stay null
     * until their setters are called.
     */
    private transient String mTitleTranslation;

    private transient String mContentTranslation;

    public String getContentTranslation(){
        return mContentTranslation;
    }

    public String getCountry(){
        return mCountry;
    }

    public Date getDate() {
        return mDate;
    }

    public String getDevice() {
        return mDevice;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getLanguageName(){
        return mLanguageName;
    }

    public double getRating() {
        return mRating;
    }

    public String getReviewer() {
        // A missing reviewer name reads as "--", so this getter does not return null.
        return mReviewer == null ? "--" : mReviewer;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleTranslation(){
        return mTitleTranslation;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setContentTranslation(String translation){
        mContentTranslation = translation;
    }

    public void setTitleTranslation(String translation){
        mTitleTranslation = translation;
    }

    @Override
    public int compareTo(Review another){
        return another.getDate().compareTo(this.getDate());
    }
}
